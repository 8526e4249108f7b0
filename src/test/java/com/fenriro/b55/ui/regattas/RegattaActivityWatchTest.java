package com.fenriro.b55.ui.regattas;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenriro.b55.R;
import com.fenriro.b55.bluetooth.CharFenriro;
import com.fenriro.b55.entities.Regatta;
import com.fenriro.b55.entities.db.RegattaDB;
import com.fenriro.b55.host.FakeWatch;
import com.fenriro.b55.services.DB;
import com.fenriro.b55.ui.DashboardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.realm.Realm;

import static com.fenriro.b55.host.AppHost.*;
import static com.fenriro.b55.ui.regattas.RegattaScreens.openRegattas;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegattaActivityWatchTest {

    @Before
    public void emptyThePhone() {
        Realm realm = DB.getInstance();
        realm.beginTransaction();
        realm.where(RegattaDB.class).findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }

    /**
     * Without a watch in reach the dashboard opens Regattas only when the phone holds one.
     */
    private static void storeAPhoneRegatta() {
        Realm realm = DB.getInstance();
        realm.beginTransaction();
        realm.copyToRealm(new RegattaDB(new Regatta()));
        realm.commitTransaction();
    }

    // J2: on binding the watch's regattas are downloaded, decoded, listed and counted, then the
    // settings are read (the settings button opens its screen only once both arrived)
    @Test
    public void downloadsTheWatchRegattas() {
        RegattaActivity regattas = openRegattas(startWithWatch(FakeWatch.sample()).get()).get();
        assertEquals("3", text(regattas, R.id.times_button_watch_textview_total));

        item(list(regattas), 0);
        Regatta first = (Regatta) shadowOf(regattas).getNextStartedActivity().getSerializableExtra("EXTRA_REGATTA");
        assertEquals(1718960000000L, first.getDepartureTimestamp());
        assertEquals(1718962000000L, first.getArrivalTimeStamp());
        assertEquals(2000000L, first.getTotalTime());
        assertEquals(950, first.getTCF());
        assertEquals(3, first.getSplits().size());
        assertEquals(700000L, first.getSplits().get(2).getSegment());

        click(regattas, R.id.times_button_settings);
        openStarted(regattas, RegattaSettingsActivity.class);
    }

    // J2 without a watch in reach: the empty view
    @Test
    public void notConnectedShowsTheEmptyView() {
        new FakeWatch().attach();
        storeAPhoneRegatta();
        RegattaActivity regattas = openRegattas(start().get()).get();
        assertEquals(View.VISIBLE, regattas.findViewById(android.R.id.empty).getVisibility());
        assertEquals("0", text(regattas, R.id.times_button_watch_textview_total));
    }

    // J2 on a recreated screen (turned): its new lists take the download again; without a watch
    // in reach, the empty view
    @Test
    public void aRecreatedScreenListsTheRegattasAgain() {
        ActivityController<RegattaActivity> regattas = openRegattas(startWithWatch(FakeWatch.sample()).get());
        regattas.recreate();
        idle();
        assertEquals(3, list(regattas.get()).getAdapter().getCount());

        new FakeWatch().attach();
        storeAPhoneRegatta();
        regattas = openRegattas(start().get());
        regattas.recreate();
        idle();
        assertEquals(View.VISIBLE, regattas.get().findViewById(android.R.id.empty).getVisibility());
    }

    // J2 on a phone without Bluetooth LE: processFake's generated regattas fill the list
    @Test
    public void withoutBluetoothLeGeneratedRegattasFillTheList() {
        RegattaActivity regattas = openRegattas(start().get()).get();
        int shown = list(regattas).getAdapter().getCount();
        assertTrue("shown " + shown, shown >= 2 && shown <= 8);
        assertEquals(String.valueOf(shown), text(regattas, R.id.times_button_watch_textview_total));
    }

    // J4 watch side: a long press deletes one regatta (command 3 with its index), delete all
    // deletes them all (index 255), on the watch as in the list; a later download from the
    // emptied watch ends too, and the settings are read again
    @Test
    public void deletesWatchRegattasOnTheWatch() {
        FakeWatch watch = FakeWatch.sample();
        DashboardActivity dashboard = startWithWatch(watch).get();
        ActivityController<RegattaActivity> controller = openRegattas(dashboard);
        RegattaActivity regattas = controller.get();
        ListView list = list(regattas);

        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        confirm();
        assertEquals(2, watch.races.size());
        assertEquals(1718960000L, watch.races.get(0).departure);
        assertEquals(1719150000L, watch.races.get(1).departure);
        assertEquals("2", text(regattas, R.id.times_button_watch_textview_total));

        click(regattas, R.id.regatta_button_deleteall);
        confirm();
        assertTrue(watch.races.isEmpty());
        assertEquals("0", text(regattas, R.id.times_button_watch_textview_total));
        assertEquals(View.VISIBLE, regattas.findViewById(android.R.id.empty).getVisibility());

        controller.pause().stop().destroy();
        regattas = openRegattas(dashboard).get();
        click(regattas, R.id.times_button_settings);
        openStarted(regattas, RegattaSettingsActivity.class);
    }

    // J7 watch side: the TCF picked in the details goes to the watch as command 2
    @Test
    public void watchTcfChangeIsSentToTheWatch() {
        FakeWatch watch = FakeWatch.sample();
        ActivityController<RegattaActivity> regattas = openRegattas(startWithWatch(watch).get());
        item(list(regattas.get()), 2);
        RegattaDetailsActivity details = open(regattas, RegattaDetailsActivity.class).get();

        click(details, R.id.regatta_details_textview_rating_value);
        pick(1, 2, 3, 4);
        details.finish();
        back(details, regattas);

        assertEquals(1234, watch.races.get(2).tcf);
        assertEquals(950, watch.races.get(0).tcf);
    }

    // J15: the watch's time, read on connecting and when Regattas opens on a connected watch, sets
    // the formats; its active regatta menu sends Regattas back to the dashboard
    @Test
    public void followsTheWatchTimeFormatAndActiveMenu() {
        FakeWatch watch = new FakeWatch().attach();
        // 12-hour clock, month before day
        watch.hold(CharFenriro.FENRIRO_TIME, 14, 5, 0, 0x30, 0x30, 21, 6, 24, 0x10);
        storeAPhoneRegatta();
        DashboardActivity dashboard = start().get();
        ActivityController<RegattaActivity> before = openRegattas(dashboard);
        assertFalse(before.get().isAMPM);

        watch.advertise();
        idle();
        assertTrue(before.get().isAMPM);
        assertFalse(before.get().isDDMM);
        before.pause().stop().destroy();

        RegattaActivity regattas = openRegattas(dashboard).get();
        assertTrue(regattas.isAMPM);
        assertFalse(regattas.isDDMM);
        watch.notify(CharFenriro.FENRIRO_GSS_NOTIFY, 0x20, 0);
        idle();
        Intent back = shadowOf(regattas).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
    }
}
