/*
 * Callbacks for a loaded run list, a saved or deleted run, and deletion of all runs.
 */
package com.fenriro.b55.ui.interfaces;

import com.fenriro.b55.entities.Run;

import java.util.List;

public interface RunListener {

    void onRunsLoaded(List<Run> runList);

    void onRunSaved(Run run);

    void onRunDeleted(Run run);

    void onAllDeleted();

}
