package com.fenriro.b55.entities;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

/**
 * The distance of a chrono run, its unit and its tachymeter value in hundredths.
 */
@Getter
@Setter
public class ChronoSummaryDistance {

    @Setter(AccessLevel.NONE)
    private boolean isLapTimer;
    private int unit;
    private int distance;
    private int tachymeter;

    public void setIsLapTimer(boolean isLapTimer) {
        this.isLapTimer = isLapTimer;
    }
}
