/*
 * Runs as a bound service that finds the watch by a BLE scan, keeps one GATT connection and
 * serializes reads, writes and notification changes on it. startConnection starts a scan, the
 * first result stops it and opens GATT, the connected state starts service discovery, and a
 * successful discovery marks the service connected and queues a time read. requestCommand fills
 * mQueue and runNext starts commands while mBusy is false; read, write and descriptor callbacks
 * clear it through operationDone. Values read or notified pass through dataReceived, and a
 * disconnect clears the queue and closes GATT.
 */
package com.fenriro.b55.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.ParcelUuid;
import android.support.v4.content.LocalBroadcastManager;

import com.fenriro.b55.entities.CommandNotification;
import com.fenriro.b55.entities.CommandRead;
import com.fenriro.b55.entities.CommandWrite;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

import timber.log.Timber;

/**
 * Holds the GATT connection to the watch. Requested commands run one at a time: the next starts
 * when the callback of the previous one arrives. On a phone without Bluetooth LE the service counts
 * as connected and hands every command to the specific part's processFake.
 */
public class BluetoothService extends android.app.Service {
    /**
     * Local broadcast action and extra pairs: dataReceived sends the decoded time under EXTRA_TIME
     * with ACTION_TIME, and the decoded active menu under EXTRA_ACTIVEMENU with ACTION_ACTIVEMENU.
     */
    public static final String ACTION_TIME = "com.fenriro.b55.ACTION_TIME";
    public static final String EXTRA_TIME = "com.fenriro.b55.EXTRA_TIME";
    public static final String ACTION_ACTIVEMENU = "com.fenriro.b55.ACTION_ACTIVEMENU";
    public static final String EXTRA_ACTIVEMENU = "com.fenriro.b55.EXTRA_ACTIVEMENU";
    /**
     * The standard client characteristic configuration descriptor, written in execute to switch a
     * characteristic's notifications on or off at the watch.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final IBinder mBinder = new LocalBinder();
    /**
     * Commands waiting to run, in request order, guarded by the service's monitor and emptied on
     * disconnect.
     */
    private final ArrayDeque<CommandRead> mQueue = new ArrayDeque<>();
    private BluetoothServiceInterface mYachtingSpecific;
    private BluetoothLeScanner mScanner;
    /**
     * A non-null value means connecting or connected, which makes startConnection a no-op; it is
     * set to null on disconnect and in onDestroy.
     */
    private BluetoothGatt mGatt;
    /**
     * Volatile because GATT callbacks write it and isStatusConnected reads it without taking the
     * lock.
     */
    private volatile boolean mConnected;
    /**
     * True while a GATT operation waits for its callback.
     */
    private boolean mBusy;

