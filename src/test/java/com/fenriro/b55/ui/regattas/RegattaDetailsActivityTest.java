/*
 * Robolectric tests for the regatta details screen and the splits list opened from it. Details are
 * opened in three ways: from a watch row, from a phone row through openPhoneDetails, or built
 * directly from an intent carrying EXTRA_REGATTA, EXTRA_REGATTA_POSITION and EXTRA_IS_WATCH. The
 * shown values are checked against the regatta's fields formatted by date and hms. The tests also
 * check the result codes the details return to RegattaActivity, the stored record read through
 * stored(), the chart columns, the exported CSV lines and the rows of the splits list.
 */
package com.fenriro.b55.ui.regattas;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.fenriro.b55.R;
import com.fenriro.b55.entities.Regatta;
import com.fenriro.b55.entities.RegattaSplit;
import com.fenriro.b55.entities.db.RegattaDB;
import com.fenriro.b55.services.DB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.view.ColumnChartView;

import static com.fenriro.b55.host.AppHost.*;
import static com.fenriro.b55.ui.regattas.RegattaScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegattaDetailsActivityTest {

    /**
     * Returns the first RegattaDB in the Realm store, or null when none is stored. The tests
     * compare it with what the details show or save.
     */
    private static RegattaDB stored() {
        return DB.getInstance().where(RegattaDB.class).findFirst();
    }

    // J7 (watch regatta): the values shown; a TCF from the picker, then save: result 1004 stores
    // the regatta with that TCF and the watch's regatta takes it; delete removes the watch's one
    @Test
    public void watchRegattaTcfSaveAndDelete() {
        ActivityController<RegattaActivity> regattas = openRegattas();
        int count = list(regattas.get()).getCount();
        item(list(regattas.get()), 0);
        RegattaDetailsActivity details = open(regattas, RegattaDetailsActivity.class).get();
        // The regatta passed in the launch intent is the reference for every value checked below.
        Regatta regatta = (Regatta) details.getIntent().getSerializableExtra("EXTRA_REGATTA");
        // A watch regatta without a phone name is shown as "Regatta" plus a two-digit number. The
        // first row reads "Regatta 01".
        assertEquals("Regatta 01", text(details, R.id.regatta_edittext_name));
        assertEquals(date(regatta.getDepartureTimestamp()), text(details, R.id.regatta_details_textview_startdate_value));
        assertEquals("Start time (Local)", text(details, R.id.regatta_details_textview_starttime_label));
        assertEquals(hms(regatta.getDepartureTimestamp()), text(details, R.id.regatta_details_textview_starttime_value));
        assertEquals(hms(regatta.getArrivalTimeStamp()), text(details, R.id.regatta_details_textview_arrivaltime_value));
        assertEquals(hms(regatta.getTotalTime()), text(details, R.id.regatta_details_textview_totaltime_value));
        assertEquals(hms(regatta.getTotalCorrectedTime()), text(details, R.id.regatta_details_textview_totalcorrected_value));

        click(details, R.id.regatta_details_textview_rating_value);
        pick(1, 2, 3, 4);
        assertEquals("1234", text(details, R.id.regatta_details_textview_rating_value));
        // The corrected time is total time × TCF / 1000. A total of 2,000,000 ms with TCF 1234
        // gives 2,468,000 ms.
        assertEquals(hms(regatta.getTotalTime() * 1234 / 1000), text(details, R.id.regatta_details_textview_totalcorrected_value));
        click(details, R.id.regatta_details_button_save);
        // Saving a watch regatta returns DETAILS_RESULT_SAVE_AND_CHANGE, which leads
        // RegattaActivity to store it with the new TCF.
        assertEquals(RegattaActivity.DETAILS_RESULT_SAVE_AND_CHANGE, shadowOf(details).getResultCode());
        back(details, regattas);
        assertEquals(1234, stored().getTcf());
        // The saved regatta now appears once on the phone tab.
        assertEquals("1", text(regattas.get(), R.id.times_button_phone_textview_total));

        item(list(regattas.get()), 0);
        details = open(regattas, RegattaDetailsActivity.class).get();
        // Reopening the same watch row shows the stored TCF, and save is hidden because the
        // regatta is already on the phone.
        assertEquals("1234", text(details, R.id.regatta_details_textview_rating_value));
        assertEquals(View.GONE, details.findViewById(R.id.regatta_details_button_save).getVisibility());
        click(details, R.id.regatta_details_button_delete);
        confirm();
        back(details, regattas);
        // Deleting from watch details removes the regatta from the watch total. The phone copy
        // stays, so the phone total is still "1".
        assertEquals(String.valueOf(count - 1), text(regattas.get(), R.id.times_button_watch_textview_total));
        assertEquals("1", text(regattas.get(), R.id.times_button_phone_textview_total));
    }

    // J7 (phone regatta) and J4 from the details: a rename is stored; delete removes the regatta
    // from the store, the phone list and its count
    @Test
    public void phoneRegattaRenameAndDelete() {
        ActivityController<RegattaActivity> regattas = openRegattas();
        RegattaDetailsActivity details = openPhoneDetails(regattas, 0).get();
        // The phone count is taken so the list and total can be checked after the delete.
        int count = regattas.get().getPhoneRegattas().size();
        EditText name = details.findViewById(R.id.regatta_edittext_name);
        assertEquals(stored().getName(), name.getText().toString());
        // Phone regattas are already stored, so their details never show save.
        assertEquals(View.GONE, details.findViewById(R.id.regatta_details_button_save).getVisibility());
        name.setText("Cup");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // For a phone regatta the rename is written to the store on Done, with no save step.
        assertEquals("Cup", stored().getName());

        // The departure is kept to look the record up once it has been deleted.
        long departure = stored().getDepartureTimestamp();
        click(details, R.id.regatta_details_button_delete);
        confirm();
        // Deleting returns DETAILS_RESULT_DELETE, and the regattas screen then removes the regatta
        // from store, list and count.
        assertEquals(RegattaActivity.DETAILS_RESULT_DELETE, shadowOf(details).getResultCode());
        back(details, regattas);
        assertNull(DB.getInstance().where(RegattaDB.class).equalTo("departureTimestamp", departure).findFirst());
        assertEquals(count - 1, list(regattas.get()).getCount());
        assertEquals(String.valueOf(count - 1), text(regattas.get(), R.id.times_button_phone_textview_total));
    }

    // J8 with the details' chart and export: one column per split; the export mails the regatta
    // with the separator chosen in the preferences; the split list shows its title, the departure,
    // one row per split and the arrival with the last leg
    @Test
    public void splitsChartListAndExport() throws Exception {
        ActivityController<RegattaActivity> regattas = openRegattas();
        ActivityController<RegattaDetailsActivity> controller = openPhoneDetails(regattas, 0);
        RegattaDetailsActivity details = controller.get();
        Regatta regatta = (Regatta) details.getIntent().getSerializableExtra("EXTRA_REGATTA");
        List<RegattaSplit> splits = regatta.getSplits();
        // The split count field shows the number of splits in the regatta.
        assertEquals(String.valueOf(splits.size()), text(details, R.id.regatta_details_textview_splitqty));

        click(details, R.id.times_submenu_imageview_chart);
        List<Column> columns = ((ColumnChartView) details.findViewById(R.id.chart)).getColumnChartData().getColumns();
        assertEquals(splits.size(), columns.size());
        for (int i = 0; i < splits.size(); i++) {
            // Each column is the split's segment converted from milliseconds to float seconds. A
            // 700000 ms segment gives 700.0.
            assertEquals(splits.get(i).getSegment() / 1000f, columns.get(i).getValues().get(0).getValue(), 0);
        }

        // Setting PREFS_CSV_FORMAT_IS_COMMA to false selects ";" as the separator, as the line
        // check below expects. commit writes it before the export reads it.
        details.getSharedPreferences("PREFS_FENRIRO", Context.MODE_PRIVATE).edit().putBoolean("PREFS_CSV_FORMAT_IS_COMMA", false).commit();
        click(details, R.id.times_submenu_imageview_export);
        // The mail intent is nested in the started intent's EXTRA_INTENT, and its EXTRA_STREAM Uri
        // names the file in the cache directory.
        Uri uri = shadowOf(details).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        String[] csv = new String(Files.readAllBytes(new File(details.getCacheDir(), uri.getLastPathSegment()).toPath()), "UTF-8").split("\n");
        // The CSV has the header, one line for the regatta and one line per split, so 2 + n lines.
        assertEquals(2 + splits.size(), csv.length);
        assertEquals(details.getString(R.string.regatta_export_header), csv[0]);
        // Only the start of the regatta line, up to and including "Local;", is compared: the name,
        // the departure date, then the time zone label.
        assertEquals(regatta.getName() + ";" + date(regatta.getDepartureTimestamp()) + ";Local;", csv[1].substring(0, csv[1].indexOf("Local;") + 6));

        // The screen is switched back from the chart to the list view before the splits row is
        // clicked.
        click(details, R.id.times_submenu_imageview_list);
        click(details, R.id.regatta_details_layout_splits);
        RegattaSplitsActivity splitsScreen = open(controller, RegattaSplitsActivity.class).get();
        assertEquals(regatta.getName() + " / Splits", text(splitsScreen, R.id.regatta_splits_title_textview));
        ListView list = list(splitsScreen);
        // The list has a start row, one row per split and a finish row, so n + 2 rows.
        assertEquals(splits.size() + 2, list.getAdapter().getCount());
        assertEquals("Start\n" + date(regatta.getDepartureTimestamp()) + "\n" + hms(regatta.getDepartureTimestamp()) + "\n", row(list, 0));
        for (int i = 0; i < splits.size(); i++) {
            RegattaSplit split = splits.get(i);
            // A split row shows its number in two digits, its date and time, its elapsed time and
            // its segment.
            assertEquals(String.format("Split %02d\n%s / %s\n%s\n%s\n", i + 1, date(split.getDate()), hms(split.getDate()),
                    hms(split.getTime()), hms(split.getSegment())), row(list, i + 1));
        }
        // The finish row's last leg is total time minus the last split's elapsed time.
        assertEquals("Finish\n" + date(regatta.getArrivalTimeStamp()) + " / " + hms(regatta.getArrivalTimeStamp()) + "\n"
                + hms(regatta.getTotalTime()) + "\n" + hms(regatta.getTotalTime() - splits.get(splits.size() - 1).getTime()) + "\n",
                row(list, splits.size() + 1));
    }

    // without splits the details hide the submenu (no chart, no export) and the splits row
    @Test
    public void detailsWithoutSplitsHideTheSubmenu() {
        // A one-hour regatta with no splits, built by hand instead of being taken from a list.
        Regatta regatta = new Regatta();
        regatta.setDepartureTimestamp(1500000000000L);
        regatta.setArrivalTimeStamp(1500003600000L);
        regatta.setTotalTime(3600000L);
        regatta.setTCF(1000);
        // Position 3 and the watch flag are passed directly, so the default name should become
        // "Regatta 03".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegattaDetailsActivity.class)
                .putExtra("EXTRA_REGATTA", regatta).putExtra("EXTRA_REGATTA_POSITION", 3).putExtra("EXTRA_IS_WATCH", true);
        RegattaDetailsActivity details = Robolectric.buildActivity(RegattaDetailsActivity.class, intent).setup().get();
        assertEquals("Regatta 03", text(details, R.id.regatta_edittext_name));
        // Without splits, the chart and export submenu is hidden, and the splits row is hidden
        // too.
        assertEquals(View.GONE, details.findViewById(R.id.times_submenu_layout).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.regatta_details_layout_splits).getVisibility());
    }
}
