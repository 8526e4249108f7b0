/*
 * Decodes raw byte payloads into entity objects, one static method per layout, with no shared
 * state, so calls may come in any order. Each method reads fixed offsets and masks bytes with 0xFF
 * where a field is unsigned. It pulls packed bit fields out with a mask and a right shift, and
 * joins multi-byte values big-endian, with the first byte most significant. None checks the array
 * length, so an array shorter than the highest offset read throws ArrayIndexOutOfBoundsException.
 * The bytesToInt32 overloads at the end serve the racing and regatta readers.
 */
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

public class ServiceReader {
    public static Time readTime(byte[] data) {
        Time time = new Time();
        time.setHour(data[0]);
        time.setMinute(data[1]);
        time.setSecond(data[2]);

        // Timezone 1
        int hourOffSet1 = ((data[3] & 0xFC) >> 2) - 12;
        // Each zone byte holds a six-bit hour offset in bits 7-2, stored with a bias of 12 so it
        // spans -12 to 51, and a count of quarter hours in bits 1-0, scaled here to 0, 15, 30 or
        // 45 minutes.
        int minuteOffset1 = data[3] & 3;
        minuteOffset1 *= 15;
        // Timezone 2
        int hourOffSet2 = ((data[4] & 0xFC) >> 2) - 12;
        int minuteOffset2 = data[4] & 3;
        minuteOffset2 *= 15;
        // Handle the quarter that is negative
        if (hourOffSet1 < 0 && minuteOffset1 != 0) {
            // A negative hour with a quarter set is rewritten so both parts run the same way: byte
            // 0x29 gives hour 10 - 12 = -2 plus 15 minutes, i.e. -1:45, which becomes hour -1 and
            // minute 45.
            hourOffSet1++;
            minuteOffset1 = 60 - minuteOffset1;
        }
        // Same adjustment for the second zone; a zero quarter leaves a negative hour unchanged.
        if (hourOffSet2 < 0 && minuteOffset2 != 0) {
            hourOffSet2++;
            minuteOffset2 = 60 - minuteOffset2;
        }
        time.setTime1HourOffset(hourOffSet1);
        time.setTime1MinuteOffset(minuteOffset1);
        time.setTime2HourOffset(hourOffSet2);
        time.setTime2MinuteOffset(minuteOffset2);
        time.setDay(data[5]);
        time.setMonth(data[6]);
        // Only the year is masked, so it ranges from 0 to 255 instead of turning negative above
        // 127.
        time.setYear(data[7] & 0xFF);
        // Byte 8 packs the week setting in bits 7-6, the hour display format in bit 5 and the date
        // display format in bit 4; bits 3-0 are not read.
        time.setWeekSetting((data[8] & 0xC0) >> 6);
        time.setDisplayFormatHour((data[8] & 0x20) >> 5);
        time.setDisplayFormatDate((data[8] & 0x10) >> 4);
        return time;
    }

    public static ChronoAdd readChronoAdd(byte[] data) {
        ChronoAdd chronoAdd = new ChronoAdd();
        chronoAdd.setUnitDistance(data[0]);
        // Unsigned 16-bit big-endian value; bytes 0x01 and 0x2C give 300.
        chronoAdd.setTachymeter((data[1] & 0xFF) << 8 | (data[2] & 0xFF));
        return chronoAdd;
    }

    public static Alarm readAlarm(byte[] data) {
        Alarm alarm = new Alarm();
        alarm.setAlarmId(data[0]);
        // Byte 1 packs the alarm type in bits 7-6 and the state in bit 5.
        alarm.setAlarmType((data[1] & 0xC0) >> 6);
        alarm.setAlarmState((data[1] & 0x20) >> 5);
        alarm.setAlarmHour(data[2]);
        alarm.setAlarmMinute(data[3]);
        alarm.setAlarmDayOfWeek(data[4]);
        return alarm;
    }

    public static Chrono readChrono(byte[] data) {
        Chrono chrono = new Chrono();
        chrono.setIsLapTimer(((data[0] & 0x80) >> 7) == 1);
        // The low seven bits are a zero-based index made one-based: byte 0x83 gives a lap timer
        // numbered 4.
        chrono.setChronoNumber((data[0] & 0x7F) + 1);
        chrono.setHour(data[1]);
        chrono.setMinute(data[2]);
        chrono.setSecond(data[3]);
        chrono.setHundredth(data[4] & 0xFF);
        return chrono;
    }

