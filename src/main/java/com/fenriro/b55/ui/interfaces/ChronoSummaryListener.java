/*
 * Callbacks delivering three kinds of chrono summary: one for the start, one for a distance and
 * one for the total.
 */
package com.fenriro.b55.ui.interfaces;

import com.fenriro.b55.entities.ChronoSummaryDistance;
import com.fenriro.b55.entities.ChronoSummaryStart;
import com.fenriro.b55.entities.ChronoSummaryTotal;

public interface ChronoSummaryListener {

    void onChronoSummaryStart(ChronoSummaryStart chronoSummaryStart);
	void onChronoSummaryDistance(ChronoSummaryDistance chronoSummaryDistance);
    void onChronoSummaryTotal(ChronoSummaryTotal chronoSummaryTotal);
}
