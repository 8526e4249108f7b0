package com.fenriro.b55.bluetooth;

import com.fenriro.b55.entities.ActiveMenu;
import com.fenriro.b55.entities.Alarm;
import com.fenriro.b55.entities.CDCU;
import com.fenriro.b55.entities.Chrono;
import com.fenriro.b55.entities.ChronoAdd;
import com.fenriro.b55.entities.ChronoFlight;
import com.fenriro.b55.entities.ChronoFlightOld;
import com.fenriro.b55.entities.ChronoFlightSettings;
import com.fenriro.b55.entities.ChronoSummaryDistance;
import com.fenriro.b55.entities.ChronoSummaryStart;
import com.fenriro.b55.entities.ChronoSummaryTotal;
import com.fenriro.b55.entities.GeneralSettings;
import com.fenriro.b55.entities.NotificationSettings;
import com.fenriro.b55.entities.RaceAlarmSettings;
import com.fenriro.b55.entities.RacingSettings;
import com.fenriro.b55.entities.RegattaSettings;
import com.fenriro.b55.entities.Time;
import com.fenriro.b55.entities.Timer;

/**
 * Static decoders from raw characteristic values to entities. No length is checked: a short array
 * throws ArrayIndexOutOfBoundsException. Bytes passed without "& 0xFF" stay signed, so raw values
 * above 127 arrive negative.
 */
public class ServiceReader {
    public static Time readTime(byte[] arrayOfByte) {
        Time time = new Time();
        time.setHour(arrayOfByte[0]);
        time.setMinute(arrayOfByte[1]);
        time.setSecond(arrayOfByte[2]);

        // Timezone 1
        int hourOffSet1 = ((arrayOfByte[3] & 0xFC) >> 2) - 12;
        // The upper six bits are the hour offset biased by 12, giving -12..51; the low two bits
        // count quarter hours. For example, 0x2A gives 10 - 12 = -2 h and 2 quarters = 30 min.
        int oneQuarterOffset1 = arrayOfByte[3] & 3;
        oneQuarterOffset1 *= 15;
        // Timezone 2
        int hourOffSet2 = ((arrayOfByte[4] & 0xFC) >> 2) - 12;
        int oneQuarterOffset2 = arrayOfByte[4] & 3;
        oneQuarterOffset2 *= 15;
        // Handle the quarter that is negative
        if (hourOffSet1 < 0 && oneQuarterOffset1 != 0) {
            // The raw pair adds up as hour*60 + minutes. This rewrites it so the minutes take the
            // hour's sign: -2 h + 30 min (-90 min) becomes -1 h 30 min. A zero hour offset is left
            // as is.
            hourOffSet1++;
            oneQuarterOffset1 = 60 - oneQuarterOffset1;
        }
        if (hourOffSet2 < 0 && oneQuarterOffset2 != 0) {
            hourOffSet2++;
            oneQuarterOffset2 = 60 - oneQuarterOffset2;
        }
        time.setTime1HourOffset(hourOffSet1);
        time.setTime1MinuteOffset(oneQuarterOffset1);
        time.setTime2HourOffset(hourOffSet2);
        time.setTime2MinuteOffset(oneQuarterOffset2);
        time.setDay(arrayOfByte[5]);
        time.setMonth(arrayOfByte[6]);
        // Year is the only unsigned field here, giving 0..255.
        time.setYear(arrayOfByte[7] & 0xFF);
        // Byte 8 uses bits 7-6 for the week setting, bit 5 for the hour format and bit 4 for the
        // date format. The lower four bits are ignored.
        time.setWeekSetting((arrayOfByte[8] & 0xC0) >> 6);
        time.setDisplayFormatHour((arrayOfByte[8] & 0x20) >> 5);
        time.setDisplayFormatDate((arrayOfByte[8] & 0x10) >> 4);
        return time;
    }

