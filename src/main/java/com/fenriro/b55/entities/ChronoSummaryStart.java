/*
 * Lombok would name isLapTimer's setter setLapTimer, so it is suppressed and setIsLapTimer is
 * written by hand.
 */
package com.fenriro.b55.entities;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

/**
 * The start timestamp of a chrono run.
 */
@Getter
@Setter
public class ChronoSummaryStart {

    @Setter(AccessLevel.NONE)
    private boolean isLapTimer;
    private int startTimestamp;

    public void setIsLapTimer(boolean isLapTimer) {
        this.isLapTimer = isLapTimer;
    }
}