    public static ChronoSummaryTotal readChronoSummaryTotal(byte[] data) {
        ChronoSummaryTotal chronoSummaryTotal = new ChronoSummaryTotal();
        // Shift binds tighter than ==, so this compares only bit 7; unlike readChrono, the chrono
        // number bits are not read.
        chronoSummaryTotal.setIsLapTimer((data[0] & 0x80) >> 7 == 1);
        chronoSummaryTotal.setHour(data[1]);
        chronoSummaryTotal.setMinute(data[2]);
        chronoSummaryTotal.setSecond(data[3]);
        chronoSummaryTotal.setHundredth(data[4] & 0xFF);
        chronoSummaryTotal.setBestLap(data[5]);
        return chronoSummaryTotal;
    }

    public static ChronoSummaryStart readChronoSummaryStart(byte[] data) {
        ChronoSummaryStart chronoSummaryStart = new ChronoSummaryStart();
        chronoSummaryStart.setIsLapTimer((data[0] & 0x80) >> 7 == 1);
        // A 32-bit big-endian int from bytes 1-4; a first byte of 0x80 or more makes it negative.
        chronoSummaryStart.setStartTimestamp((data[1] & 0xFF) << 24 | (data[2] & 0xFF) << 16 | (data[3] & 0xFF) << 8 | (data[4] & 0xFF));
        return chronoSummaryStart;
    }

    public static ChronoSummaryDistance readChronoSummaryDistance(byte[] data) {
        ChronoSummaryDistance chronoSummaryDistance = new ChronoSummaryDistance();
        chronoSummaryDistance.setIsLapTimer((data[0] & 0x80) >> 7 == 1);
        // Byte 1 carries the unit in bits 7-5 and the top five bits of a 13-bit distance whose low
        // eight bits are byte 2, so the distance ranges from 0 to 8191.
        chronoSummaryDistance.setUnit((data[1] & 0xE0) >> 5);
        chronoSummaryDistance.setDistance((data[1] & 0x1F) << 8 | (data[2] & 0xFF));
        int tachymeter = (data[3] & 0xFF) << 8 | (data[4] & 0xFF);
        // A 16-bit whole part is scaled by 100 and byte 5 is added: bytes 0x00, 0x0C, 0x19 give 12
        // * 100 + 25 = 1225.
        tachymeter *= 100;
        tachymeter = tachymeter + (data[5] & 0xFF);
        chronoSummaryDistance.setTachymeter(tachymeter);
        return chronoSummaryDistance;
    }

    public static ChronoFlightSettings readChronoFlightSettings(byte[] data) {
        ChronoFlightSettings chronoFlightSettings = new ChronoFlightSettings();
        chronoFlightSettings.setTimeRef((data[0] & 0x10) >> 4);
        chronoFlightSettings.setTimeOption((data[0] & 0x08) >> 3);
        return chronoFlightSettings;
    }

    public static ChronoFlight readChronoFlightOld(byte[] data) {
        ChronoFlightOld chronoFlightOld = new ChronoFlightOld();
        // Byte 0 holds the initial flight number in bits 4-0 (0 to 31) and the local time flag in
        // bit 7; bits 6-5 are not read.
        chronoFlightOld.setInitialWatchFlightNumber(data[0] & 0x1F);
        chronoFlightOld.setIsLocalTime((data[0] & 0x80) >> 7 == 1);
        // Each stamp is a 32-bit big-endian count of seconds made into milliseconds; the int is
        // formed first and the multiply by 1000L runs in long, so the product itself does not
        // overflow.
        long blockOffTimestamp = ((data[1] & 0xFF) << 24 | (data[2] & 0xFF) << 16 | (data[3] & 0xFF) << 8 | (data[4] & 0xFF)) * 1000L;
        chronoFlightOld.setBlockOffTimestamp(blockOffTimestamp);
        long takeOffTimestamp = ((data[5] & 0xFF) << 24 | (data[6] & 0xFF) << 16 | (data[7] & 0xFF) << 8 | (data[8] & 0xFF)) * 1000L;
        chronoFlightOld.setTakeOffTimestamp(takeOffTimestamp);
        long landingTimestamp = ((data[9] & 0xFF) << 24 | (data[10] & 0xFF) << 16 | (data[11] & 0xFF) << 8 | (data[12] & 0xFF)) * 1000L;
        chronoFlightOld.setLandingTimestamp(landingTimestamp);
        long blockOnTimestamp = ((data[13] & 0xFF) << 24 | (data[14] & 0xFF) << 16 | (data[15] & 0xFF) << 8 | (data[16] & 0xFF)) * 1000L;
        chronoFlightOld.setBlockOnTimestamp(blockOnTimestamp);
        // Block duration uses only bytes 17-19, so it holds at most 16,777,215 seconds.
        long blockDuration = ((data[17] & 0xFF) << 16 | (data[18] & 0xFF) << 8 | (data[19] & 0xFF)) * 1000L;
        chronoFlightOld.setBlockDuration(blockDuration);
        // The legacy entity goes through a ChronoFlight constructor, so callers get the same type
        // that readChronoFlight returns.
        return new ChronoFlight(chronoFlightOld);
    }

