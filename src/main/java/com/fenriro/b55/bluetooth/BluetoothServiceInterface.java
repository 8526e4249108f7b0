package com.fenriro.b55.bluetooth;

import android.bluetooth.BluetoothGattCharacteristic;

import com.fenriro.b55.entities.CommandRead;

import java.util.ArrayList;

/**
 * The part of BluetoothService that knows what the characteristics of one product mean.
 */
public interface BluetoothServiceInterface {

    /**
     * A value read from or notified by the watch. Returns the commands to request next, or null.
     */
    ArrayList<CommandRead> handleDataReceived(BluetoothGattCharacteristic characteristic);

    /**
     * A value the watch acknowledged as written.
     */
    void handleDataSent(BluetoothGattCharacteristic characteristic);

    /**
     * Answers a command without a watch (phone without Bluetooth LE).
     */
    void processFake(CommandRead commandRead);
}
