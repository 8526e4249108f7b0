/*
 * Interprets notifications and write confirmations from the device's regatta characteristics and
 * relays them as local broadcasts. handleDataReceived dispatches by characteristic UUID:
 * ServiceReader parses settings payloads, which are broadcast at once. Regatta notifications carry
 * two 10-byte records that manageRegatta assembles into the 20-slot mRegattas array, broadcasting
 * a race when its totals record arrives and an end marker once per list. handleDataSent turns
 * completed writes into confirmation broadcasts, and processFake fills the same array with random
 * regattas and broadcasts them the same way.
 */
package com.fenriro.b55.bluetooth;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.fenriro.b55.entities.CommandRead;
import com.fenriro.b55.entities.CommandWrite;
import com.fenriro.b55.entities.RaceAlarmSettings;
import com.fenriro.b55.entities.Regatta;
import com.fenriro.b55.entities.RegattaSettings;
import com.fenriro.b55.entities.RegattaSplit;

import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;
import java.util.UUID;

import timber.log.Timber;

public class YachtingBluetoothServiceSpecific extends ContextWrapper implements BluetoothServiceInterface {
    public static final String ACTION_REGATTA = "com.fenriro.b55.ACTION_REGATTA";
    public static final String ACTION_REGATTA_SETTINGS = "com.fenriro.b55.ACTION_REGATTA_SETTINGS";
    public static final String EXTRA_REGATTA = "EXTRA_REGATTA";
    public static final String EXTRA_REGATTA_END = "EXTRA_REGATTA_END";
    public static final String EXTRA_REGATTA_WRITTEN = "EXTRA_REGATTA_WRITTEN";
    public static final String EXTRA_REGATTA_S_WRITTEN = "EXTRA_REGATTA_S_WRITTEN";
    public static final String EXTRA_REGATTA_SETTINGS = "EXTRA_REGATTA_SETTINGS";
    public static final String EXTRA_RACEALARM_SETTINGS = "EXTRA_RACEALARM_SETTINGS";
    public static final String EXTRA_RACEALARM_S_WRITTEN = "EXTRA_RACEALARM_S_WRITTEN";
    /**
     * One slot per race number, and manageRegatta indexes it directly, so race numbers of 20 or
     * more throw ArrayIndexOutOfBoundsException.
     */
    private final Regatta[] mRegattas = new Regatta[20];
    private RegattaSettings mRegattaSettings = new RegattaSettings();
    private RaceAlarmSettings mRaceAlarmSettings = new RaceAlarmSettings();

    /**
     * Set once the end-of-list broadcast has gone out and cleared by any race-0 record or by
     * resetRegattas, so the device's end marker triggers at most one end broadcast per list.
     */
    private boolean hasBrodacastedRegattaEnd;

    public YachtingBluetoothServiceSpecific(Context base) {
        // Wraps the application context of base rather than base itself, and every
        // LocalBroadcastManager lookup below uses that context.
        super(base.getApplicationContext());
        Timber.d("BluetoothServiceManager connected");
    }

    @Override
    public ArrayList<CommandRead> handleDataReceived(BluetoothGattCharacteristic characteristic) {
        byte[] data = characteristic.getValue();
        UUID uuid = characteristic.getUuid();
        Timber.d("handleDataReceived " + uuid);

        if (uuid.equals(CharFenriroExtended.FENRIRO_REGATTA_SETTINGS)) {
            mRegattaSettings = ServiceReader.readRegattaSettings(data);
            broadcastRegattaSettings();
        } else if (uuid.equals(CharFenriroExtended.FENRIRO_RUN_ALARM_SETTINGS)) {
            mRaceAlarmSettings = ServiceReader.readRaceAlarmSettings(data);
            broadcastRaceAlarmSettings();
        } else if (uuid.equals(CharFenriroExtended.FENRIRO_REGATTA_NOTIF)) {
            // Each notification holds two 10-byte records, handled in order; a payload shorter
            // than 10 bytes makes copyOfRange throw.
            manageRegatta(Arrays.copyOfRange(data, 0, 10));
            manageRegatta(Arrays.copyOfRange(data, 10, 20));
        }

        return null;
    }

    @Override
    public void handleDataSent(BluetoothGattCharacteristic characteristic) {
        UUID uuid = characteristic.getUuid();
        Timber.d("handleDataSent " + uuid);

        if (uuid.equals(CharFenriroExtended.FENRIRO_REGATTA_COMMAND)) {
            sendBroadcastMessage(new Intent(ACTION_REGATTA).putExtra(EXTRA_REGATTA_WRITTEN, true));
        } else if (uuid.equals(CharFenriroExtended.FENRIRO_REGATTA_SETTINGS)) {
            sendBroadcastMessage(new Intent(ACTION_REGATTA_SETTINGS).putExtra(EXTRA_REGATTA_S_WRITTEN, true));
        } else if (uuid.equals(CharFenriroExtended.FENRIRO_RUN_ALARM_SETTINGS)) {
            sendBroadcastMessage(new Intent(ACTION_REGATTA_SETTINGS).putExtra(EXTRA_RACEALARM_S_WRITTEN, true));
        }
    }