    public static ChronoFlight readChronoFlight(byte[] data) {
        ChronoFlight chronoFlight = new ChronoFlight();
        chronoFlight.setInitialWatchFlightNumber(data[0] & 0x1F);
        chronoFlight.setIsLocalTime((data[0] & 0x80) >> 7 == 1);

        // Bytes 1-2 give a 16-bit day count, converted to the millisecond start of that day; each
        // event field below is a 24-bit count of seconds within it. Day 2 gives 172,800,000 ms,
        // and a block off value of 0x000E10 (3600 s) becomes 176,400,000.
        long timeStart = ((data[1] & 0xFF) << 8 | (data[2] & 0xFF)) * 60L * 60L * 24L * 1000L;
        long blockOffTimestamp = (data[3] & 0xFF) << 16 | (data[4] & 0xFF) << 8 | (data[5] & 0xFF);
        // An all-ones 0xFFFFFF field is not offset by the day and becomes -1000 instead; only
        // block off and block on get this check, so take off and landing are always offset.
        if (blockOffTimestamp == 0x00FF_FFFF) {
            blockOffTimestamp = -1000L;
        }
        else {
            blockOffTimestamp = blockOffTimestamp * 1000L + timeStart;
        }
        chronoFlight.setBlockOffTimestamp(blockOffTimestamp);
        long takeOffTimestamp = (data[6] & 0xFF) << 16 | (data[7] & 0xFF) << 8 | (data[8] & 0xFF);
        takeOffTimestamp = takeOffTimestamp * 1000L + timeStart;
        chronoFlight.setTakeOffTimestamp(takeOffTimestamp);
        long landingTimestamp = (data[9] & 0xFF) << 16 | (data[10] & 0xFF) << 8 | (data[11] & 0xFF);
        landingTimestamp = landingTimestamp * 1000L + timeStart;
        chronoFlight.setLandingTimestamp(landingTimestamp);
        long blockOnTimestamp = (data[12] & 0xFF) << 16 | (data[13] & 0xFF) << 8 | (data[14] & 0xFF);
        if (blockOnTimestamp == 0x00FF_FFFF) {
            blockOnTimestamp = -1000L;
        }
        else {
            blockOnTimestamp = blockOnTimestamp * 1000L + timeStart;
        }
        chronoFlight.setBlockOnTimestamp(blockOnTimestamp);
        // Bytes 15-17 hold two 20-bit second counts. Flight duration takes bytes 15 and 16 and the
        // high nibble of 17; block duration takes the low nibble of 17 with bytes 18 and 19. Each
        // tops out at 1,048,575 seconds, and the 0x00FFFFFF mask leaves a 20-bit value unchanged.
        long flightDuration = (((data[15] & 0xFF) << 12 | (data[16] & 0xFF) << 4  | ((data[17] & 0xF0) >> 4)) & 0x00FF_FFFF) * 1000L;
        chronoFlight.setFlightDuration(flightDuration);
        long blockDuration = ((data[17] & 0x0F) << 16 | (data[18] & 0xFF) << 8 | (data[19] & 0xFF)) * 1000L;
        chronoFlight.setBlockDuration(blockDuration);
        return chronoFlight;
    }

