/*
 * Realm-stored rally split holding two long values, split time and segment time, exposed through
 * getters only.
 */
package com.fenriro.b55.entities.db;

import io.realm.RealmObject;

public class RallySplitDB extends RealmObject
{
    private long splitTime;

    private long segmentTime;

    public RallySplitDB() {
    }

    public long getSplitTime() {
        return splitTime;
    }

    public long getSegmentTime() {
        return segmentTime;
    }
}
