/*
 * Robolectric test that runs BluetoothService against a FakeWatch through AppHost. It checks that
 * requestCommand is refused before connecting. It also checks that, once connected, queued
 * characteristic writes reach the watch one per idle round.
 */
package com.fenriro.b55.bluetooth;


import com.fenriro.b55.entities.CommandWrite;
import com.fenriro.b55.host.AppHost;
import com.fenriro.b55.host.FakeWatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BluetoothServiceTest {

    // requestCommand: refused until connected, then one GATT operation at a time, the next once
    // the watch answered the previous one
    @Test
    public void commandsWaitForTheConnectionThenRunOneAtATime() {
        FakeWatch watch = new FakeWatch().attach();
        BluetoothService service = AppHost.startBluetoothService();
        // The two payloads are built with ServiceWriter so the test can compare the exact bytes
        // stored on the watch.
        byte[] regatta = ServiceWriter.getDataForRegattaSettingsCommand(1, false, 0, true, 10, 3, 1100);
        byte[] alarm = ServiceWriter.getDataForRaceAlarmSettingsCommand(0, 2, 0, 0, 1, false, true);
        byte[] alarmBefore = watch.value(CharFenriroExtended.FENRIRO_RUN_ALARM_SETTINGS);
        // At this point the watch hasn't advertised and startConnection hasn't run, so the request
        // returns false.
        assertFalse(service.requestCommand(new CommandWrite(CharFenriroExtended.FENRIRO_REGATTA_SETTINGS, regatta)));

        watch.advertise();
        service.startConnection();
        // Idling runs the pending looper work, which lets the scan, connect and service discovery
        // complete before the status is checked.
        AppHost.idle();
        assertTrue(service.isStatusConnected());
        assertTrue(service.requestCommand(new CommandWrite(CharFenriroExtended.FENRIRO_REGATTA_SETTINGS, regatta)));
        // Both requests are accepted, but only the first write runs now. The alarm characteristic
        // still holds the value captured before.
        assertTrue(service.requestCommand(new CommandWrite(CharFenriroExtended.FENRIRO_RUN_ALARM_SETTINGS, alarm)));
        assertArrayEquals(regatta, watch.value(CharFenriroExtended.FENRIRO_REGATTA_SETTINGS));
        assertArrayEquals(alarmBefore, watch.value(CharFenriroExtended.FENRIRO_RUN_ALARM_SETTINGS));

        // A second idle lets the watch answer the first write, which releases the queued alarm
        // write.
        AppHost.idle();
        assertArrayEquals(alarm, watch.value(CharFenriroExtended.FENRIRO_RUN_ALARM_SETTINGS));
    }
}
