/*
 * Routes a dashboard menu tap to the matching screen. When isKonic is false, it first counts the
 * saved records for the tapped position in Realm. A count of zero or less shows a connection error
 * and starts a reconnect; otherwise every active menu is disabled. The position is then remapped,
 * and the switch starts the matching activity unless that entry's ActiveMenu flag is set, in which
 * case an error message is shown instead.
 */
package com.fenriro.b55.utils;

import android.content.Context;
import android.content.Intent;

import com.fenriro.b55.entities.ActiveMenu;
import com.fenriro.b55.entities.NotificationSettings;
import com.fenriro.b55.entities.RunDB;
import com.fenriro.b55.entities.db.RegattaDB;
import com.fenriro.b55.services.DB;
import com.fenriro.b55.ui.DashboardActivity;
import com.fenriro.b55.ui.NotificationSettingsActivity;
import com.fenriro.b55.ui.TimerActivity;
import com.fenriro.b55.ui.chronos.ChronoActivity;
import com.fenriro.b55.ui.regattas.RegattaActivity;

import io.realm.Realm;

public class DashboardRedirection {

    public static void redirect(int position, Context ctx, ActiveMenu activeMenu, boolean isAccurException, NotificationSettings notificationSettings, boolean isKonic) {
        if (!isKonic) {
            // The count uses the position before the shift below.
            int savedQuantity = getSavedQuantityForPosition(position, isAccurException);
            if (savedQuantity <= 0) {
                handleNotConnectedWatch(ctx);
                return;
            }
            activeMenu.disableAllActiveMenu();
        }
        // Without isAccurException, positions 2 and above move up by one, so the Regattas case is
        // reached only when isAccurException is true. For example, position 2 opens TimerActivity
        // and position 3 opens the notification settings.
        if (!isAccurException && position > 1) {
            position++;
        }
        switch (position) {
            case 0: // Chrono
                if (!activeMenu.isChronoAddActive()) {
                    Intent intentChrono = new Intent(ctx, ChronoActivity.class);
                    // ChronoActivity serves both the Chrono and LapTimer entries, told apart by
                    // the EXTRA_CHRONO_IS_LAPTIMER extra.
                    intentChrono.putExtra("EXTRA_CHRONO_IS_LAPTIMER", false);
                    ctx.startActivity(intentChrono);
                } else {
                    Utils.displayActiveMenuErrorMessage(ctx);
                }
                break;
            case 1: // LapTimer
                if (!activeMenu.isLapTimerActive()) {
                    Intent intentLap = new Intent(ctx, ChronoActivity.class);
                    intentLap.putExtra("EXTRA_CHRONO_IS_LAPTIMER", true);
                    ctx.startActivity(intentLap);
                } else {
                    Utils.displayActiveMenuErrorMessage(ctx);
                }
                break;
            case 2: // Regattas
                if (!activeMenu.isRegattaActive()) {
                    Intent intentRegatta = new Intent(ctx, RegattaActivity.class);
                    ctx.startActivity(intentRegatta);
                } else {
                    Utils.displayActiveMenuErrorMessage(ctx);
                }
                break;
            case 3: // Timer
                if (!activeMenu.isTimerActive()) {
                    Intent intentTimer = new Intent(ctx, TimerActivity.class);
                    ctx.startActivity(intentTimer);
                } else {
                    Utils.displayActiveMenuErrorMessage(ctx);
                }
                break;
            case 4: // Notification
                if (!activeMenu.isNotificationSettingsActive()) {
                    Intent intentSettings = new Intent(ctx, NotificationSettingsActivity.class);
                    intentSettings.putExtra("EXTRA_NOTIFICATIONSETTINGS", notificationSettings);
                    ctx.startActivity(intentSettings);
                } else {
                    Utils.displayActiveMenuErrorMessage(ctx);
                }
                break;
        }
    }

    /**
     * Counts RunDB rows with isLapTimer false for position 0 and true for position 1, and
     * RegattaDB rows for position 2. Counting happens only when isAccurException is true or
     * position is at most 1; every other case returns 0. The long count is narrowed to int.
     */
    public static int getSavedQuantityForPosition(int position, boolean isAccurException) {
        Realm realm = DB.getInstance();
        long count = 0;
        if (isAccurException || position <= 1) {
            switch (position) {
                case 0:
                    count = realm.where(RunDB.class).equalTo("isLapTimer", false).count();
                    break;
                case 1:
                    count = realm.where(RunDB.class).equalTo("isLapTimer", true).count();
                    break;
                case 2:
                    count = realm.where(RegattaDB.class).count();
                    break;
            }
        }
        realm.close();
        return (int) count;
    }

    /**
     * ctx must be a DashboardActivity, or the cast throws ClassCastException. After the error
     * message, its mBtServiceConnection is asked to start a connection.
     */
    private static void handleNotConnectedWatch(Context ctx) {
        Utils.displayConnectionErrorMessage(ctx);
        ((DashboardActivity) ctx).mBtServiceConnection.startConnection();
    }
}
