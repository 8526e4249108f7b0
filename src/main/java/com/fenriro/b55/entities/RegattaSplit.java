package com.fenriro.b55.entities;

import com.fenriro.b55.entities.db.RegattaSplitDB;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * One split of a regatta: its number, the time since the departure, its date and the segment
 * time since the previous split, all times in milliseconds.
 */
@Getter
@Setter
public class RegattaSplit implements Serializable {

    private int number;

    private long time;

    private long date;

    private long segment;

    public RegattaSplit() {
    }

    public RegattaSplit(int number, long time, long date) {
        this.number = number;
        this.time = time;
        this.date = date;
    }

    public RegattaSplit(RegattaSplitDB db) {
        this.number = db.getNumber();
        this.time = db.getTime();
        this.date = db.getDate();
        this.segment = db.getSegment();
    }
}