    public static ChronoAdd readChronoAdd(byte[] arrayOfByte) {
        ChronoAdd chronoAdd = new ChronoAdd();
        chronoAdd.setUnitDistance(arrayOfByte[0]);
        // Big-endian 16-bit value, 0..65535.
        chronoAdd.setTachymeter((arrayOfByte[1] & 0xFF) << 8 | (arrayOfByte[2] & 0xFF));
        return chronoAdd;
    }

    public static Alarm readAlarm(byte[] arrayOfByte) {
        Alarm alarm = new Alarm();
        alarm.setAlarmId(arrayOfByte[0]);
        alarm.setAlarmType((arrayOfByte[1] & 0xC0) >> 6);
        alarm.setAlarmState((arrayOfByte[1] & 0x20) >> 5);
        alarm.setAlarmHour(arrayOfByte[2]);
        alarm.setAlarmMinute(arrayOfByte[3]);
        alarm.setAlarmDayOfWeek(arrayOfByte[4]);
        return alarm;
    }

    public static Chrono readChrono(byte[] arrayOfByte) {
        Chrono chrono = new Chrono();
        chrono.setIsLapTimer(((arrayOfByte[0] & 0x80) >> 7) == 1);
        // The wire number is zero-based in the low seven bits, so 0 becomes chrono 1. Bit 7 is the
        // lap-timer flag.
        chrono.setChronoNumber((arrayOfByte[0] & 0x7F) + 1);
        chrono.setHour(arrayOfByte[1]);
        chrono.setMinute(arrayOfByte[2]);
        chrono.setSecond(arrayOfByte[3]);
        chrono.setHundredth(arrayOfByte[4] & 0xFF);
        return chrono;
    }

    public static ChronoSummaryTotal readChronoSummaryTotal(byte[] arrayOfByte) {
        ChronoSummaryTotal chronoSummaryTotal = new ChronoSummaryTotal();
        chronoSummaryTotal.setIsLapTimer((arrayOfByte[0] & 0x80) >> 7 == 1);
        chronoSummaryTotal.setHour(arrayOfByte[1]);
        chronoSummaryTotal.setMinute(arrayOfByte[2]);
        chronoSummaryTotal.setSecond(arrayOfByte[3]);
        chronoSummaryTotal.setHundredth(arrayOfByte[4] & 0xFF);
        chronoSummaryTotal.setBestLap(arrayOfByte[5]);
        return chronoSummaryTotal;
    }

    public static ChronoSummaryStart readChronoSummaryStart(byte[] arrayOfByte) {
        ChronoSummaryStart chronoSummaryStart = new ChronoSummaryStart();
        chronoSummaryStart.setIsLapTimer((arrayOfByte[0] & 0x80) >> 7 == 1);
        // 32-bit big-endian value held in an int; raw values of 2^31 or more become negative.
        chronoSummaryStart.setStartTimestamp((arrayOfByte[1] & 0xFF) << 24 | (arrayOfByte[2] & 0xFF) << 16 | (arrayOfByte[3] & 0xFF) << 8 | (arrayOfByte[4] & 0xFF));
        return chronoSummaryStart;
    }

    public static ChronoSummaryDistance readChronoSummaryDistance(byte[] arrayOfByte) {
        ChronoSummaryDistance chronoSummaryDistance = new ChronoSummaryDistance();
        chronoSummaryDistance.setIsLapTimer((arrayOfByte[0] & 0x80) >> 7 == 1);
        chronoSummaryDistance.setUnit((arrayOfByte[1] & 0xE0) >> 5);
        // Byte 1 is split into a 3-bit unit and the top 5 bits of a 13-bit distance (0..8191).
        chronoSummaryDistance.setDistance((arrayOfByte[1] & 0x1F) << 8 | (arrayOfByte[2] & 0xFF));
        int tachymeter = (arrayOfByte[3] & 0xFF) << 8 | (arrayOfByte[4] & 0xFF);
        tachymeter *= 100;
        // Whole part times 100 plus the hundredths byte. For example, 0x01 0x2C 0x32 gives 300*100
        // + 50 = 30050. The byte is not limited to below 100.
        tachymeter = tachymeter + (arrayOfByte[5] & 0xFF);
        chronoSummaryDistance.setTachymeter(tachymeter);
        return chronoSummaryDistance;
    }

