package com.fenriro.b55.host;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.fenriro.b55.bluetooth.CharFenriro;
import com.fenriro.b55.bluetooth.CharFenriroExtended;
import com.fenriro.b55.bluetooth.Service;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the sailing watch (a Bluetooth LE device), driving Robolectric's Bluetooth shadows;
 * written from the app's own formats (ServiceReader, manageRegatta, ServiceWriter), not from any
 * firmware. It advertises FENRIRO_ADVERTISING and serves the standard and extended services.
 * Regatta commands {command, index[, tcf high, tcf low]}: 1 with 255 notifies its regattas on
 * FENRIRO_REGATTA_NOTIF (20-byte packets of two 10-byte entries: each one's splits, 0x33
 * departure/arrival, 0x34 total time/TCF; then 0xFF 0xFF), 2 changes a TCF, 3 deletes one (255:
 * all). Reads answer the held values, writes are kept, callers written are recorded.
 */
public class FakeWatch {

    private static final String ADDRESS = "C0:B5:50:00:00:01";
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * A regatta as the watch keeps it: departure in seconds since 1970, split times in seconds
     * from the departure, the last one being the arrival.
     */
    public static class Race {
        public final long departure;
        public final long[] splits;
        public int tcf;

        public Race(long departure, int tcf, long... splits) {
            this.departure = departure;
            this.tcf = tcf;
            this.splits = splits;
        }
    }

    public final List<Race> races = new ArrayList<>();
    public final List<String> calls = new ArrayList<>();
    private final Map<UUID, BluetoothGattCharacteristic> mChars = new HashMap<>();
    private final BluetoothGattService mStandard = new BluetoothGattService(Service.FENRIRO_STANDARD, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattService mExtended = new BluetoothGattService(Service.FENRIRO_EXTENDED, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private BluetoothDevice mDevice;
    private BluetoothGatt mGatt;
    private BluetoothGattCallback mApp;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public FakeWatch() {
        add(mStandard, CharFenriro.FENRIRO_TIME, 14, 5, 0, 0x30, 0x30, 21, 6, 24, 0x20);
        add(mStandard, CharFenriro.FENRIRO_GSS_NOTIFY, 0, 0);
        add(mExtended, CharFenriroExtended.FENRIRO_REGATTA_COMMAND);
        add(mExtended, CharFenriroExtended.FENRIRO_REGATTA_NOTIF);
        // Buzzer, flash, local time, recall; 5 min countdown, 2 min recall, TCF 1000
        add(mExtended, CharFenriroExtended.FENRIRO_REGATTA_SETTINGS, 0x78, 5, 2, 0x03, 0xE8);
        // 1 h 30 min, vibrate, enabled
        add(mExtended, CharFenriroExtended.FENRIRO_RUN_ALARM_SETTINGS, 0, 1, 30, 0, 0x10);
        add(mExtended, CharFenriroExtended.FENRIRO_NOTIFICATION);
    }

    // Three regattas of June 2024
    public static FakeWatch sample() {
        FakeWatch watch = new FakeWatch();
        watch.races.add(new Race(1718960000L, 950, 600, 1300, 2000));
        watch.races.add(new Race(1719050000L, 1100, 900));
        watch.races.add(new Race(1719150000L, 1000, 500, 1000));
        return watch;
    }

    private void add(BluetoothGattService service, UUID uuid, int... value) {
        // Read, write, notify
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, 0x1A, 0x11);
        c.addDescriptor(new BluetoothGattDescriptor(CCC, 0x10));
        service.addCharacteristic(c);
        mChars.put(uuid, c);
        hold(uuid, value);
    }

    /**
     * Sets a held value, as the watch's own menus would.
     */
    public void hold(UUID uuid, int... value) {
        byte[] bytes = new byte[value.length];
        for (int i = 0; i < value.length; i++) {
            bytes[i] = (byte) value[i];
        }
        mChars.get(uuid).setValue(bytes);
    }

    public byte[] value(UUID uuid) {
        return mChars.get(uuid).getValue();
    }

    /**
     * Makes the phone one with Bluetooth LE, switched on, that can reach this watch.
     */
    public FakeWatch attach() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        mDevice = adapter.getRemoteDevice(ADDRESS);
        shadowOf(mDevice).setGattConnectionInterceptor(this::connect);
        return this;
    }