    // Fills mRegattas with randomly generated regattas and broadcasts them
    @Override
    public void processFake(CommandRead commandRead) {
        UUID uuid = commandRead.getCharacteristic();
        // Exact class comparison, so subclasses of CommandWrite are not handled; the written data
        // needs at least two bytes.
        if (commandRead.getClass() == CommandWrite.class) {
            byte[] data = ((CommandWrite) commandRead).getDataToWrite();
            // Only a regatta command with second byte 0xFF is faked, and regattas are generated
            // only when its first byte is also 0x01.
            if (uuid.equals(CharFenriroExtended.FENRIRO_REGATTA_COMMAND) && data[1] == (byte) 0xFF) {
                ArrayList<Regatta> regattas = new ArrayList<>();
                Regatta regatta;
                Random rand = new Random();

                String stringDate1 = "2017-06-01 00:00:00";
                String stringDate2 = "2018-03-06 00:00:00";
                long offset1 = Timestamp.valueOf(stringDate1).getTime();
                long offset2 = Timestamp.valueOf(stringDate2).getTime();
                // Departures are drawn between the two timestamps, which are read in local time;
                // the +1 lets the later bound itself be reached.
                long diff = offset2 - offset1 + 1;

                // Between 2 and 8 regattas, since nextInt(7) yields 0 to 6.
                final int NUMBER_REGATTAS = rand.nextInt(7) + 2;

                if (data[0] == (byte) 0x01) {
                    for (int i = 0; i < NUMBER_REGATTAS; i++) {
                        Timestamp rand_depart_ts = new Timestamp(offset1 + (long) (Math.random() * diff));
                        long rand_depart = rand_depart_ts.getTime();

                        regatta = new Regatta();
                        regatta.setLocal(true);
                        // TCF falls in 800 to 2399.
                        regatta.setTCF(rand.nextInt(1600) + 800);
                        regatta.setDepartureTimestamp(rand_depart);

                        // Each regatta gets 1 to 15 splits.
                        int NUMBER_SPLITS = rand.nextInt(15) + 1;
                        RegattaSplit prevSplit = new RegattaSplit();
                        long arrivalTime = 0;

                        for (int j = 0; j < NUMBER_SPLITS; j++) {
                            RegattaSplit split = new RegattaSplit();
                            split.setNumber(j);

                            // Elapsed time is a running total that grows by 200000 to 659999 ms
                            // per split, and the split date is departure plus that total. Example:
                            // increments of 300000 and then 250000 give times 300000 and 550000,
                            // and the second segment is 250000.
                            arrivalTime += rand.nextInt(460000) + 200000;
                            split.setTime(arrivalTime);
                            split.setDate(rand_depart + arrivalTime);
                            // prevSplit starts as a fresh RegattaSplit, so the first segment is
                            // measured against its default time.
                            split.setSegment(split.getTime() - prevSplit.getTime());

                            regatta.addSplit(split);

                            prevSplit = split;
                        }
                        regatta.setArrivalTimeStamp(rand_depart + arrivalTime);
                        regatta.setTotalTime(arrivalTime);

                        regattas.add(regatta);
                    }

                    // The order comes from Regatta's own compareTo.
                    Collections.sort(regattas);
                    // Numbered in the order sent: number 0 starts a new list on the screen
                    for (int i = 0; i < regattas.size(); i++) {
                        regattas.get(i).setNumber(i);
                    }
                    // At most 8 regattas fill 20 slots, so toArray writes into mRegattas itself
                    // and sets the slot after the last one to null; later slots keep their earlier
                    // contents.
                    regattas.toArray(mRegattas);

                    for (int i = 0; i < regattas.size(); i++) {
                        broadcastRegatta(i);
                    }
                    // Unlike the device path, this end broadcast is sent without checking
                    // hasBrodacastedRegattaEnd.
                    broadCastRegattaEnd();
                }
            }
        }
    }

    private void broadcastRegatta(int index) {
        Intent intent = new Intent(ACTION_REGATTA);
        intent.putExtra(EXTRA_REGATTA, mRegattas[index]);
        sendBroadcastMessage(intent);
    }

    private void broadCastRegattaEnd() {
        hasBrodacastedRegattaEnd = true;
        Intent intent = new Intent(ACTION_REGATTA);
        intent.putExtra(EXTRA_REGATTA_END, true);
        sendBroadcastMessage(intent);
    }

