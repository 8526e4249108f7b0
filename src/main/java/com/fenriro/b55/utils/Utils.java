package com.fenriro.b55.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenriro.b55.R;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class Utils {

    /**
     * Time formatter for the watch's timestamps and for durations. It works in UTC: the watch's
     * timestamps carry its clock reading (local or UTC, see Regatta.isLocal), and a duration in
     * milliseconds given as a Date then reads as its hours, minutes and seconds.
     * @param isAMPM true for a 12-hour clock with its AM/PM marker, false for 24 hours.
     * @param withSeconds true to show the seconds.
     */
    public static SimpleDateFormat prepareTimeFormatter(boolean isAMPM, boolean withSeconds) {
        String pattern = (isAMPM ? "hh:mm" : "HH:mm") + (withSeconds ? ":ss" : "") + (isAMPM ? " a" : "");
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.getDefault());
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter;
    }

    /**
     * Date formatter in UTC, like prepareTimeFormatter, so a date and a time shown side by side
     * read the same clock.
     * @param isDDMM true for day-month-year order, false for year-month-day order (as the regatta details show dates).
     */
    public static SimpleDateFormat prepareDateFormatter(boolean isDDMM) {
        SimpleDateFormat formatter = new SimpleDateFormat(isDDMM ? "dd.MM.yyyy" : "yyyy.MM.dd", Locale.getDefault());
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter;
    }

    /**
     * Cleans a formatted time for display: some locales write the AM/PM marker with dots and
     * non-breaking spaces ("a. m."), which become "am" here; surrounding spaces are trimmed.
     */
    public static String cleanTimeText(String text) {
        String clean = text.replace('\u00A0', ' ').replace('\u202F', ' ').replace(".", "").trim();
        // "a m" (dots removed) becomes "am"
        return clean.replaceAll("(?i)\\b([ap]) (m)$", "$1$2");
    }

    /**
     * Tints a menu or submenu icon.
     * @param isSelected the icon is the selected one.
     * @param isEnabled the icon can be used; a disabled icon is dark grey.
     * @param isMenu true for the menu buttons, whose selected icon is white on the selected
     *               background; false for the submenu icons, whose selected icon takes the accent
     *               color.
     */
    public static void tintImageView(Context ctx, ImageView imageView, boolean isSelected, boolean isEnabled, boolean isMenu) {
        int colorRes;
        if (!isEnabled) {
            colorRes = R.color.gray_dark;
        } else if (isSelected) {
            colorRes = isMenu ? R.color.white : R.color.main_color_alternative;
        } else {
            colorRes = R.color.gray_light;
        }
        tintImageView(ctx, imageView, colorRes);
    }

    public static void tintImageView(Context ctx, ImageView imageView, int colorRes) {
        imageView.setColorFilter(ContextCompat.getColor(ctx, colorRes));
    }

    /**
     * (3723) gives "01:02:03" and (90061) gives "01 DAY 01:01:01".
     */
    public static String getDHMSFormatted(long seconds) {
        return getDHMSFormatted((int) (seconds / 86400), (int) (seconds % 86400 / 3600),
                (int) (seconds % 3600 / 60), (int) (seconds % 60));
    }

    /**
     * "hh:mm:ss" without days, otherwise "dd DAY(S) hh:mm:ss": the shape the time pickers split
     * back on whitespace (days are token 0, the time token 2).
     */
    public static String getDHMSFormatted(int days, int hours, int minutes, int seconds) {
        if (days == 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d %s %02d:%02d:%02d", days, days == 1 ? "DAY" : "DAYS", hours, minutes, seconds);
    }

    public static long getDHMSinSeconds(int days, int hours, int minutes, int seconds) {
        return days * 86400L + hours * 3600L + minutes * 60L + seconds;
    }

    public static boolean isOnline(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void openKeyboard(Context ctx, View view) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void closeKeyboard(Context ctx, View view) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The watch is not connected (or sent nothing for this menu).
     */
    public static void displayConnectionErrorMessage(Context ctx) {
        Toast.makeText(ctx, R.string.error_connection_message, Toast.LENGTH_LONG).show();
    }

    /**
     * The menu is in use on the watch, so the phone can't open it.
     */
    public static void displayActiveMenuErrorMessage(Context ctx) {
        Toast.makeText(ctx, R.string.error_activemenu_message, Toast.LENGTH_LONG).show();
    }
}
