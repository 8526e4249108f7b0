package com.fenriro.b55.bluetooth;

import java.util.UUID;

/**
 * The services in the B55 that can be discovered through bluetooth synchronization.
 */
public class Service {
    public static final UUID BATTERY = UUID.fromString("0000180F-0000-1000-8000-00805f9b34fb");
    public static final UUID FENRIRO_DFUOTA = UUID.fromString("00001300-1212-EFDE-1300-785FEABCD123");
    public static final UUID FENRIRO_STANDARD = UUID.fromString("00001400-1212-EFDE-1400-785FEABCD123");
    public static final UUID FENRIRO_EXTENDED = UUID.fromString("00001100-1212-EFDE-1100-785FEABCD123");
    /**
     * Same UUID object as FENRIRO_EXTENDED, so an advertising filter matches the extended
     * service.
     */
    public static final UUID FENRIRO_ADVERTISING = FENRIRO_EXTENDED;
}