    private void sendBroadcastMessage(Intent message) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(message);
    }

    private void manageRegatta(byte[] data) {

        Timber.d("manageRegatta %s", new BigInteger(data).toString(2));

        // Low 7 bits of the first byte: race number, high bit: local flag
        int raceNumber = data[0] & 0x7F;
        // Example: a first byte of 0x85 gives race 5 with the local flag set, and 0x05 gives race
        // 5 without it.
        boolean isLocal = ((data[0] & 0b10000000) >> 7) == 1;

        byte nEntry = data[1];

        // Race 0 with entry 0 opens a new list, so all earlier regattas are dropped before this
        // record is stored.
        if (raceNumber == 0 && nEntry == 0) {
            Arrays.fill(mRegattas, null);
        }

        // The end marker must be caught before the array is indexed, because both bytes at 0xFF
        // decode to race 127, outside the array.
        if (data[0] == (byte) 0xFF && data[1] == (byte) 0xFF) {
            if (!hasBrodacastedRegattaEnd) {
                broadCastRegattaEnd();
            }
            return;
        }

        if (mRegattas[raceNumber] == null) {
            mRegattas[raceNumber] = new Regatta();
        }

        mRegattas[raceNumber].setNumber(raceNumber);
        mRegattas[raceNumber].setLocal(isLocal);

        // Any race-0 record re-arms the end broadcast for the list now arriving.
        if (raceNumber == 0) {
            hasBrodacastedRegattaEnd = false;
        }

        // The entry byte selects the record kind: 0x33 holds departure and arrival, 0x34 holds
        // total time and TCF, and any other value is a split index. Four-byte times are multiplied
        // by 1000L in long arithmetic to get milliseconds.
        if (nEntry == 0x33) {
            mRegattas[raceNumber].setDepartureTimestamp(ServiceReader.bytesToLong(data[2], data[3], data[4], data[5]) * 1000L);
            mRegattas[raceNumber].setArrivalTimeStamp(ServiceReader.bytesToLong(data[6], data[7], data[8], data[9]) * 1000L);
        } else if (nEntry == 0x34) {
            mRegattas[raceNumber].setTotalTime(ServiceReader.bytesToLong(data[2], data[3], data[4], data[5]) * 1000L);
            mRegattas[raceNumber].setTCF(ServiceReader.bytesToLong(data[6], data[7], data[8], data[9]));
            // A race is broadcast only when its 0x34 record arrives, so its departure, arrival and
            // splits must be stored before then to be included.
            broadcastRegatta(raceNumber);
        } else {
            long time = ServiceReader.bytesToLong(data[2], data[3], data[4], data[5]) * 1000L;
            long date = ServiceReader.bytesToLong(data[6], data[7], data[8], data[9]) * 1000L;

            RegattaSplit regattaSplit = new RegattaSplit(nEntry, time, date);

            if (nEntry == 0x00) {
                regattaSplit.setSegment(time);
            } else {
                // The segment is this split's time minus the previous split's, so split nEntry-1
                // must already be in the list or get throws. Example: split 2 at 900000 ms after
                // split 1 at 600000 ms gives a segment of 300000.
                regattaSplit.setSegment(regattaSplit.getTime() - mRegattas[raceNumber].getSplits().get(nEntry - 1).getTime());
            }

            mRegattas[raceNumber].addSplitAt(nEntry, regattaSplit);
        }
    }


    /**
     * Parsed settings go out on ACTION_REGATTA, not ACTION_REGATTA_SETTINGS, so their receivers
     * must listen for ACTION_REGATTA.
     */
    public void broadcastRegattaSettings() {
        Intent intent = new Intent(ACTION_REGATTA);
        intent.putExtra(EXTRA_REGATTA_SETTINGS, mRegattaSettings);
        sendBroadcastMessage(intent);
    }

    public void broadcastRaceAlarmSettings() {
        Intent intent = new Intent(ACTION_REGATTA);
        intent.putExtra(EXTRA_RACEALARM_SETTINGS, mRaceAlarmSettings);
        sendBroadcastMessage(intent);
    }

    /**
     * Clears every slot and re-arms the end broadcast, the same state a new device list starts
     * from.
     */
    public void resetRegattas() {
        for (int i = 0; i < mRegattas.length; i++) {
            mRegattas[i] = null;
        }
        hasBrodacastedRegattaEnd = false;
    }

    /**
     * Replaces the stored settings without broadcasting them.
     */
    public void setRegattaSettings(RegattaSettings regattaSettings) {
        mRegattaSettings = regattaSettings;
    }

    public void setRaceAlarmSettings(RaceAlarmSettings settings) {
        mRaceAlarmSettings = settings;
    }
}
