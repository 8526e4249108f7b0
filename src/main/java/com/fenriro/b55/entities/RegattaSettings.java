/*
 * Serializable holder of a regatta's start options: alarm type, time reference, flash and recall
 * switches, countdown and recall values, and a TCF.
 */
package com.fenriro.b55.entities;

import java.io.Serializable;

public class RegattaSettings implements Serializable
{
    public int alarmType;
    public int timeRef;
    public boolean hasFlash;
    public boolean hasRecall;
    public int countDown;
    public int recall;
    public int tcf;

    /**
     * Leaves every field at its Java default, 0 or false.
     */
    public RegattaSettings()
    {

    }

    public RegattaSettings( int alarmType, int timeRef, boolean hasFlash, boolean hasRecall, int countDown, int recall, int tcf )
    {
        this.alarmType = alarmType;
        this.timeRef = timeRef;
        this.hasFlash = hasFlash;
        this.hasRecall = hasRecall;
        this.countDown = countDown;
        this.recall = recall;
        this.tcf = tcf;
    }

}
