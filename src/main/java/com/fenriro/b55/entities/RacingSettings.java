package com.fenriro.b55.entities;

import lombok.Getter;
import lombok.Setter;

/**
 * The watch's racing settings: hand parking per mode, the length unit and the race length.
 */
@Getter
@Setter
public class RacingSettings {

    private boolean rallyHandPark;
    private boolean raceHandPark;
    private boolean lengthInMiles;
    private boolean regRallyHandPark;
    private int raceLength;
}
