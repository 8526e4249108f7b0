package com.fenriro.b55.ui.regattas;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenriro.b55.R;
import com.fenriro.b55.entities.db.RegattaBoatDB;
import com.fenriro.b55.entities.db.RegattaDB;
import com.fenriro.b55.host.AppHost;
import com.fenriro.b55.services.DB;
import com.fenriro.b55.ui.DashboardActivity;
import com.shawnlin.numberpicker.NumberPicker;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts the app and moves between the regatta screens as the system does (the
 * screen left is paused, extras and results travel parcelled, the screen returned to resumes).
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
        item((ListView) dashboard.get().findViewById(R.id.dashboard_listview), 2);
        return open(dashboard, RegattaActivity.class);
    }

    /**
     * Taps Regattas on the dashboard and opens the screen, bound to BluetoothService.
     */
    static ActivityController<RegattaActivity> openRegattas(DashboardActivity dashboard) {
        item((ListView) dashboard.findViewById(R.id.dashboard_listview), 2);
        ActivityController<RegattaActivity> regattas = AppHost.openStarted(dashboard, RegattaActivity.class);
        idle();
        return regattas;
    }

    /** Saves all watch regattas and opens the details of the phone tab's row. */
    static ActivityController<RegattaDetailsActivity> openPhoneDetails(ActivityController<RegattaActivity> regattas, int row) {
        click(regattas.get(), R.id.regatta_button_saveall);
        click(regattas.get(), R.id.times_button_phone);
        item(list(regattas.get()), row);
        return open(regattas, RegattaDetailsActivity.class);
    }

    static <T extends Activity> ActivityController<T> open(ActivityController<?> from, Class<T> type) {
        from.pause().stop();
        ActivityController<T> opened = AppHost.openStarted(from.get(), type);
        idle();
        return opened;
    }

    /** Hands the finished screen's result to the screen that started it, which then resumes. */
    static void back(Activity from, ActivityController<?> to) {
        Intent request = shadowOf(to.get()).getNextStartedActivityForResult().intent;
        Intent result = shadowOf(from).getResultIntent();
        shadowOf(to.get()).receiveResult(request, shadowOf(from).getResultCode(), result == null ? null : AppHost.parcelled(result));
        to.restart().resume();
        idle();
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    static void item(ListView list, int position) {
        shadowOf(list).performItemClick(position);
        idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Answers the dialog shown last with its positive button. */
    static void confirm() {
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Sets the digit columns of the number picker shown last and taps OK. */
    static void pick(int... digits) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup columns = dialog.findViewById(R.id.numberpicker_dialog_np_container);
        for (int i = 0; i < digits.length; i++) {
            ((NumberPicker) columns.getChildAt(i)).setValue(digits[i]);
        }
        confirm();
    }

    static ListView list(Activity activity) {
        return activity.findViewById(android.R.id.list);
    }

    /** The texts of a list's row, as its adapter builds it. */
    static String row(ListView list, int position) {
        return AppHost.text(list.getAdapter().getView(position, null, list));
    }

    static String text(Activity activity, int id) {
        return AppHost.text(activity.findViewById(id)).trim();
    }
}