    public static ChronoFlightSettings readChronoFlightSettings(byte[] arrayOfByte) {
        ChronoFlightSettings chronoFlightSettings = new ChronoFlightSettings();
        chronoFlightSettings.setTimeRef((arrayOfByte[0] & 0x10) >> 4);
        chronoFlightSettings.setTimeOption((arrayOfByte[0] & 0x08) >> 3);
        return chronoFlightSettings;
    }

    public static ChronoFlight readChronoFlightOld(byte[] arrayOfByte) {
        ChronoFlightOld chronoFlight = new ChronoFlightOld();
        chronoFlight.setInitialWatchFlightNumber(arrayOfByte[0] & 0x1F);
        chronoFlight.setIsLocalTime((arrayOfByte[0] & 0x80) >> 7 == 1);
        // The int is built before the long multiply, so a top byte of 0x80 or more gives a
        // negative timestamp. Seconds become milliseconds.
        long blockOffTimestamp = ((arrayOfByte[1] & 0xFF) << 24 | (arrayOfByte[2] & 0xFF) << 16 | (arrayOfByte[3] & 0xFF) << 8 | (arrayOfByte[4] & 0xFF)) * 1000L;
        chronoFlight.setBlockOffTimestamp(blockOffTimestamp);
        long takeOffTimestamp = ((arrayOfByte[5] & 0xFF) << 24 | (arrayOfByte[6] & 0xFF) << 16 | (arrayOfByte[7] & 0xFF) << 8 | (arrayOfByte[8] & 0xFF)) * 1000L;
        chronoFlight.setTakeOffTimestamp(takeOffTimestamp);
        long landingTimestamp = ((arrayOfByte[9] & 0xFF) << 24 | (arrayOfByte[10] & 0xFF) << 16 | (arrayOfByte[11] & 0xFF) << 8 | (arrayOfByte[12] & 0xFF)) * 1000L;
        chronoFlight.setLandingTimestamp(landingTimestamp);
        long blockOnTimestamp = ((arrayOfByte[13] & 0xFF) << 24 | (arrayOfByte[14] & 0xFF) << 16 | (arrayOfByte[15] & 0xFF) << 8 | (arrayOfByte[16] & 0xFF)) * 1000L;
        chronoFlight.setBlockOnTimestamp(blockOnTimestamp);
        // Block duration here is 24 bits of seconds.
        long blockDuration = ((arrayOfByte[17] & 0xFF) << 16 | (arrayOfByte[18] & 0xFF) << 8 | (arrayOfByte[19] & 0xFF)) * 1000L;
        chronoFlight.setBlockDuration(blockDuration);
        // The old layout is wrapped so callers only ever receive a ChronoFlight.
        return new ChronoFlight(chronoFlight);
    }

