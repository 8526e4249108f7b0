package com.fenriro.b55.entities;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

/**
 * A flight of the watch's chrono flight. Timestamps and durations are in milliseconds; a missing
 * block off or block on time is -1000.
 */
@Getter
@Setter
public class ChronoFlight {

    private int initialWatchFlightNumber;
    @Setter(AccessLevel.NONE)
    private boolean isLocalTime;
    private long blockOffTimestamp;
    private long takeOffTimestamp;
    private long landingTimestamp;
    private long blockOnTimestamp;
    private long flightDuration;
    private long blockDuration;
    private String takeoffAirport;
    private String landingAirport;

    public ChronoFlight() {
    }

    /**
     * Takes every field of the old layout, which carries no flight duration.
     */
    public ChronoFlight(ChronoFlightOld old) {
        this.initialWatchFlightNumber = old.getInitialWatchFlightNumber();
        this.isLocalTime = old.isLocalTime();
        this.blockOffTimestamp = old.getBlockOffTimestamp();
        this.takeOffTimestamp = old.getTakeOffTimestamp();
        this.landingTimestamp = old.getLandingTimestamp();
        this.blockOnTimestamp = old.getBlockOnTimestamp();
        this.blockDuration = old.getBlockDuration();
    }

    public void setIsLocalTime(boolean isLocalTime) {
        this.isLocalTime = isLocalTime;
    }
}
