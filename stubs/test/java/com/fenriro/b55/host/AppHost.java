package com.fenriro.b55.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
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
import com.fenriro.b55.bluetooth.BluetoothService;
import com.fenriro.b55.ui.DashboardActivity;
import com.shawnlin.numberpicker.NumberPicker;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the Android system's part in starting the app, shared by the start command and the
 * tests. Robolectric doesn't create a bound service by itself: the host creates the real
 * BluetoothService and hands its binder to every bind, then starts the launcher activity. Below
 * that, the user's moves the tests share: taps, dialogs and screen changes.
 */
public final class AppHost {

    private AppHost() {
    }

    /**
     * Creates BluetoothService as the system would on the first bind, and serves its binder.
     */
    public static BluetoothService startBluetoothService() {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothService service = Robolectric.buildService(BluetoothService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothService.class),
                service.onBind(new Intent(app, BluetoothService.class)));
        return service;
    }

    /**
     * Starts the app from its launcher activity.
     */
    public static ActivityController<DashboardActivity> start() {
        // A new process: FileProvider keeps the folders it shares in a static cache, which may
        // hold those of an earlier run in this JVM
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        startBluetoothService();
        return Robolectric.buildActivity(DashboardActivity.class).setup();
    }

    /**
     * Starts the app on a phone with Bluetooth LE, with the watch stand-in advertising nearby.
     */
    public static ActivityController<DashboardActivity> startWithWatch(FakeWatch watch) {
        watch.attach().advertise();
        return start();
    }

    /**
     * Opens the activity that the given one started last, as the system would: its extras
     * travel parcelled.
     */
    public static <T extends Activity> ActivityController<T> openStarted(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("not started: " + type.getSimpleName() + ", but " + intent);
        }
        return Robolectric.buildActivity(type, parcelled(intent)).setup();
    }

    /**
     * Taps the dashboard menu's entry at this position and opens the screen it starts.
     */
    public static <T extends Activity> ActivityController<T> openMenu(Activity dashboard, int position, Class<T> type) {
        item(dashboard.findViewById(R.id.dashboard_listview), position);
        ActivityController<T> opened = openStarted(dashboard, type);
        idle();
        return opened;
    }

    /**
     * Leaves the screen (paused, stopped) for the one it started last.
     */
    public static <T extends Activity> ActivityController<T> open(ActivityController<?> from, Class<T> type) {
        from.pause().stop();
        ActivityController<T> opened = openStarted(from.get(), type);
        idle();
        return opened;
    }

    /**
     * Hands the finished screen's result, parcelled, to the screen that started it, which then
     * resumes.
     */
    public static void back(Activity from, ActivityController<?> to) {
        Intent request = shadowOf(to.get()).getNextStartedActivityForResult().intent;
        Intent result = shadowOf(from).getResultIntent();
        shadowOf(to.get()).receiveResult(request, shadowOf(from).getResultCode(), result == null ? null : parcelled(result));
        to.restart().resume();
        idle();
    }

    public static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        copy.setExtrasClassLoader(AppHost.class.getClassLoader());
        return copy;
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static void item(ListView list, int position) {
        shadowOf(list).performItemClick(position);
        idle();
    }

    /** Answers the dialog shown last with its positive button. */
    public static void confirm() {
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Sets the digit columns of the number picker shown last and confirms. */
    public static void pick(int... digits) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup columns = dialog.findViewById(R.id.numberpicker_dialog_np_container);
        for (int i = 0; i < digits.length; i++) {
            ((NumberPicker) columns.getChildAt(i)).setValue(digits[i]);
        }
        confirm();
    }

    public static ListView list(Activity activity) {
        return activity.findViewById(android.R.id.list);
    }

    /** The texts of a list's row, as its adapter builds it. */
    public static String row(ListView list, int position) {
        return text(list.getAdapter().getView(position, null, list));
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The texts the screen shows, one line per visible text view, in layout order.
     */
    public static String screenText(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    /**
     * The texts a view shows, one line per visible text view, in layout order.
     */
    public static String text(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }
}