    public static ChronoFlight readChronoFlight(byte[] arrayOfByte) {
        ChronoFlight chronoFlight = new ChronoFlight();
        chronoFlight.setInitialWatchFlightNumber(arrayOfByte[0] & 0x1F);
        chronoFlight.setIsLocalTime((arrayOfByte[0] & 0x80) >> 7 == 1);

        // Bytes 1-2 count days; the other timestamps are seconds within that day, added to it. For
        // example, 2 days gives 172,800,000 ms.
        long timeStart = ((arrayOfByte[1] & 0xFF) << 8 | (arrayOfByte[2] & 0xFF)) * 60L * 60L * 24L * 1000L;
        long blockOffTimestamp = (arrayOfByte[3] & 0xFF) << 16 | (arrayOfByte[4] & 0xFF) << 8 | (arrayOfByte[5] & 0xFF);
        // 0xFFFFFF marks a missing block-off time and yields -1000. Only block off and block on
        // check for it; take-off and landing always get the day offset added.
        if (blockOffTimestamp == 0x00FF_FFFF) {
            blockOffTimestamp = -1000L;
        }
        else {
            blockOffTimestamp = blockOffTimestamp * 1000L + timeStart;
        }
        chronoFlight.setBlockOffTimestamp(blockOffTimestamp);
        long takeOffTimestamp = (arrayOfByte[6] & 0xFF) << 16 | (arrayOfByte[7] & 0xFF) << 8 | (arrayOfByte[8] & 0xFF);
        takeOffTimestamp = takeOffTimestamp * 1000L + timeStart;
        chronoFlight.setTakeOffTimestamp(takeOffTimestamp);
        long landingTimestamp = (arrayOfByte[9] & 0xFF) << 16 | (arrayOfByte[10] & 0xFF) << 8 | (arrayOfByte[11] & 0xFF);
        landingTimestamp = landingTimestamp * 1000L + timeStart;
        chronoFlight.setLandingTimestamp(landingTimestamp);
        long blockOnTimestamp = (arrayOfByte[12] & 0xFF) << 16 | (arrayOfByte[13] & 0xFF) << 8 | (arrayOfByte[14] & 0xFF);
        if (blockOnTimestamp == 0x00FF_FFFF) {
            blockOnTimestamp = -1000L;
        }
        else {
            blockOnTimestamp = blockOnTimestamp * 1000L + timeStart;
        }
        chronoFlight.setBlockOnTimestamp(blockOnTimestamp);
        // Flight duration is 20 bits: all of byte 15, all of byte 16 and the high nibble of byte
        // 17. The 24-bit mask cannot change a 20-bit value.
        long flightDuration = (((arrayOfByte[15] & 0xFF) << 12 | (arrayOfByte[16] & 0xFF) << 4  | ((arrayOfByte[17] & 0xF0) >> 4)) & 0x00FF_FFFF) * 1000L;
        chronoFlight.setFlightDuration(flightDuration);
        // Block duration takes the low nibble of byte 17 plus bytes 18-19, also 20 bits of
        // seconds.
        long blockDuration = ((arrayOfByte[17] & 0x0F) << 16 | (arrayOfByte[18] & 0xFF) << 8 | (arrayOfByte[19] & 0xFF)) * 1000L;
        chronoFlight.setBlockDuration(blockDuration);
        return chronoFlight;
    }

    public static ChronoFlight readChronoFlightAirport(byte[] arrayOfByte) {
        ChronoFlight chronoFlight = new ChronoFlight();

        // A code is set only when none of its four bytes is 0xFF; otherwise the airport stays
        // unset. Decoding uses the platform default charset.
        if (arrayOfByte[1] != (byte) 0xFF && arrayOfByte[2] != (byte) 0xFF && arrayOfByte[3] != (byte) 0xFF && arrayOfByte[4] != (byte) 0xFF) {
            chronoFlight.setTakeoffAirport(new String(new byte[]{arrayOfByte[1], arrayOfByte[2], arrayOfByte[3], arrayOfByte[4]}));
        }
        if (arrayOfByte[5] != (byte) 0xFF && arrayOfByte[6] != (byte) 0xFF && arrayOfByte[7] != (byte) 0xFF && arrayOfByte[8] != (byte) 0xFF) {
            chronoFlight.setLandingAirport(new String(new byte[]{arrayOfByte[5], arrayOfByte[6], arrayOfByte[7], arrayOfByte[8]}));
        }

        return chronoFlight;
    }

