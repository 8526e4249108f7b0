/*
 * Realm-stored record of a race, keyed by departure timestamp, holding a name, a length and an
 * isMiles flag.
 */
package com.fenriro.b55.entities.db;

import com.fenriro.b55.entities.Race;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.List;

public class RaceDB extends RealmObject
{
    /**
     * Realm keeps at most one RaceDB per departure timestamp.
     */
    @PrimaryKey
    private long departureTimestamp;

    private String name;

    private boolean isMiles;

    private int length;

    /**
     * Realm needs a public no-argument constructor on each model class to create instances.
     */
    public RaceDB()
    {

    }

    public RaceDB( Race race )
    {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDepartureTimestamp() {
        return departureTimestamp;
    }

    public int getLength() {
        return length;
    }

    public boolean isMiles() {
        return isMiles;
    }

    public List<RaceLapDB> getLaps(){ return null; }
}
