/*
 * Realm-stored race lap holding its total time and a flag marking the best lap.
 */
package com.fenriro.b55.entities.db;

import com.fenriro.b55.entities.RaceLap;

import io.realm.RealmObject;

import java.util.List;

public class RaceLapDB extends RealmObject
{
    private long totalTime;

    private boolean isBestLap;

    /**
     * No-argument constructor Realm uses to create instances.
     */
    public RaceLapDB() {
    }

    public RaceLapDB(RaceLap raceLap) {
    }

    public long getTotalTime() {
        return totalTime;
    }

    public boolean isBestLap() {
        return isBestLap;
    }

    public List<RaceSplitDB> getSplits() { return null; }
}
