package com.fenriro.b55.entities;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

/**
 * A flight in the watch's old layout, which has no flight duration and no airports. Timestamps and
 * durations are in milliseconds.
 */
@Getter
@Setter
public class ChronoFlightOld {

    private int initialWatchFlightNumber;
    @Setter(AccessLevel.NONE)
    private boolean isLocalTime;
    private long blockOffTimestamp;
    private long takeOffTimestamp;
    private long landingTimestamp;
    private long blockOnTimestamp;
    private long blockDuration;

    public void setIsLocalTime(boolean isLocalTime) {
        this.isLocalTime = isLocalTime;
    }
}
