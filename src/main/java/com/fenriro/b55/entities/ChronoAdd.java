package com.fenriro.b55.entities;

import lombok.Getter;
import lombok.Setter;

/**
 * The chrono's distance unit and tachymeter base, as ServiceReader.readChronoAdd decodes them.
 */
@Getter
@Setter
public class ChronoAdd {

    private int unitDistance;
    private int tachymeter;
}