    public static ChronoFlight readChronoFlightAirport(byte[] data) {
        ChronoFlight chronoFlight = new ChronoFlight();

        // Bytes 1-4 are the take off code and bytes 5-8 the landing code. A code is set only when
        // none of its four bytes is 0xFF; otherwise that field is left unset. Byte 0 is not read.
        if (data[1] != (byte) 0xFF && data[2] != (byte) 0xFF && data[3] != (byte) 0xFF && data[4] != (byte) 0xFF) {
            // new String(byte[]) decodes with the platform default charset.
            chronoFlight.setTakeoffAirport(new String(new byte[]{data[1], data[2], data[3], data[4]}));
        }
        if (data[5] != (byte) 0xFF && data[6] != (byte) 0xFF && data[7] != (byte) 0xFF && data[8] != (byte) 0xFF) {
            chronoFlight.setLandingAirport(new String(new byte[]{data[5], data[6], data[7], data[8]}));
        }

        return chronoFlight;
    }

    public static CDCU readCDCUOld(byte[] data) {
        CDCU cdcu = new CDCU();
        // The legacy layout sends day, hour, minute and second as separate signed bytes for both
        // the countdown and the alarm, and the result is flagged as not V2.
        cdcu.setCdcuDay(data[0]);
        cdcu.setCdcuHour(data[1]);
        cdcu.setCdcuMinute(data[2]);
        cdcu.setCdcuSecond(data[3]);
        cdcu.setAlarmDay(data[4]);
        cdcu.setAlarmHour(data[5]);
        cdcu.setAlarmMinute(data[6]);
        cdcu.setAlarmSecond(data[7]);
        // Byte 8 packs the alarm type in bits 7-6 and the mode-up, recurring and enabled flags in
        // bits 5, 4 and 3; readCDCU decodes it the same way.
        cdcu.setAlarmType((data[8] & 0xC0) >> 6);
        cdcu.setIsCdcuModeUp((data[8] & 0x20) >> 5 == 1);
        cdcu.setIsRecurring((data[8] & 0x10) >> 4 == 1);
        cdcu.setIsAlarmEnabled((data[8] & 0x08) >> 3 == 1);
        cdcu.setIsCDCUV2(false);
        return cdcu;
    }

    public static CDCU readCDCU(byte[] data) {
        CDCU cdcu = new CDCU();
        // Here the countdown and the alarm each arrive as one 32-bit big-endian count of seconds,
        // in bytes 0-3 and 4-7.
        int cdcuSeconds = data[0] & 0xFF;
        cdcuSeconds <<= 24;
        cdcuSeconds |= (data[1] & 0xFF) << 16;
        cdcuSeconds |= (data[2] & 0xFF) << 8;
        cdcuSeconds |= data[3] & 0xFF;

        int alarmSeconds = data[4] & 0xFF;
        alarmSeconds <<= 24;
        alarmSeconds |= (data[5] & 0xFF) << 16;
        alarmSeconds |= (data[6] & 0xFF) << 8;
        alarmSeconds |= data[7] & 0xFF;
        // Seconds split into day, hour, minute and second: 90,061 gives 1 day, then 90,061 %
        // 86,400 = 3,661, which gives 1 hour, 1 minute and 1 second.
        cdcu.setCdcuDay(cdcuSeconds / 24 / 60 / 60);
        cdcu.setCdcuHour((cdcuSeconds % 86400) / 60 / 60);
        cdcu.setCdcuMinute((cdcuSeconds % 3600) / 60);
        cdcu.setCdcuSecond(cdcuSeconds % 60);

        cdcu.setAlarmDay(alarmSeconds / 24 / 60 / 60);
        cdcu.setAlarmHour((alarmSeconds % 86400) / 60 / 60);
        cdcu.setAlarmMinute((alarmSeconds % 3600) / 60);
        cdcu.setAlarmSecond(alarmSeconds % 60);

        cdcu.setAlarmType((data[8] & 0xC0) >> 6);
        cdcu.setIsCdcuModeUp((data[8] & 0x20) >> 5 == 1);
        cdcu.setIsRecurring((data[8] & 0x10) >> 4 == 1);
        cdcu.setIsAlarmEnabled((data[8] & 0x08) >> 3 == 1);
        cdcu.setIsCDCUV2(true);
        return cdcu;
    }