    public static CDCU readCDCUOld(byte[] arrayOfByte) {
        CDCU cdcu = new CDCU();
        cdcu.setCdcuDay(arrayOfByte[0]);
        cdcu.setCdcuHour(arrayOfByte[1]);
        cdcu.setCdcuMinute(arrayOfByte[2]);
        cdcu.setCdcuSecond(arrayOfByte[3]);
        cdcu.setAlarmDay(arrayOfByte[4]);
        cdcu.setAlarmHour(arrayOfByte[5]);
        cdcu.setAlarmMinute(arrayOfByte[6]);
        cdcu.setAlarmSecond(arrayOfByte[7]);
        cdcu.setAlarmType((arrayOfByte[8] & 0xC0) >> 6);
        cdcu.setIsCdcuModeUp((arrayOfByte[8] & 0x20) >> 5 == 1);
        cdcu.setIsRecurring((arrayOfByte[8] & 0x10) >> 4 == 1);
        cdcu.setIsAlarmEnabled((arrayOfByte[8] & 0x08) >> 3 == 1);
        // The V2 flag tells callers which layout produced the day/hour/minute/second fields.
        cdcu.setIsCDCUV2(false);
        return cdcu;
    }

    public static CDCU readCDCU(byte[] arrayOfByte) {
        CDCU cdcu = new CDCU();
        // Bytes 0-3 and 4-7 are big-endian second counts. Counts of 2^31 or more go negative and
        // split into negative parts.
        int cdcuDay = arrayOfByte[0] & 0xFF;
        cdcuDay <<= 24;
        cdcuDay |= (arrayOfByte[1] & 0xFF) << 16;
        cdcuDay |= (arrayOfByte[2] & 0xFF) << 8;
        cdcuDay |= arrayOfByte[3] & 0xFF;

        int alarmDay = arrayOfByte[4] & 0xFF;
        alarmDay <<= 24;
        alarmDay |= (arrayOfByte[5] & 0xFF) << 16;
        alarmDay |= (arrayOfByte[6] & 0xFF) << 8;
        alarmDay |= arrayOfByte[7] & 0xFF;
        // For example, 93784 s gives 1 d, (93784 % 86400) / 3600 = 2 h, (93784 % 3600) / 60 = 3
        // min and 4 s. Taking % 3600 from the full count works because 86400 is a multiple of
        // 3600.
        cdcu.setCdcuDay(cdcuDay / 24 / 60 / 60);
        cdcu.setCdcuHour((cdcuDay % 86400) / 60 / 60);
        cdcu.setCdcuMinute((cdcuDay % 3600) / 60);
        cdcu.setCdcuSecond(cdcuDay % 60);

        cdcu.setAlarmDay(alarmDay / 24 / 60 / 60);
        cdcu.setAlarmHour((alarmDay % 86400) / 60 / 60);
        cdcu.setAlarmMinute((alarmDay % 3600) / 60);
        cdcu.setAlarmSecond(alarmDay % 60);

        cdcu.setAlarmType((arrayOfByte[8] & 0xC0) >> 6);
        cdcu.setIsCdcuModeUp((arrayOfByte[8] & 0x20) >> 5 == 1);
        cdcu.setIsRecurring((arrayOfByte[8] & 0x10) >> 4 == 1);
        cdcu.setIsAlarmEnabled((arrayOfByte[8] & 0x08) >> 3 == 1);
        cdcu.setIsCDCUV2(true);
        return cdcu;
    }

    public static Timer readTimer(byte[] arrayOfByte) {
        Timer timer = new Timer();
        timer.setHour(arrayOfByte[0]);
        timer.setMinute(arrayOfByte[1]);
        timer.setSecond(arrayOfByte[2]);
        timer.setAlarmType((arrayOfByte[3] & 0xC0) >> 6);
        return timer;
    }

