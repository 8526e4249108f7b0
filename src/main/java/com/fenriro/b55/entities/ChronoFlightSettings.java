package com.fenriro.b55.entities;

import lombok.Getter;
import lombok.Setter;

/**
 * The chrono flight's time reference and time option.
 */
@Getter
@Setter
public class ChronoFlightSettings {

    private int timeRef;
    private int timeOption;
}