    public static Timer readTimer(byte[] data) {
        Timer timer = new Timer();
        timer.setHour(data[0]);
        timer.setMinute(data[1]);
        timer.setSecond(data[2]);
        // Only bits 7-6 of byte 3 are read, as the alarm type.
        timer.setAlarmType((data[3] & 0xC0) >> 6);
        return timer;
    }

    public static GeneralSettings readGeneralSettings(byte[] data) {
        GeneralSettings generalSettings = new GeneralSettings();
        // Byte 0 packs the tilt, display, night mode and pilot flags in bits 7-4, the light
        // setting in bits 3-2 and the tone in bits 1-0.
        generalSettings.setIsTiltOn(((data[0] & 0x80) >> 7) == 1);
        generalSettings.setIsDisplayOn(((data[0] & 0x40) >> 6) == 1);
        generalSettings.setIsNightModeOn((data[0] & 0x20) >> 5 == 1);
        generalSettings.setIsPilotMode((data[0] & 0x10) >> 4 == 1);
        generalSettings.setLightSetting((data[0] & 0xC) >> 2);
        generalSettings.setTone(data[0] & 0x03);
        generalSettings.setIsHandPark5Min((data[1] & 0x8) >> 3 == 1);
        // Byte 2 splits into the next firmware memory zone in bits 7-6 and the TI version unit in
        // bits 5-0; the other version parts are whole signed bytes.
        generalSettings.setNextFirmwareMemoryZone((data[2] & 0xC0) >> 6);
        generalSettings.setTiVersionUnit(data[2] & 0x3F);
        generalSettings.setTiVersionDecimal(data[3]);
        generalSettings.setNordicVersionUnit(data[4]);
        generalSettings.setNordicVersionDecimal(data[5]);
        return generalSettings;
    }

    public static int readSynchronizationHour(byte[] data) {
        // Bytes 0 and 1 are ignored; the hour comes back as a signed byte widened to int.
        return data[2];
    }

    public static ActiveMenu readActiveMenu(byte[] data) {
        ActiveMenu activeMenu = new ActiveMenu();
        // Byte 1 maps one menu to each of its eight bits, lowest bit first.
        activeMenu.setTimeActive((data[1] & 0b00000001) == 0b00000001);
        activeMenu.setAlarmActive((data[1] & 0b00000010) == 0b00000010);
        activeMenu.setChronoAddActive((data[1] & 0b00000100) == 0b00000100);
        activeMenu.setLapTimerActive((data[1] & 0b00001000) == 0b00001000);
        activeMenu.setChronoFlightActive((data[1] & 0b00010000) == 0b00010000);
        activeMenu.setCDCUActive((data[1] & 0b00100000) == 0b00100000);
        activeMenu.setTimerActive((data[1] & 0b01000000) == 0b01000000);
        activeMenu.setGeneralSettingsActive((data[1] & 0b10000000) == 0b10000000);

        // Byte 0 uses only bits 0-5; bits 6 and 7 are not read.
        activeMenu.setHandPositionActive((data[0] & 0b00000001) == 0b00000001);
        activeMenu.setNotificationSettingsActive((data[0] & 0b00000010) == 0b00000010);
        activeMenu.setRallyActive((data[0] & 0b00000100) == 0b00000100);
        activeMenu.setRaceActive((data[0] & 0b00001000) == 0b00001000);
        activeMenu.setRegRallyActive((data[0] & 0b00010000) == 0b00010000);
        activeMenu.setRegattaActive((data[0] & 0b00100000) == 0b00100000);

        return activeMenu;
    }

    public static NotificationSettings readNotificationSettings(byte[] data) {
        NotificationSettings notificationSettings = new NotificationSettings();
        // Enabled only for exactly 0x01; any other value, nonzero or not, counts as disabled.
        notificationSettings.setEnabled(data[0] == 0x01);
        // Byte 1 holds four 2-bit alarm types, from call in the top pair down to calendar in the
        // lowest.
        notificationSettings.setCallAlarmType((data[1] & 0b11000000) >> 6);
        notificationSettings.setMessageAlarmType((data[1] & 0b00110000) >> 4);
        notificationSettings.setEmailAlarmType((data[1] & 0b00001100) >> 2);
        notificationSettings.setCalendarAlarmType(data[1] & 0x03);
        return notificationSettings;
    }