    public static GeneralSettings readGeneralSettings(byte[] arrayOfByte) {
        GeneralSettings generalSettings = new GeneralSettings();
        generalSettings.setIsTiltOn(((arrayOfByte[0] & 0x80) >> 7) == 1);
        generalSettings.setIsDisplayOn(((arrayOfByte[0] & 0x40) >> 6) == 1);
        generalSettings.setIsNightModeOn((arrayOfByte[0] & 0x20) >> 5 == 1);
        generalSettings.setIsPilotMode((arrayOfByte[0] & 0x10) >> 4 == 1);
        generalSettings.setLightSetting((arrayOfByte[0] & 0xC) >> 2);
        generalSettings.setTone(arrayOfByte[0] & 0x03);
        generalSettings.setIsHandPark5Min((arrayOfByte[1] & 0x8) >> 3 == 1);
        // Byte 2 holds a 2-bit memory zone above a 6-bit TI version unit.
        generalSettings.setNextFirmwareMemoryZone((arrayOfByte[2] & 0xC0) >> 6);
        generalSettings.setTiVersionUnit(arrayOfByte[2] & 0x3F);
        generalSettings.setTiVersionDecimal(arrayOfByte[3]);
        generalSettings.setNordicVersionUnit(arrayOfByte[4]);
        generalSettings.setNordicVersionDecimal(arrayOfByte[5]);
        return generalSettings;
    }

    public static int readSynchronizationHour(byte[] arrayOfByte) {
        // Only byte 2 is read, and it is signed.
        return arrayOfByte[2];
    }

    public static ActiveMenu readActiveMenu(byte[] arrayOfByte) {
        ActiveMenu activeMenu = new ActiveMenu();
        // Byte 1 carries the first eight flags, starting from bit 0. Byte 0 carries six more, and
        // its bits 6-7 are ignored.
        activeMenu.setTimeActive((arrayOfByte[1] & 0b00000001) == 0b00000001);
        activeMenu.setAlarmActive((arrayOfByte[1] & 0b00000010) == 0b00000010);
        activeMenu.setChronoAddActive((arrayOfByte[1] & 0b00000100) == 0b00000100);
        activeMenu.setLapTimerActive((arrayOfByte[1] & 0b00001000) == 0b00001000);
        activeMenu.setChronoFlightActive((arrayOfByte[1] & 0b00010000) == 0b00010000);
        activeMenu.setCDCUActive((arrayOfByte[1] & 0b00100000) == 0b00100000);
        activeMenu.setTimerActive((arrayOfByte[1] & 0b01000000) == 0b01000000);
        activeMenu.setGeneralSettingsActive((arrayOfByte[1] & 0b10000000) == 0b10000000);

        activeMenu.setHandPositionActive((arrayOfByte[0] & 0b00000001) == 0b00000001);
        activeMenu.setNotificationSettingsActive((arrayOfByte[0] & 0b00000010) == 0b00000010);
        activeMenu.setRallyActive((arrayOfByte[0] & 0b00000100) == 0b00000100);
        activeMenu.setRaceActive((arrayOfByte[0] & 0b00001000) == 0b00001000);
        activeMenu.setRegRallyActive((arrayOfByte[0] & 0b00010000) == 0b00010000);
        activeMenu.setRegattaActive((arrayOfByte[0] & 0b00100000) == 0b00100000);

        return activeMenu;
    }

    public static NotificationSettings readNotificationSettings(byte[] arrayOfByte) {
        NotificationSettings notificationSettings = new NotificationSettings();
        // Enabled only when byte 0 is exactly 1; any other value, including 0xFF, reads as
        // disabled.
        notificationSettings.setEnabled(arrayOfByte[0] == 0x01);
        notificationSettings.setCallAlarmType((arrayOfByte[1] & 0b11000000) >> 6);
        notificationSettings.setMessageAlarmType((arrayOfByte[1] & 0b00110000) >> 4);
        notificationSettings.setEmailAlarmType((arrayOfByte[1] & 0b00001100) >> 2);
        notificationSettings.setCalendarAlarmType(arrayOfByte[1] & 0x03);
        return notificationSettings;
    }

