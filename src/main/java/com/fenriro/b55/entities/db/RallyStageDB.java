/*
 * Realm-stored rally stage holding a departure timestamp, a fixed time and a penalty, all read
 * through getters.
 */
package com.fenriro.b55.entities.db;

import io.realm.RealmObject;

import java.util.ArrayList;

public class RallyStageDB extends RealmObject
{
    private long departureTimestamp;

    private long fixedTime;
    private long penalty;

    public RallyStageDB() {
        // Starts fixedTime at -1 rather than the default 0, so a stage whose fixed time was never
        // set reads -1.
        this.fixedTime = -1;
    }

    public long getDepartureTimestamp() {
        return departureTimestamp;
    }

    public long getPenalty() {
        return penalty;
    }

    public long getFixedTime() {
        return fixedTime;
    }

    public ArrayList<RallySplitDB> getSplits() {
        return null;
    }
}
