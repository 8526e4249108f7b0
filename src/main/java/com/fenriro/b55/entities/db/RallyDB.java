/*
 * Realm-stored rally record keyed by departure timestamp, with a name and a penalty.
 */
package com.fenriro.b55.entities.db;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;

public class RallyDB extends RealmObject
{
    /**
     * Realm keeps at most one RallyDB per departure timestamp.
     */
    @PrimaryKey
    private long departureTimestamp;

    private long penalty;

    private String name;

    public RallyDB() {
    }

    public long getDepartureTimestamp() {
        return departureTimestamp;
    }

    public String getName() {
        return name;
    }

    public long getPenalty() {
        return penalty;
    }

    public ArrayList<RallyStageDB> getStages(){ return null; }
}
