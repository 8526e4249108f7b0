/*
 * Holds one boat's entry in a regatta: its elapsed time and a time-correction factor scaled by
 * 1000, from which a corrected time is derived. It can be built from a stored RegattaBoatDB
 * record, and ordering and equality both use only the numeric id.
 */
package com.fenriro.b55.entities;

import android.support.annotation.NonNull;

import com.fenriro.b55.entities.db.RegattaBoatDB;

import java.io.Serializable;

public class Boat implements Serializable, Comparable<Boat>
{
    public int id;
    public boolean isMine;
    public String name;
    public long time;
    public int tcf;

    public Boat( String name, int tcf, boolean isMine )
    {
        // Uses -1 as the id and 0 as the time.
        this( -1, name, tcf, isMine );
    }

    public Boat( int id, String name, int tcf, boolean isMine )
    {
        this( id, name, tcf, isMine, 0 );
    }

    public Boat( RegattaBoatDB db )
    {
        // The stored record's string id is not carried over, so every boat built this way has id
        // -1 and compares equal to any other such boat.
        this.id = -1;
        this.name = db.getName();
        this.tcf = db.getTcf();
        this.time = db.getTime();
        this.isMine = db.isMine();
    }

    public Boat( int id, String name, int tcf, boolean isMine, long time )
    {
        this.id = id;
        this.name = name;
        this.tcf = tcf;
        this.isMine = isMine;
        this.time = time;
    }

    public long getCorrectedTime()
    {
        // tcf is in thousandths: time 3600000 with tcf 1050 gives 3600000*1050/1000 = 3780000; the
        // long multiply comes before the integer division, so truncation happens once at the end.
        return this.time * this.tcf / 1000;
    }

    @Override
    public int compareTo(@NonNull Boat boat) {

        // Ascending by id: negative when this id is the smaller one.
        if( boat.id == this.id ) {
            return 0;
        } else if( boat.id > this.id ) {
            return -1;
        }

        return 1;
    }

    @Override
    public boolean equals(Object obj) {
        Boat b = (Boat) obj;
        return b.id == this.id;
    }


}
