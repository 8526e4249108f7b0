/*
 * Callbacks for a newly added Chrono and for deletion of a run.
 */
package com.fenriro.b55.ui.interfaces;

import com.fenriro.b55.entities.Chrono;

public interface ChronoListener {

    void onChronoAdded(Chrono chrono);

    void onRunDelete();
}