    public static int readBatteryLevel(byte[] data) {
        // Masked so the level is 0 to 255.
        return data[0] & 0xFF;
    }

    public static RacingSettings readRacingSettings(byte[] data) {
        RacingSettings settings = new RacingSettings();
        settings.setRallyHandPark((data[0] & 0b10000000) >> 7 == 1);
        settings.setRaceHandPark((data[0] & 0b01000000) >> 6 == 1);
        settings.setLengthInMiles((data[0] & 0b00100000) >> 5 == 1);
        settings.setRegRallyHandPark((data[0] & 0b00010000) >> 4 == 1);
        // Race length is an unsigned 24-bit big-endian value from bytes 1-3.
        settings.setRaceLength(bytesToInt32(data[1], data[2], data[3]));
        return settings;
    }

    public static RegattaSettings readRegattaSettings(byte[] data) {
        RegattaSettings regattaSettings = new RegattaSettings();
        // Fields are assigned directly; byte 0 holds the alarm type in bits 7-6, flash in bit 5,
        // time reference in bit 4 and recall in bit 3.
        regattaSettings.alarmType = (data[0] & 0b11000000) >> 6;
        regattaSettings.hasFlash = (data[0] & 0b00100000) >> 5 == 1;
        regattaSettings.timeRef = (data[0] & 0b00010000) >> 4;
        regattaSettings.hasRecall = (data[0] & 0b00001000) >> 3 == 1;
        regattaSettings.countDown = data[1];
        regattaSettings.recall = data[2];
        // tcf is an unsigned 16-bit big-endian value from bytes 3-4.
        regattaSettings.tcf = bytesToInt32(data[3], data[4]);
        return regattaSettings;
    }

    public static RaceAlarmSettings readRaceAlarmSettings(byte[] raceAlarm) {
        RaceAlarmSettings raceAlarmSettings = new RaceAlarmSettings();
        raceAlarmSettings.days = raceAlarm[0];
        raceAlarmSettings.hours = raceAlarm[1];
        raceAlarmSettings.minutes = raceAlarm[2];
        raceAlarmSettings.seconds = raceAlarm[3];
        // Byte 4 packs the alarm type in bits 7-6, recurring in bit 5 and enabled in bit 4; days
        // through seconds are raw signed bytes.
        raceAlarmSettings.alarmType = (raceAlarm[4] & 0b11000000) >> 6;
        raceAlarmSettings.isRecurring = (raceAlarm[4] & 0b00100000) >> 5 == 1;
        raceAlarmSettings.isEnabled = (raceAlarm[4] & 0b00010000) >> 4 == 1;
        return raceAlarmSettings;
    }

    public static long bytesToLong(byte byte0, byte byte1, byte byte2, byte byte3) {
        // The four-byte int is sign-extended on widening, so bytes 0xFF, 0x00, 0x00, 0x00 give
        // -16,777,216 rather than 4,278,190,080.
        return bytesToInt32(byte0, byte1, byte2, byte3);
    }

    public static int bytesToInt32(byte byte0, byte byte1) {
        // byte0 is the high byte, so the result runs from 0 to 65,535; for example, 0x01 and 0x2C
        // give 300.
        int out = (byte0 & 0xFF) << 8;
        out |= byte1 & 0xFF;
        return out;
    }

    public static int bytesToInt32(byte byte0, byte byte1, byte byte2) {
        // The result runs from 0 to 16,777,215; masking each byte stops sign extension from
        // setting higher bits.
        int out = (byte0 & 0xFF) << 16;
        out |= (byte1 & 0xFF) << 8;
        out |= byte2 & 0xFF;
        return out;
    }

    public static int bytesToInt32(byte byte0, byte byte1, byte byte2, byte byte3) {
        // All 32 bits are used, so a byte0 of 0x80 or more yields a negative int.
        int out = (byte0 & 0xFF) << 24;
        out |= (byte1 & 0xFF) << 16;
        out |= (byte2 & 0xFF) << 8;
        out |= byte3 & 0xFF;
        return out;
    }
}
