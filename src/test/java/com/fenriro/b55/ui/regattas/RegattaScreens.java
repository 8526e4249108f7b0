package com.fenriro.b55.ui.regattas;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenriro.b55.R;
import com.fenriro.b55.entities.db.RegattaBoatDB;
import com.fenriro.b55.entities.db.RegattaDB;
import com.fenriro.b55.host.AppHost;
import com.fenriro.b55.services.DB;
import com.shawnlin.numberpicker.NumberPicker;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import static org.junit.Assert.assertEquals;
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
     * mode's regattas. That mode numbers them before sorting them, so a download may start the list
     * again midway: the screen is opened again until it lists two at least.
     */
    static ActivityController<RegattaActivity> openRegattas() {
        DB.getInstance().where(RegattaDB.class).findAll().deleteAllFromRealm();
        DB.getInstance().where(RegattaBoatDB.class).findAll().deleteAllFromRealm();
        // A new process: FileProvider keeps the paths it shares in a static cache, which may hold
        // the folders of a test before
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        ActivityController<?> dashboard = AppHost.start();
        while (true) {
            item((ListView) dashboard.get().findViewById(R.id.dashboard_listview), 2);
            ActivityController<RegattaActivity> regattas = open(dashboard, RegattaActivity.class);
            if (list(regattas.get()).getCount() >= 2) {
                return regattas;
            }
            regattas.pause().stop().destroy();
            dashboard.restart().resume();
        }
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
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> opened = Robolectric.buildActivity(type, parcelled(intent)).setup();
        idle();
        return opened;
    }

    /** Hands the finished screen's result to the screen that started it, which then resumes. */
    static void back(Activity from, ActivityController<?> to) {
        Intent request = shadowOf(to.get()).getNextStartedActivityForResult().intent;
        Intent result = shadowOf(from).getResultIntent();
        shadowOf(to.get()).receiveResult(request, shadowOf(from).getResultCode(), result == null ? null : parcelled(result));
        to.restart().resume();
        idle();
    }

    static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        copy.setExtrasClassLoader(RegattaScreens.class.getClassLoader());
        return copy;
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
        return text(list.getAdapter().getView(position, null, list));
    }

    /** The visible texts of a view, one per line. */
    static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.findViewById(id)).trim();
    }
}
