package com.fenriro.b55.entities;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

/**
 * One chrono time of the watch (a lap time when isLapTimer), numbered from 1.
 */
@Getter
@Setter
public class Chrono {

    @Setter(AccessLevel.NONE)
    private boolean isLapTimer;
    private int chronoNumber;
    private int hour;
    private int minute;
    private int second;
    private int hundredth;

    public void setIsLapTimer(boolean isLapTimer) {
        this.isLapTimer = isLapTimer;
    }
}
