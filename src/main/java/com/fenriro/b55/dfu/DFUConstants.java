/*
 * Holds the fixed values for a firmware-update transfer: block, line and checksum sizes, an error
 * tolerance, the command bytes sent to the bootloader and the response codes it returns, an
 * inactivity limit and the download location. DFUTransferStatus lists the states such a transfer
 * moves through.
 */
package com.fenriro.b55.dfu;

public class DFUConstants {

    public static final int BLOCK_SIZE = 16;
    public static final int BLOCK_QTY = 2;
    public static final int CRC_SIZE_TX = 260;

    public static final int ERROR_TOLERANCE = 5;
    public static final int CRC_SIZE_ERASE = 4;

    public static final byte COMMAND_START = 0x01;
    public static final byte COMMAND_ERASE_SEGMENT = 0x02;
    public static final byte COMMAND_WRITE_RX_DATA = 0x03;
    public static final byte COMMAND_STOP = 0x05;
    public static final byte BSL_ACK = 0x00;
    public static final byte BSL_CHECKSUM_INCORRECT = 0x52;
    public static final byte BSL_CONN_PARAM_UPDATE_REQUEST_COMPLETE = 0x40;
    public static final int LINE_SIZE = 16;
    public static final int LINE_LENGTH = 33;
    public static final int MAX_INACTIVITY_TIME_TO_CANCEL = 60000;
    public static final String DFU_PROTOCOL = "https";
    public static final String DFU_HOST = "watch-updates.example";
    private static final String DFU_ADDITIONAL_FOLDER = "sailing/";
    /**
     * Full firmware file address assembled from protocol, host and folder; FileDownloader appends
     * its argument to it.
     */
    public static final String DFU_FILE_URL = DFU_PROTOCOL + "://" + DFU_HOST + "/fw/" + DFU_ADDITIONAL_FOLDER + "fw.txt";
    /**
     * Holds only a path, with the same folder but no protocol or host.
     */
    public static final String DFU_DESCRIPTION_FILE_PATH = "/fw/" + DFU_ADDITIONAL_FOLDER + "fw.json";


    /**
     * States run from IDLE through the start, erase and two segment write-and-acknowledge phases
     * and the stop step, ending in FINISHED or ABORTED.
     */
    public enum DFUTransferStatus {
        IDLE,
        SEND_START_COMMAND,
        WAITING_FOR_ACK_START_COMMAND,
        WAITING_RX_PASSWORD_COMPLETE,
        SEND_ERASE_SEGMENT,
        WAITING_ACK_1ST_SEGMENT_START,
        WAITING_ACK_1ST_SEGMENT_WRITE_CONF_CRC,
        WAITING_ACK_1ST_SEGMENT,
        WAITING_ACK_2ND_SEGMENT_WRITE_CONF_CRC,
        WAITING_ACK_2ND_SEGMENT,
        WAITING_MEMORY_CONTENT,
        SEND_STOP_BSL,
        FINISHED,
        ABORTED
    }
}
