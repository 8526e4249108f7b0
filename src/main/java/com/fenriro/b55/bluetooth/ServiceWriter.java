/*
 * Builds the byte arrays that a CommandWrite carries to the watch, truncating each int to one byte
 * and packing booleans into bit flags.
 */
package com.fenriro.b55.bluetooth;

import java.nio.charset.Charset;

/**
 * Static encoders from values to characteristic bytes, the inverse of ServiceReader's layouts.
 */
public class ServiceWriter {

    /**
     * Each int keeps only its low 8 bits; command 258 becomes 2.
     */
    public static byte[] getDataForRegattaCommand(int command, int index) {
        return new byte[]{(byte) command, (byte) index};
    }

    /**
     * The TCF follows as a big-endian 16-bit value.
     */
    public static byte[] getDataForRegattaCommand(int command, int index, int tcf) {
        // For tcf 300 (0x012C), the bytes appended are 0x01 and then 0x2C.
        return new byte[]{(byte) command, (byte) index, (byte) (tcf >> 8), (byte) (tcf & 0xFF)};
    }

    /**
     * Layout of ServiceReader.readRegattaSettings.
     */
    public static byte[] getDataForRegattaSettingsCommand(int alarmType, boolean hasFlash, int timeRef, boolean hasRecall, int countDown, int recall, int tcf) {
        // Alarm type goes in bits 7-6, flash in bit 5, time reference in bit 4 and recall in bit
        // 3; alarmType 2, flash on, timeRef 1 and no recall give 0b10110000.
        byte flags = (byte) (((alarmType & 0x03) << 6)
                | (hasFlash ? 0b00100000 : 0)
                | ((timeRef & 0x01) << 4)
                | (hasRecall ? 0b00001000 : 0));
        return new byte[]{flags, (byte) countDown, (byte) recall, (byte) (tcf >> 8), (byte) (tcf & 0xFF)};
    }

    /**
     * Layout of ServiceReader.readRaceAlarmSettings.
     */
    public static byte[] getDataForRaceAlarmSettingsCommand(int days, int hours, int minutes, int seconds, int alarmType, boolean isRecurring, boolean isEnabled) {
        // Alarm type goes in bits 7-6, recurring in bit 5 and enabled in bit 4; the low four bits
        // stay zero.
        byte flags = (byte) (((alarmType & 0x03) << 6)
                | (isRecurring ? 0b00100000 : 0)
                | (isEnabled ? 0b00010000 : 0));
        return new byte[]{(byte) days, (byte) hours, (byte) minutes, (byte) seconds, flags};
    }

    /**
     * The caller's name as UTF-8.
     */
    public static byte[] getDataForCallNotification(String caller) {
        // The length follows the UTF-8 encoding, so a non-ASCII character takes more than one
        // byte.
        return caller.getBytes(Charset.forName("UTF-8"));
    }
}
