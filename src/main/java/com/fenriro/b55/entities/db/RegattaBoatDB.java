/*
 * Realm-stored copy of a Boat within a regatta: name, elapsed time, TCF in thousandths and an
 * isMine flag, under a random UUID string primary key. Building from a Boat copies those four
 * values but not Boat's numeric id, and Boat(RegattaBoatDB) likewise drops this string id.
 * Instances sort by corrected time, lowest first.
 */
package com.fenriro.b55.entities.db;

import android.support.annotation.NonNull;

import com.fenriro.b55.entities.Boat;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

public class RegattaBoatDB extends RealmObject implements Comparable<RegattaBoatDB> {

    @PrimaryKey
    private String id;

    private boolean isMine;

    private String name;

    private long time;

    private int tcf;

    public RegattaBoatDB() {
        // A fresh random UUID per instance gives each record a distinct key without a counter.
        this.id = UUID.randomUUID().toString();
    }

    public RegattaBoatDB(Boat boat) {
        // Each construction draws a new key, so saving the same Boat twice yields two separate
        // records.
        this.id = UUID.randomUUID().toString();
        this.name = boat.name;
        this.time = boat.time;
        this.tcf = boat.tcf;
        this.isMine = boat.isMine;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getTcf() {
        return tcf;
    }

    public void setTcf(int tcf) {
        this.tcf = tcf;
    }

    public boolean isMine() {
        return isMine;
    }

    public void setMine(boolean mine) {
        isMine = mine;
    }

    public long getCorrectedTime() {
        // Same formula as Boat.getCorrectedTime: time 5000 with tcf 800 gives 5000*800/1000 =
        // 4000.
        return this.time * this.tcf / 1000;
    }


    @Override
    public int compareTo(@NonNull RegattaBoatDB another) {
        // Ascending corrected time; boats with equal corrected times compare as 0 whatever their
        // names.
        if( this.getCorrectedTime() > another.getCorrectedTime() ) {
            return 1;
        } else if( this.getCorrectedTime() < another.getCorrectedTime() ) {
            return -1;
        }
        return 0;
    }
}
