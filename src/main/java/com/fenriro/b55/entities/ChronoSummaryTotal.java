package com.fenriro.b55.entities;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

/**
 * The total time of a chrono run and its best lap.
 */
@Getter
@Setter
public class ChronoSummaryTotal {

    @Setter(AccessLevel.NONE)
    private boolean isLapTimer;
    private int hour;
    private int minute;
    private int second;
    private int hundredth;
    private int bestLap;

    public void setIsLapTimer(boolean isLapTimer) {
        this.isLapTimer = isLapTimer;
    }
}
