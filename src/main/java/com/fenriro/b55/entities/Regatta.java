/*
 * Represents one regatta in memory: name, number, departure and arrival timestamps, total elapsed
 * time, a correction factor (TCF) in thousandths, a local flag, and lists of splits and boats. It
 * is rebuilt from a stored RegattaDB by copying each stored split and boat into new RegattaSplit
 * and Boat objects, and RegattaDB builds the stored form back from it. Equality, hashing and
 * ordering all rest on the departure timestamp, the same value RegattaDB uses as its primary key.
 */
package com.fenriro.b55.entities;

import com.fenriro.b55.entities.db.RegattaBoatDB;
import com.fenriro.b55.entities.db.RegattaDB;
import com.fenriro.b55.entities.db.RegattaSplitDB;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Regatta implements Serializable, Comparable<Regatta>
{
    /**
     * getSplits returns this list itself, so a caller that modifies it changes this regatta.
     */
    private List<RegattaSplit> mSplits;
    private List<Boat> mBoats;
    private int mRaceNumber;

    /**
     * Bounds that setTCF clamps to; with the /1000 scaling they span factors 0.2 to 2.0.
     */
    public static final int TCF_MIN = 200;
    public static final int TCF_MAX = 2000;

    public long getDepartureTimestamp() {
        return mDepartureTimestamp;
    }

    public void setDepartureTimestamp(long mDepartureTimestamp) {
        this.mDepartureTimestamp = mDepartureTimestamp;
    }

    public long getArrivalTimeStamp() {
        return mArrivalTimeStamp;
    }

    public void setArrivalTimeStamp(long arrivalTimeStamp) {
        this.mArrivalTimeStamp = arrivalTimeStamp;
    }

    public long getTotalTime() {
        return mTotalTime;
    }

    public void setTotalTime(long totalTime) {
        this.mTotalTime = totalTime;
    }

    private long mDepartureTimestamp;
    private long mArrivalTimeStamp;
    private long mTotalTime;

    /**
     * Only setTCF clamps this; Regatta(RegattaDB) copies the stored value unchanged.
     */
    private long mTCF;

    private boolean mLocal;

    private String name;

    public List<Boat> getBoats() {
        return mBoats;
    }

    public void setBoats(List<Boat> mBoats) {
        this.mBoats = mBoats;
    }

    /**
     * TCF starts at 0, below TCF_MIN, so getTotalCorrectedTime returns 0 until setTCF is called.
     */
    public Regatta()
    {
        this.mSplits = new ArrayList<>();
        this.mBoats = new ArrayList<>();
    }

    /**
     * Builds fresh lists; each boat gets id -1 (see Boat(RegattaBoatDB)).
     */
    public Regatta( RegattaDB r )
    {
        this.name = r.getName();
        this.mRaceNumber = r.getNumber();
        this.mDepartureTimestamp = r.getDepartureTimestamp();
        this.mArrivalTimeStamp = r.getArrivalTimestamp();
        this.mTotalTime = r.getTotalTime();
        this.mTCF = r.getTcf();
        this.mLocal = r.isLocal();
        this.mSplits = new ArrayList<>();
        for( RegattaSplitDB db: r.getSplits() ) {
            this.mSplits.add( new RegattaSplit( db ) );
        }

        this.mBoats = new ArrayList<>();
        for( RegattaBoatDB db: r.getBoats() ) {
            this.mBoats.add( new Boat( db ) );
        }
    }

    public void addSplit( RegattaSplit split )
    {
        this.mSplits.add( split );
    }

    /**
     * Throws IndexOutOfBoundsException when pos is negative or greater than the split count; pos
     * equal to the count appends.
     */
    public void addSplitAt( int pos, RegattaSplit split ){
        this.mSplits.add( pos, split );
    }

    public List<RegattaSplit> getSplits()
    {
        return this.mSplits;
    }


    public int getNumber() {
        return mRaceNumber;
    }

    public void setNumber(int mRaceNumber) {
        this.mRaceNumber = mRaceNumber;
    }

    public long getTCF() {
        return mTCF;
    }

    public void setTCF(long mTCF) {
        // Clamps into [200, 2000]: 150 becomes 200, 2500 becomes 2000, 1050 stays.
        this.mTCF = Math.max( Math.min( TCF_MAX, mTCF ), TCF_MIN );
    }

    public boolean isLocal() {
        return mLocal;
    }

    public void setLocal(boolean mLocal) {
        this.mLocal = mLocal;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTotalCorrectedTime() {
        // Same thousandths scaling as Boat: total 600000 with TCF 1200 gives 720000.
        return this.mTotalTime * this.mTCF / 1000;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Regatta regatta = (Regatta) o;

        // Only the departure timestamp decides equality, matching hashCode, compareTo and the
        // RegattaDB primary key.
        return mDepartureTimestamp == regatta.getDepartureTimestamp();

    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low ones, the same scheme as Long.hashCode.
        return (int) (mDepartureTimestamp ^ (mDepartureTimestamp >>> 32));
    }

    @Override
    public int compareTo(Regatta another) {
        // Ascending by departure time, so sorting puts earlier regattas first.
        long timestamp = another.getDepartureTimestamp();
        if( this.mDepartureTimestamp < timestamp ) {
            return -1;
        } else if( this.mDepartureTimestamp == timestamp ) {
            return 0;
        }
        return 1;
    }
}
