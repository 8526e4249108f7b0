/*
 * Callbacks for regatta adds with their number, saves, updates, single and bulk deletes, and
 * receipt of all regattas.
 */
package com.fenriro.b55.ui.interfaces;

import com.fenriro.b55.entities.Regatta;

public interface RegattaListener {

    void onRegattaAdded(Regatta regatta, int regattaNumber);

    void onRegattaSaved(Regatta regatta);

    void onRegattaUpdated(Regatta regatta);

    void onAllRegattaReceived();

    void onRegattaDeleted(Regatta regatta);

    void onAllDeleted();
}
