package com.fenriro.b55.ui.regattas;

import com.fenriro.b55.R;
import com.fenriro.b55.entities.db.RegattaBoatDB;
import com.fenriro.b55.entities.db.RegattaDB;
import com.fenriro.b55.host.AppHost;
import com.fenriro.b55.services.DB;
import com.fenriro.b55.ui.DashboardActivity;

import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import static com.fenriro.b55.host.AppHost.*;

/**
 * Test helper: starts the app and opens the regatta screens as the system does (the screen left
 * is paused, extras and results travel parcelled, the screen returned to resumes), and formats
 * times and dates as these screens show them, in UTC.
 */
final class RegattaScreens {

    private RegattaScreens() {
    }

    /**
     * Empties the store, starts the app and taps Regattas: the watch tab lists the watch-less
     * mode's regattas.
     */
    static ActivityController<RegattaActivity> openRegattas() {
        DB.getInstance().where(RegattaDB.class).findAll().deleteAllFromRealm();
        DB.getInstance().where(RegattaBoatDB.class).findAll().deleteAllFromRealm();
        ActivityController<?> dashboard = AppHost.start();
        item(dashboard.get().findViewById(R.id.dashboard_listview), 2);
        return open(dashboard, RegattaActivity.class);
    }

    /**
     * Taps Regattas on the dashboard and opens the screen, bound to BluetoothService.
     */
    static ActivityController<RegattaActivity> openRegattas(DashboardActivity dashboard) {
        return openMenu(dashboard, 2, RegattaActivity.class);
    }

    /** Saves all watch regattas and opens the details of the phone tab's row. */
    static ActivityController<RegattaDetailsActivity> openPhoneDetails(ActivityController<RegattaActivity> regattas, int row) {
        click(regattas.get(), R.id.regatta_button_saveall);
        click(regattas.get(), R.id.times_button_phone);
        item(list(regattas.get()), row);
        return open(regattas, RegattaDetailsActivity.class);
    }

    static String hms(long millis) {
        return utc("HH:mm:ss", millis);
    }

    static String date(long millis) {
        return utc("dd.MM.yyyy", millis);
    }

    private static String utc(String pattern, long millis) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(new Date(millis));
    }
}
