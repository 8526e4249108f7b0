package com.fenriro.b55.ui.regattas;

import android.view.View;
import android.widget.TextView;

import com.fenriro.b55.R;
import com.fenriro.b55.bluetooth.CharFenriroExtended;
import com.fenriro.b55.bluetooth.ServiceReader;
import com.fenriro.b55.host.AppHost;
import com.fenriro.b55.host.FakeWatch;
import com.fenriro.b55.ui.DashboardActivity;
import com.fenriro.b55.ui.elements.SegmentedGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.fenriro.b55.host.AppHost.click;
import static com.fenriro.b55.host.AppHost.idle;
import static com.fenriro.b55.ui.regattas.RegattaScreens.openRegattas;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegattaSettingsFragmentTest {

    /**
     * A new watch for each test, since JUnit builds a new instance of the class per test method.
     * It keeps the values the app writes to it.
     */
    private final FakeWatch mWatch = FakeWatch.sample();
    private DashboardActivity mDashboard;
    private ActivityController<RegattaActivity> mRegattas;

    /**
     * Regattas, after the download and the settings reads, then its settings button.
     */
    private RegattaSettingsActivity openSettings() {
        mDashboard = AppHost.startWithWatch(mWatch).get();
        mRegattas = openRegattas(mDashboard);
        return reopenSettings();
    }

    private RegattaSettingsActivity reopenSettings() {
        click(mRegattas.get(), R.id.times_button_settings);
        return AppHost.open(mRegattas, RegattaSettingsActivity.class).get();
    }

    // J10: the screen shows the settings read from the watch; Synchronize writes both edited
    // settings, and the watch's acknowledgements stop the animation; back on Regattas, the
    // settings open as written
    @Test
    public void synchronizeWritesBothSettingsToTheWatch() {
        RegattaSettingsActivity settings = openSettings();
        // 5 is the countdown the sample watch holds, read while the screens opened.
        assertEquals("5", ((TextView) settings.findViewById(R.id.regatta_settings_countdown)).getText().toString());

        settings.findViewById(R.id.regatta_settings_checkedtextview_flash).performClick();
        ((SegmentedGroup) settings.findViewById(R.id.regatta_settings_segmentedgroup_alarm)).check(R.id.regatta_settings_radiobutton_alarm_both);
        settings.findViewById(R.id.regatta_settings_alarm_checkedtextview_recurring).performClick();
        // Three edits before syncing: flash toggled off, alarm set to both, recurring toggled on.
        // The overlay stays visible until the watch's acknowledgements are handled on the main
        // looper.
        settings.findViewById(R.id.button_synchronization).performClick();
        View overlay = settings.findViewById(R.id.layout_overlay);
        assertEquals(View.VISIBLE, overlay.getVisibility());

        // Running the looper delivers the acknowledgements. The overlay then hides, and the watch
        // holds flash off, the countdown still at 5, and the alarm type and recurring flag set
        // above.
        idle();
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(ServiceReader.readRegattaSettings(mWatch.value(CharFenriroExtended.FENRIRO_REGATTA_SETTINGS)).hasFlash);
        assertEquals(5, ServiceReader.readRegattaSettings(mWatch.value(CharFenriroExtended.FENRIRO_REGATTA_SETTINGS)).countDown);
        assertEquals(2, ServiceReader.readRaceAlarmSettings(mWatch.value(CharFenriroExtended.FENRIRO_RUN_ALARM_SETTINGS)).alarmType);
        assertTrue(ServiceReader.readRaceAlarmSettings(mWatch.value(CharFenriroExtended.FENRIRO_RUN_ALARM_SETTINGS)).isRecurring);

        // Finishes first, as pressing back does, before the result goes to Regattas. Reopening
        // then checks that the alarm choice is read back as written.
        settings.finish();
        AppHost.back(settings, mRegattas);
        settings = reopenSettings();
        assertEquals(R.id.regatta_settings_radiobutton_alarm_both, ((SegmentedGroup) settings.findViewById(R.id.regatta_settings_segmentedgroup_alarm)).getCheckedRadioButtonId());
    }

    // J10 when the watch went away: the connection error, nothing written, and a reconnect
    @Test
    public void synchronizeWithoutConnectionShowsTheErrorAndReconnects() {
        RegattaSettingsActivity settings = openSettings();
        // Disconnects after opening, so the reads succeed and only the write meets no connection.
        mWatch.disconnect();
        settings.findViewById(R.id.regatta_settings_checkedtextview_flash).performClick();
        settings.findViewById(R.id.button_synchronization).performClick();

        // The error shows at once and the overlay never appears. The watch still has flash on,
        // since the toggle was not written.
        assertEquals(settings.getString(R.string.error_connection_message), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, settings.findViewById(R.id.layout_overlay).getVisibility());
        assertTrue(ServiceReader.readRegattaSettings(mWatch.value(CharFenriroExtended.FENRIRO_REGATTA_SETTINGS)).hasFlash);
        // Idling lets the reconnect run, after which the dashboard's service reports connected.
        idle();
        assertTrue(mDashboard.mBtServiceConnection.getBluetoothService().isStatusConnected());
    }
}