    /**
     * onBind returns this, so clients in the same process, such as BluetoothServiceConnection, get
     * the service object directly.
     */
    public class LocalBinder extends Binder {
        public BluetoothService getService() {
            return BluetoothService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mYachtingSpecific = new YachtingBluetoothServiceSpecific(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        // Stopping the scan first sets mScanner to null, so a late scan result is ignored instead
        // of opening a connection on a destroyed service.
        stopScan();
        if (mGatt != null) {
            mGatt.close();
            mGatt = null;
        }
        super.onDestroy();
    }

    public BluetoothServiceInterface getYachtingSpecific() {
        return mYachtingSpecific;
    }

    private boolean isFake() {
        // Queried on each call; without the BLE feature every command goes to processFake and the
        // status always reads connected.
        return !getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isStatusConnected() {
        return isFake() || mConnected;
    }

    /**
     * Scans for a watch advertising the extended service and connects to the first one found.
     * Does nothing while scanning or connected.
     */
    public synchronized void startConnection() {
        // A non-null mScanner means a scan is running and a non-null mGatt means a connection
        // exists, so a repeated call changes nothing.
        if (isFake() || mScanner != null || mGatt != null) {
            return;
        }
        BluetoothLeScanner scanner = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter().getBluetoothLeScanner();
        // No scanner while Bluetooth is off
        if (scanner == null) {
            Timber.w("Bluetooth is off");
            return;
        }
        mScanner = scanner;
        ScanFilter filter = new ScanFilter.Builder().setServiceUuid(new ParcelUuid(Service.FENRIRO_ADVERTISING)).build();
        mScanner.startScan(Collections.singletonList(filter), new ScanSettings.Builder().build(), mScanCallback);
        Timber.d("Scan started");
    }

    private synchronized void stopScan() {
        if (mScanner != null) {
            mScanner.stopScan(mScanCallback);
            mScanner = null;
        }
    }

    /**
     * Returns false when not connected; otherwise the command is queued (or answered by
     * processFake without a watch).
     */
    public synchronized boolean requestCommand(CommandRead command) {
        // Until service discovery succeeds, mConnected is false, so commands are refused rather
        // than queued.
        if (!isStatusConnected()) {
            return false;
        }
        if (isFake()) {
            getYachtingSpecific().processFake(command);
            return true;
        }
        // The command only queues here; runNext starts it at once if nothing is in flight,
        // otherwise a later operationDone does.
        mQueue.add(command);
        runNext();
        return true;
    }

    /**
     * Starts queued commands until one waits for its callback. A callback may arrive before its
     * GATT call returns, and then has already run the following commands.
     */
    private synchronized void runNext() {
        while (!mBusy && mGatt != null && !mQueue.isEmpty()) {
            // Set before execute so that a callback arriving during the GATT call sees busy and
            // its own operationDone drains the queue; if nothing started, the flag is cleared and
            // the loop moves on, dropping that command.
            mBusy = true;
            if (!execute(mQueue.poll())) {
                mBusy = false;
            }
        }
    }

    /**
     * Read, write and descriptor callbacks call this whatever their status, so a failed operation
     * still lets the queue continue.
     */
    private synchronized void operationDone() {
        mBusy = false;
        runNext();
    }

    /**
     * Returns whether a GATT operation was started (and so a callback will follow).
     */
    private boolean execute(CommandRead command) {
        UUID uuid = command.getCharacteristic();
        // Extended characteristics are looked up in the extended service and all others in the
        // standard one; a missing service counts like a missing characteristic.
        BluetoothGattService service = mGatt.getService(CharFenriroExtended.has(uuid) ? Service.FENRIRO_EXTENDED : Service.FENRIRO_STANDARD);
        BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(uuid);
        if (characteristic == null) {
            Timber.w("Characteristic not found %s", uuid);
            return false;
        }
        // Both command subclasses extend CommandRead, so they are tested first and a plain
        // CommandRead falls through to a read.
        if (command instanceof CommandNotification) {
            boolean enable = ((CommandNotification) command).isEnable();
            mGatt.setCharacteristicNotification(characteristic, enable);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
            if (descriptor == null) {
                // Without the descriptor no callback will follow, so returning false lets runNext
                // go on to the next command.
                return false;
            }
            descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            return mGatt.writeDescriptor(descriptor);
        } else if (command instanceof CommandWrite) {
            characteristic.setValue(((CommandWrite) command).getDataToWrite());
            return mGatt.writeCharacteristic(characteristic);
        }
        return mGatt.readCharacteristic(characteristic);
    }

    /**
     * A value read or notified: extended characteristics go to the specific part, the time and
     * the active menu are broadcast.
     */
    private void dataReceived(BluetoothGattCharacteristic characteristic) {
        UUID uuid = characteristic.getUuid();
        if (CharFenriroExtended.has(uuid)) {
            // Commands returned by the specific part are requested in turn, so one received value
            // can chain further reads or writes.
            ArrayList<CommandRead> commands = getYachtingSpecific().handleDataReceived(characteristic);
            if (commands != null) {
                for (CommandRead command : commands) {
                    requestCommand(command);
                }
            }
        } else if (CharFenriro.FENRIRO_TIME.equals(uuid)) {
            broadcast(new Intent(ACTION_TIME).putExtra(EXTRA_TIME, ServiceReader.readTime(characteristic.getValue())));
        } else if (CharFenriro.FENRIRO_GSS_NOTIFY.equals(uuid)) {
            broadcast(new Intent(ACTION_ACTIVEMENU).putExtra(EXTRA_ACTIVEMENU, ServiceReader.readActiveMenu(characteristic.getValue())));
        }
    }

    private void broadcast(Intent intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            synchronized (BluetoothService.this) {
                // Results arriving after the scan stopped are ignored, so only the first watch
                // found gets a connection.
                if (mScanner == null) {
                    return;
                }
                Timber.d("Watch found %s", result.getDevice().getAddress());
                stopScan();
                // autoConnect is false, so this is a direct connection attempt to the found
                // device.
                mGatt = result.getDevice().connectGatt(BluetoothService.this, false, mGattCallback);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            Timber.w("Scan failed %d", errorCode);
            // Clearing mScanner lets a later startConnection scan again.
            stopScan();
        }
    };

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Timber.d("Connection state %d", newState);
            synchronized (BluetoothService.this) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    mGatt = gatt;
                    // Commands cannot find services before discovery ends; onServicesDiscovered
                    // then sets mConnected.
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // Pending commands are dropped, not replayed; clearing mBusy and mGatt lets a
                    // later startConnection build a new connection.
                    mConnected = false;
                    mBusy = false;
                    mQueue.clear();
                    gatt.close();
                    mGatt = null;
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // A failed discovery leaves mConnected false, so requestCommand keeps refusing
                // commands.
                mConnected = true;
                Timber.d("Connected");
                requestCommand(new CommandRead(CharFenriro.FENRIRO_TIME));
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                dataReceived(characteristic);
            }
            operationDone();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                getYachtingSpecific().handleDataSent(characteristic);
            }
            operationDone();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            operationDone();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Notifications are not queued operations, so the value is decoded without calling
            // operationDone.
            dataReceived(characteristic);
        }
    };
}