    /**
     * Unsigned, 0..255.
     */
    public static int readBatteryLevel(byte[] arrayOfByte) {
        return arrayOfByte[0] & 0xFF;
    }

    public static RacingSettings readRacingSettings(byte[] arrayOfByte) {
        RacingSettings settings = new RacingSettings();
        settings.setRallyHandPark((arrayOfByte[0] & 0b10000000) >> 7 == 1);
        settings.setRaceHandPark((arrayOfByte[0] & 0b01000000) >> 6 == 1);
        settings.setLengthInMiles((arrayOfByte[0] & 0b00100000) >> 5 == 1);
        settings.setRegRallyHandPark((arrayOfByte[0] & 0b00010000) >> 4 == 1);
        // Race length is 24-bit big-endian, 0..16,777,215.
        settings.setRaceLength(bytesToInt32(arrayOfByte[1], arrayOfByte[2], arrayOfByte[3]));
        return settings;
    }

    public static RegattaSettings readRegattaSettings(byte[] arrayOfByte) {
        RegattaSettings raceAlarmSettings = new RegattaSettings();
        raceAlarmSettings.alarmType = (arrayOfByte[0] & 0b11000000) >> 6;
        raceAlarmSettings.hasFlash = (arrayOfByte[0] & 0b00100000) >> 5 == 1;
        raceAlarmSettings.timeRef = (arrayOfByte[0] & 0b00010000) >> 4;
        raceAlarmSettings.hasRecall = (arrayOfByte[0] & 0b00001000) >> 3 == 1;
        // Count-down and recall are signed bytes, -128..127.
        raceAlarmSettings.countDown = (int)arrayOfByte[1];
        raceAlarmSettings.recall = (int)arrayOfByte[2];
        raceAlarmSettings.tcf = bytesToInt32(arrayOfByte[3], arrayOfByte[4]);
        return raceAlarmSettings;
    }

    public static RaceAlarmSettings readRaceAlarmSettings(byte[] raceAlarm) {
        RaceAlarmSettings raceAlarmSettings = new RaceAlarmSettings();
        raceAlarmSettings.days = raceAlarm[0];
        raceAlarmSettings.hours = raceAlarm[1];
        raceAlarmSettings.minutes = raceAlarm[2];
        raceAlarmSettings.seconds = raceAlarm[3];
        raceAlarmSettings.alarmType = (raceAlarm[4] & 0b11000000) >> 6;
        raceAlarmSettings.isRecurring = (raceAlarm[4] & 0b00100000) >> 5 == 1;
        raceAlarmSettings.isEnabled = (raceAlarm[4] & 0b00010000) >> 4 == 1;
        return raceAlarmSettings;
    }

    /**
     * The 32-bit signed int is widened, not reinterpreted as unsigned: a byte0 of 0x80 or more
     * gives a negative long.
     */
    public static long bytesToLong(byte byte0, byte byte1, byte byte2, byte byte3) {
        return bytesToInt32(byte0, byte1, byte2, byte3);
    }

    /**
     * Big-endian: byte0 is the most significant byte, and every byte is masked to 0..255 before
     * shifting.
     */
    public static int bytesToInt32(byte byte0, byte byte1) {
        int out = (byte0 & 0xFF) << 8;
        out |= byte1 & 0xFF;
        return out;
    }

    public static int bytesToInt32(byte byte0, byte byte1, byte byte2) {
        int out = (byte0 & 0xFF) << 16;
        out |= (byte1 & 0xFF) << 8;
        out |= byte2 & 0xFF;
        return out;
    }

    public static int bytesToInt32(byte byte0, byte byte1, byte byte2, byte byte3) {
        int out = (byte0 & 0xFF) << 24;
        out |= (byte1 & 0xFF) << 16;
        out |= (byte2 & 0xFF) << 8;
        out |= byte3 & 0xFF;
        return out;
    }
}
