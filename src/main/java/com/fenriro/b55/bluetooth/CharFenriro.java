package com.fenriro.b55.bluetooth;

import java.util.UUID;

/**
 * Characteristic UUIDs of the standard service (1400 group, see Service.FENRIRO_STANDARD).
 */
public class CharFenriro {

    public static final UUID FENRIRO_TIME = UUID.fromString("00001411-1212-EFDE-1400-785FEABCD123");
    public static final UUID FENRIRO_GSS_NOTIFY = UUID.fromString("00001421-1212-EFDE-1400-785FEABCD123");
}
