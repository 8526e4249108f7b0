/*
 * Realm-stored copy of a regatta split holding its number, time, date and segment, with Lombok
 * generating the getters and setters. It is either built empty, the form Realm itself
 * instantiates, or filled from a RegattaSplit by copying the four values across.
 */
package com.fenriro.b55.entities.db;

import com.fenriro.b55.entities.RegattaSplit;

import io.realm.RealmObject;
import lombok.Getter;
import lombok.Setter;

public class RegattaSplitDB extends RealmObject {

    ///////////////////////////////////////////////////////////////////////////////////////
    // Fields
    ///////////////////////////////////////////////////////////////////////////////////////

    @Getter
    @Setter
    private int number;

    @Getter
    @Setter
    private long time;

    @Getter
    @Setter
    private long date;

    @Getter
    @Setter
    private long segment;

    ///////////////////////////////////////////////////////////////////////////////////////
    // Constructors
    ///////////////////////////////////////////////////////////////////////////////////////

    public RegattaSplitDB() {
    }

    /**
     * Copies the four values through the generated setters; the source must not be null, since
     * each getter is called on it directly.
     */
    public RegattaSplitDB(RegattaSplit regattaSplit) {
        this.setNumber(regattaSplit.getNumber());
        this.setTime(regattaSplit.getTime());
        this.setDate(regattaSplit.getDate());
        this.setSegment(regattaSplit.getSegment());
    }

}
