/*
 * Holds the UUIDs of the extended characteristics as fixed constants and offers one membership
 * test over part of them. The constants fall into three groups that differ in the fourth UUID
 * group: -1100- as in Service.FENRIRO_EXTENDED, then -1500- and -1200-. Nothing is mutable, so any
 * code can compare a discovered UUID against these values without setup.
 */
package com.fenriro.b55.bluetooth;

import java.util.UUID;

public class CharFenriroExtended {

    /**
     * The ten constants from here to FENRIRO_NOTIFICATION share their last three groups with
     * Service.FENRIRO_EXTENDED.
     */
    public static final UUID FENRIRO_CHRONOADD = UUID.fromString("00001111-1212-EFDE-1100-785FEABCD123");
    public static final UUID FENRIRO_CHRONO_COMMAND = UUID.fromString("00001121-1212-EFDE-1100-785FEABCD123");
    public static final UUID FENRIRO_CHRONO_NOTIF = UUID.fromString("00001122-1212-EFDE-1100-785FEABCD123");
    public static final UUID FENRIRO_REGATTA_COMMAND = UUID.fromString("00001131-1212-EFDE-1100-785FEABCD123");
    public static final UUID FENRIRO_REGATTA_NOTIF = UUID.fromString("00001132-1212-EFDE-1100-785FEABCD123");
    public static final UUID FENRIRO_REGATTA_SETTINGS = UUID.fromString("00001133-1212-EFDE-1100-785FEABCD123");
    public static final UUID FENRIRO_RUN_ALARM_SETTINGS = UUID.fromString("00001141-1212-EFDE-1100-785FEABCD123");
    public static final UUID FENRIRO_TIMER = UUID.fromString("00001151-1212-EFDE-1100-785FEABCD123");
    public static final UUID FENRIRO_NOTIFICATION_SETTINGS = UUID.fromString("00001161-1212-EFDE-1100-785FEABCD123");
    public static final UUID FENRIRO_NOTIFICATION = UUID.fromString("00001171-1212-EFDE-1100-785FEABCD123");
    /**
     * The chrono flight and CDCU UUIDs use -1500- in the fourth group, and has() returns false for
     * them.
     */
    public static final UUID FENRIRO_CHRONOFLIGHT_COMMAND = UUID.fromString("00001531-1212-EFDE-1500-785FEABCD123");
    public static final UUID FENRIRO_CHRONOFLIGHT_NOTIF = UUID.fromString("00001532-1212-EFDE-1500-785FEABCD123");
    public static final UUID FENRIRO_CHRONOFLIGHT_AIRPORT_NOTIF = UUID.fromString("00001533-1212-EFDE-1500-785FEABCD123");
    public static final UUID FENRIRO_CDCU = UUID.fromString("00001541-1212-EFDE-1500-785FEABCD123");
    /**
     * The racing, race, rally and regrally UUIDs use -1200- and are likewise outside has().
     */
    public static final UUID FENRIRO_RACING_COMMAND = UUID.fromString("00001231-1212-EFDE-1200-785FEABCD123");
    public static final UUID FENRIRO_RACE_NOTIF = UUID.fromString("00001232-1212-EFDE-1200-785FEABCD123");
    public static final UUID FENRIRO_RALLY_NOTIF = UUID.fromString("00001233-1212-EFDE-1200-785FEABCD123");
    public static final UUID FENRIRO_REGRALLY_CONFIG = UUID.fromString("00001236-1212-EFDE-1200-785FEABCD123");
    public static final UUID FENRIRO_REGRALLY_NOTIF = UUID.fromString("00001237-1212-EFDE-1200-785FEABCD123");
    public static final UUID FENRIRO_RACING_SETTINGS = UUID.fromString("00001241-1212-EFDE-1200-785FEABCD123");

    /**
     * Returns true only when uuid equals one of the ten constants from FENRIRO_CHRONOADD to
     * FENRIRO_NOTIFICATION; UUID.equals(null) is false, so a null argument yields false instead of
     * throwing.
     */
    public static boolean has(UUID uuid) {
        return (FENRIRO_CHRONOADD.equals(uuid)
                || FENRIRO_CHRONO_COMMAND.equals(uuid)
                || FENRIRO_CHRONO_NOTIF.equals(uuid)
                || FENRIRO_REGATTA_COMMAND.equals(uuid)
                || FENRIRO_REGATTA_NOTIF.equals(uuid)
                || FENRIRO_REGATTA_SETTINGS.equals(uuid)
                || FENRIRO_RUN_ALARM_SETTINGS.equals(uuid)
                || FENRIRO_TIMER.equals(uuid)
                || FENRIRO_NOTIFICATION_SETTINGS.equals(uuid)
                || FENRIRO_NOTIFICATION.equals(uuid)
        );
    }
}
