package com.fenriro.b55.bluetooth;

import android.app.Application;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.fenriro.b55.entities.Regatta;
import com.fenriro.b55.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class YachtingBluetoothServiceSpecificTest {

    // manageRegatta: a regatta's entries span two packets; its 0x34 entry sends it, and the end
    // marker (then 0xFF padding) ends the download once
    @Test
    public void regattaAcrossTwoPacketsThenTheEndMarker() {
        Application app = RuntimeEnvironment.getApplication();
        final List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(YachtingBluetoothServiceSpecific.ACTION_REGATTA));
        YachtingBluetoothServiceSpecific specific = new YachtingBluetoothServiceSpecific(app);
        BluetoothGattCharacteristic notif = new BluetoothGattCharacteristic(CharFenriroExtended.FENRIRO_REGATTA_NOTIF, 0, 0);

        // Local regatta 0: splits at 600 s and 1300 s, departure 1000000 s, TCF 950
        notif.setValue(ByteBuffer.allocate(20).put(new byte[]{(byte) 0x80, 0}).putInt(600).putInt(1000600)
                .put(new byte[]{(byte) 0x80, 1}).putInt(1300).putInt(1001300).array());
        specific.handleDataReceived(notif);
        notif.setValue(ByteBuffer.allocate(20).put(new byte[]{(byte) 0x80, 0x33}).putInt(1000000).putInt(1001300)
                .put(new byte[]{(byte) 0x80, 0x34}).putInt(1300).putInt(950).array());
        specific.handleDataReceived(notif);
        byte[] end = new byte[20];
        Arrays.fill(end, (byte) 0xFF);
        notif.setValue(end);
        specific.handleDataReceived(notif);
        AppHost.idle();

        assertEquals(2, received.size());
        Regatta regatta = (Regatta) received.get(0).getSerializableExtra(YachtingBluetoothServiceSpecific.EXTRA_REGATTA);
        assertTrue(regatta.isLocal());
        assertEquals(0, regatta.getNumber());
        assertEquals(1000000000L, regatta.getDepartureTimestamp());
        assertEquals(1001300000L, regatta.getArrivalTimeStamp());
        assertEquals(1300000L, regatta.getTotalTime());
        assertEquals(950, regatta.getTCF());
        assertEquals(2, regatta.getSplits().size());
        assertEquals(1001300000L, regatta.getSplits().get(1).getDate());
        assertEquals(700000L, regatta.getSplits().get(1).getSegment());
        assertTrue(received.get(1).getBooleanExtra(YachtingBluetoothServiceSpecific.EXTRA_REGATTA_END, false));
    }
}
