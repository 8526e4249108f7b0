/*
 * Realm-stored form of a Regatta, keyed by departure timestamp, holding the scalar results plus
 * Realm lists of split and boat records. The Regatta constructor converts each RegattaSplit and
 * Boat into new RegattaSplitDB and RegattaBoatDB objects, and Regatta(RegattaDB) reverses the
 * conversion, so both classes carry name, number, timestamps, total time, tcf, local flag, splits
 * and boats.
 */
package com.fenriro.b55.entities.db;

import com.fenriro.b55.entities.Boat;
import com.fenriro.b55.entities.Regatta;
import com.fenriro.b55.entities.RegattaSplit;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.List;

public class RegattaDB extends RealmObject
{
    /**
     * Same key Regatta uses for equals and hashCode, so a Regatta and its stored record line up by
     * departure time.
     */
    @PrimaryKey
    private long departureTimestamp;

    private long arrivalTimestamp;

    private int number;

    private long totalTime;

    /**
     * long like Regatta's TCF, while RegattaBoatDB keeps its own tcf as int.
     */
    private long tcf;

    private boolean local;

    private String name;

    private RealmList<RegattaSplitDB> splits;

    private RealmList<RegattaBoatDB> boats;

    public RealmList<RegattaBoatDB> getBoats() {
        return boats;
    }

    public void setBoats(RealmList<RegattaBoatDB> boats) {
        this.boats = boats;
    }

    /**
     * Lists start empty rather than null so Regatta(RegattaDB) can iterate them on a fresh record.
     */
    public RegattaDB() {
        super();
        this.splits = new RealmList<>();
        this.boats = new RealmList<>();
    }


    /**
     * tcf is copied from getTCF unchanged, so it lies in [200, 2000] only if setTCF set it on the
     * source.
     */
    public RegattaDB(Regatta regatta) {
        this.name = regatta.getName();
        this.number = regatta.getNumber();
        this.departureTimestamp = regatta.getDepartureTimestamp();
        this.arrivalTimestamp = regatta.getArrivalTimeStamp();
        this.totalTime = regatta.getTotalTime();
        this.tcf = regatta.getTCF();
        this.local = regatta.isLocal();

        // Every split and boat becomes a new object; boats also get new UUID keys, so converting
        // the same regatta again produces new boat records.
        this.splits = new RealmList<>();
        for( RegattaSplit split: regatta.getSplits() ) {
            this.splits.add( new RegattaSplitDB( split ) );
        }

        this.boats = new RealmList<>();
        for( Boat boat:regatta.getBoats() ) {
            this.boats.add( new RegattaBoatDB( boat ) );
        }
    }

    /**
     * Hands out the RealmList itself typed as List, so edits through it change this record's
     * splits.
     */
    public List<RegattaSplitDB> getSplits() {
        return splits;
    }

    public long getDepartureTimestamp() {
        return departureTimestamp;
    }

    public void setDepartureTimestamp(long departureTimestamp) {
        this.departureTimestamp = departureTimestamp;
    }

    public long getArrivalTimestamp() {
        return arrivalTimestamp;
    }

    public void setArrivalTimestamp(long arrivalTimestamp) {
        this.arrivalTimestamp = arrivalTimestamp;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public long getTcf() {
        return tcf;
    }

    public void setTcf(long tcf) {
        this.tcf = tcf;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public void setSplits(RealmList<RegattaSplitDB> splits) {
        this.splits = splits;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
