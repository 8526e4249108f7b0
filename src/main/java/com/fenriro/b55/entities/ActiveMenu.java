/*
 * Holds one boolean per watch menu, with a Lombok getter and setter for each field. It is
 * Serializable so that it can be put in an Intent as an extra.
 */
package com.fenriro.b55.entities;

import java.io.Serializable;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

/**
 * Which menus are in use on the watch, one flag per menu, as ServiceReader.readActiveMenu decodes
 * them.
 */
@Getter
@Setter
public class ActiveMenu implements Serializable {

    private boolean timeActive;
    private boolean alarmActive;
    private boolean chronoAddActive;
    private boolean lapTimerActive;
    private boolean chronoFlightActive;
    /**
     * Lombok's setter for this field would be named setCdcuActive; it is suppressed, and the
     * hand-written setCDCUActive below takes its place.
     */
    @Setter(AccessLevel.NONE)
    private boolean cdcuActive;
    private boolean timerActive;
    private boolean generalSettingsActive;
    private boolean handPositionActive;
    private boolean notificationSettingsActive;
    private boolean rallyActive;
    private boolean raceActive;
    private boolean regRallyActive;
    private boolean regattaActive;

    public void setCDCUActive(boolean cdcuActive) {
        this.cdcuActive = cdcuActive;
    }

    /**
     * Clears every flag, so no menu counts as active any more.
     */
    public void disableAllActiveMenu() {
        timeActive = false;
        alarmActive = false;
        chronoAddActive = false;
        lapTimerActive = false;
        chronoFlightActive = false;
        cdcuActive = false;
        timerActive = false;
        generalSettingsActive = false;
        handPositionActive = false;
        notificationSettingsActive = false;
        rallyActive = false;
        raceActive = false;
        regRallyActive = false;
        regattaActive = false;
    }
}
