/*
 * Realm-stored race split holding two long values, split time and segment time, exposed through
 * getters only.
 */
package com.fenriro.b55.entities.db;

import io.realm.RealmObject;

public class RaceSplitDB extends RealmObject
{
    private long splitTime;

    private long segmentTime;

    public RaceSplitDB() {
    }

    public long getSplitTime() {
        return splitTime;
    }

    public long getSegmentTime() {
        return segmentTime;
    }
}