    /**
     * Starts advertising: seen by the scans running now and by later ones.
     */
    public void advertise() {
        // Flags, then the complete list of 128-bit service UUIDs, little-endian
        UUID uuid = Service.FENRIRO_ADVERTISING;
        byte[] record = ByteBuffer.allocate(21).order(ByteOrder.LITTLE_ENDIAN).put(new byte[]{2, 0x01, 0x06, 17, 0x07})
                .putLong(uuid.getLeastSignificantBits()).putLong(uuid.getMostSignificantBits()).array();
        ScanResult result = new ScanResult(mDevice, ScanRecord.parseFromBytes(record), -50, 0);
        ShadowBluetoothLeScanner scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        scanner.addScanResult(result);
        for (ShadowBluetoothLeScanner.ScanParams scan : new ArrayList<>(scanner.getActiveScans())) {
            if (scan.scanFilters().stream().anyMatch(filter -> filter.matches(result))) {
                scan.scanCallback().onScanResult(1, result);
            }
        }
    }

    /**
     * A phone's connectGatt reached the watch: it connects a moment later.
     */
    private void connect(BluetoothGatt gatt) {
        final ShadowBluetoothGatt shadow = shadowOf(gatt);
        mGatt = gatt;
        mApp = shadow.getGattCallback();
        shadow.setGattCallback(mLink);
        shadow.addDiscoverableService(mStandard);
        shadow.addDiscoverableService(mExtended);
        mHandler.post(() -> shadow.notifyConnection(ADDRESS));
    }

    /**
     * Drops the link, as when out of range for a moment; it keeps advertising.
     */
    public void disconnect() {
        shadowOf(mGatt).notifyDisconnection(ADDRESS);
    }

    /**
     * Notifies the value if the phone enabled its notifications.
     */
    public void notify(UUID uuid, int... value) {
        hold(uuid, value);
        send(mChars.get(uuid));
    }

    private void send(BluetoothGattCharacteristic c) {
        if (mApp != null && Arrays.equals(c.getDescriptor(CCC).getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
            mApp.onCharacteristicChanged(mGatt, c, c.getValue());
        }
    }

    private void written(UUID uuid, byte[] v) {
        if (uuid.equals(CharFenriroExtended.FENRIRO_NOTIFICATION)) {
            calls.add(new String(v, StandardCharsets.UTF_8));
        } else if (uuid.equals(CharFenriroExtended.FENRIRO_REGATTA_COMMAND)) {
            int index = v[1] & 0xFF;
            if (v[0] == 1 && index == 255) {
                sendRaces();
            } else if (v[0] == 2) {
                races.get(index).tcf = (v[2] & 0xFF) << 8 | (v[3] & 0xFF);
            } else if (v[0] == 3 && index == 255) {
                races.clear();
            } else if (v[0] == 3) {
                races.remove(index);
            }
        }
    }

    private void sendRaces() {
        int count = 1;
        for (Race race : races) {
            count += race.splits.length + 2;
        }
        ByteBuffer entries = ByteBuffer.allocate(count * 10);
        for (int i = 0; i < races.size(); i++) {
            Race race = races.get(i);
            long total = race.splits[race.splits.length - 1];
            for (int j = 0; j < race.splits.length; j++) {
                entry(entries, i, j, race.splits[j], race.departure + race.splits[j]);
            }
            entry(entries, i, 0x33, race.departure, race.departure + total);
            entry(entries, i, 0x34, total, race.tcf);
        }
        entry(entries, 0xFF, 0xFF, -1, -1);
        // An odd count leaves half a packet: 0xFF, read as a second end marker
        byte[] all = Arrays.copyOf(entries.array(), (count + 1) / 2 * 20);
        Arrays.fill(all, count * 10, all.length, (byte) 0xFF);
        BluetoothGattCharacteristic c = mChars.get(CharFenriroExtended.FENRIRO_REGATTA_NOTIF);
        for (int p = 0; p < all.length; p += 20) {
            c.setValue(Arrays.copyOfRange(all, p, p + 20));
            send(c);
        }
    }

    private static void entry(ByteBuffer entries, int race, int code, long a, long b) {
        entries.put((byte) race).put((byte) code).putInt((int) a).putInt((int) b);
    }

    /**
     * The watch's side: answers each operation a moment later, and acts on what was written.
     */
    private final BluetoothGattCallback mLink = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            mApp.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            mApp.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, byte[] value, int status) {
            mHandler.post(() -> mApp.onCharacteristicRead(gatt, c, value, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            byte[] value = c.getValue();
            mHandler.post(() -> {
                mApp.onCharacteristicWrite(gatt, c, status);
                written(c.getUuid(), value);
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            mHandler.post(() -> mApp.onDescriptorWrite(gatt, descriptor, status));
        }
    };
}
