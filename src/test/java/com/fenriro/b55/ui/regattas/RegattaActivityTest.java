/*
 * Robolectric tests for the regattas screen and its watch and phone tabs. openRegattas from
 * RegattaScreens opens the screen with the watch's regattas listed. The tests switch tabs by
 * clicking, copy regattas to the Realm store through save-all or through the details screen, and
 * then compare three things: the RegattaDB rows reached through DB.getInstance(), the list rows,
 * and the counts on the tab buttons. Later tests also check the save-all button's visibility, the
 * chart columns and the exported CSV file. name and stored give the expected default phone name
 * and the number of stored regattas that the assertions compare against.
 */
package com.fenriro.b55.ui.regattas;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.fenriro.b55.R;
import com.fenriro.b55.entities.Boat;
import com.fenriro.b55.entities.Regatta;
import com.fenriro.b55.entities.db.RegattaBoatDB;
import com.fenriro.b55.entities.db.RegattaDB;
import com.fenriro.b55.services.DB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.view.ColumnChartView;

import static com.fenriro.b55.host.AppHost.*;
import static com.fenriro.b55.ui.regattas.RegattaScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegattaActivityTest {

    /**
     * Expected phone name for a regatta saved without a phone-side name. It is "Race " followed by
     * its departure date as formatted by RegattaScreens.date.
     */
    private static String name(Regatta regatta) {
        return "Race " + date(regatta.getDepartureTimestamp());
    }

    /**
     * Counts every RegattaDB record in the Realm store. The tests compare this count with the list
     * and tab totals.
     */
    private static long stored() {
        return DB.getInstance().where(RegattaDB.class).count();
    }

    // J3: save-all stores the watch regattas named "Race <date>"; the phone tab lists them in
    // departure order with their count, and RegattasLoader returns them
    @Test
    public void saveAllKeepsTheWatchRegattasOnThePhone() {
        // The watch tab is shown first, so count is the number of watch regattas.
        RegattaActivity regattas = openRegattas().get();
        int count = list(regattas).getCount();
        // The watch tab total matches its list, and the phone total is "0" because nothing has
        // been stored yet.
        assertEquals(String.valueOf(count), text(regattas, R.id.times_button_watch_textview_total));
        assertEquals("0", text(regattas, R.id.times_button_phone_textview_total));

        click(regattas, R.id.regatta_button_saveall);
        // Once every watch regatta is on the phone, save-all hides itself.
        assertEquals(View.GONE, regattas.findViewById(R.id.regatta_button_saveall).getVisibility());
        assertEquals(String.valueOf(count), text(regattas, R.id.times_button_phone_textview_total));
        click(regattas, R.id.times_button_phone);
        // loadInBackground is called directly on the calling thread, so the loader's result can be
        // compared with what the phone tab lists.
        List<Regatta> loaded = new RegattasLoader(regattas).loadInBackground();
        assertEquals(count, loaded.size());
        assertEquals(count, list(regattas).getCount());
        for (int i = 0; i < count; i++) {
            assertEquals(name(loaded.get(i)), loaded.get(i).getName());
            // Phone rows are numbered from 01 in two digits, then the name. The first row reads
            // "01. Race <date>" plus a newline.
            assertEquals(String.format("%02d. %s\n", i + 1, loaded.get(i).getName()), row(list(regattas), i));
            // Departures must strictly increase. For i == 0 the short-circuit skips get(i - 1),
            // which would otherwise ask for index -1.
            assertTrue(i == 0 || loaded.get(i - 1).getDepartureTimestamp() < loaded.get(i).getDepartureTimestamp());
        }
    }

    // saveRegatta: a regatta already stored is updated, not added twice, and keeps the name and
    // boats given on the phone; the new ones get "Race <date>"
    @Test
    public void saveAllUpdatesStoredRegattasAndNamesNewOnes() {
        // The controller is kept, not only the activity, because open and back need it to move to
        // the details screen and back.
        ActivityController<RegattaActivity> regattas = openRegattas();
        int count = list(regattas.get()).getCount();
        item(list(regattas.get()), 0);
        RegattaDetailsActivity details = open(regattas, RegattaDetailsActivity.class).get();
        click(details, R.id.regatta_details_button_save);
        back(details, regattas);
        // Saving from the details stores just the first watch regatta, so exactly one record
        // exists.
        assertEquals(1, stored());
        RegattaDB record = DB.getInstance().where(RegattaDB.class).findFirst();
        // A boat is added straight to the stored record, outside the screen, so the test can later
        // check that save-all does not drop boats already stored.
        record.getBoats().add(DB.getInstance().copyToRealm(new RegattaBoatDB(new Boat("Swift", 900, false))));

        click(regattas.get(), R.id.times_button_phone);
        item(list(regattas.get()), 0);
        details = open(regattas, RegattaDetailsActivity.class).get();
        android.widget.EditText name = details.findViewById(R.id.regatta_edittext_name);
        name.setText("Cup");
        // Done commits the rename "Cup" for the stored regatta.
        name.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        back(details, regattas);

        click(regattas.get(), R.id.times_button_watch);
        click(regattas.get(), R.id.regatta_button_saveall);
        // The stored count equals the watch count, not count + 1, so the regatta saved earlier was
        // updated rather than added twice.
        assertEquals(count, stored());
        List<Regatta> phone = regattas.get().getPhoneRegattas();
        // The renamed regatta comes first on the phone tab and keeps "Cup" after save-all instead
        // of being renamed "Race <date>".
        assertEquals("Cup", phone.get(0).getName());
        // The record is found again by its departure timestamp, and its boat "Swift" must still be
        // there after save-all.
        assertEquals("Swift", DB.getInstance().where(RegattaDB.class).equalTo("departureTimestamp",
                record.getDepartureTimestamp()).findFirst().getBoats().get(0).getName());
        // The loop starts at 1 to skip the renamed regatta. Every other regatta was new to the
        // store and gets the default name.
        for (int i = 1; i < count; i++) {
            assertEquals(name(phone.get(i)), phone.get(i).getName());
        }
    }

    // J4 (phone side) with updateSaveAllButtonState: long press and delete-all remove from the
    // store, the list and the count; save-all shows while a watch regatta is not on the phone
    @Test
    public void deletesFollowTheStoreListCountAndSaveAll() {
        ActivityController<RegattaActivity> controller = openRegattas();
        RegattaActivity regattas = controller.get();
        int count = list(regattas).getCount();
        // Everything is stored first, so the phone tab holds count regattas before any delete.
        click(regattas, R.id.regatta_button_saveall);
        click(regattas, R.id.times_button_phone);
        // The first regatta's departure is kept so the store can be searched for it after the
        // deletion.
        long first = regattas.getPhoneRegattas().get(0).getDepartureTimestamp();
        ListView phone = list(regattas);
        // The long-press listener is called directly for position 0, which opens a confirmation
        // instead of deleting at once.
        phone.getOnItemLongClickListener().onItemLongClick(phone, phone.getChildAt(0), 0, 0);
        confirm();
        assertEquals(count - 1, stored());
        // The deleted regatta is looked up by departure, and no record may remain.
        assertNull(DB.getInstance().where(RegattaDB.class).equalTo("departureTimestamp", first).findFirst());
        assertEquals(count - 1, list(regattas).getCount());
        assertEquals(String.valueOf(count - 1), text(regattas, R.id.times_button_phone_textview_total));

        click(regattas, R.id.times_button_watch);
        // The deleted regatta is still on the watch but no longer on the phone, so save-all shows
        // again.
        assertEquals(View.VISIBLE, regattas.findViewById(R.id.regatta_button_saveall).getVisibility());
        // Row 0's view is built from the adapter with a null convertView. Its saved marker is
        // hidden because that first watch regatta is the one just removed from the phone.
        assertEquals(View.GONE, list(regattas).getAdapter().getView(0, null, list(regattas))
                .findViewById(R.id.regatta_list_element_imageview_saved).getVisibility());

        click(regattas, R.id.times_button_phone);
        // Delete all on the phone tab empties the store, the list, the count and shows the empty
        // view.
        click(regattas, R.id.regatta_button_deleteall);
        confirm();
        assertEquals(0, stored());
        assertEquals(0, list(regattas).getCount());
        assertEquals("0", text(regattas, R.id.times_button_phone_textview_total));
        assertEquals(View.VISIBLE, regattas.findViewById(android.R.id.empty).getVisibility());

        click(regattas, R.id.times_button_watch);
        // Delete all on the watch tab brings its total to "0".
        click(regattas, R.id.regatta_button_deleteall);
        confirm();
        assertEquals("0", text(regattas, R.id.times_button_watch_textview_total));
        // Pausing and resuming makes the screen recompute its state. With no watch regattas left,
        // save-all stays hidden.
        controller.pause().resume();
        assertEquals(View.GONE, regattas.findViewById(R.id.regatta_button_saveall).getVisibility());
    }

    // J5: one column per regatta, its height the duration in seconds, on both tabs, in departure
    // order even when the last was saved first; the chart icon does nothing on an empty list
    @Test
    public void chartShowsOneColumnPerRegatta() {
        ActivityController<RegattaActivity> controller = openRegattas();
        RegattaActivity regattas = controller.get();
        click(regattas, R.id.times_button_phone);
        // With nothing stored, the chart icon on the phone tab leaves the list fragment in the
        // container.
        click(regattas, R.id.times_submenu_imageview_chart);
        assertTrue(regattas.getSupportFragmentManager().findFragmentById(R.id.container) instanceof RegattaListFragment);

        click(regattas, R.id.times_button_watch);
        // The last watch regatta is saved first through its details, before save-all stores the
        // rest. This checks that the chart still follows departure order.
        item(list(regattas), list(regattas).getCount() - 1);
        RegattaDetailsActivity details = open(controller, RegattaDetailsActivity.class).get();
        click(details, R.id.regatta_details_button_save);
        back(details, controller);
        click(regattas, R.id.regatta_button_saveall);
        // Both tabs are checked against getPhoneRegattas, since after save-all they hold the same
        // regattas in departure order.
        for (int tab : new int[]{R.id.times_button_watch, R.id.times_button_phone}) {
            click(regattas, tab);
            click(regattas, R.id.times_submenu_imageview_chart);
            ColumnChartView chart = regattas.findViewById(R.id.chart);
            List<Column> columns = chart.getColumnChartData().getColumns();
            List<Regatta> phone = regattas.getPhoneRegattas();
            assertEquals(phone.size(), columns.size());
            float top = 0;
            for (int i = 0; i < columns.size(); i++) {
                // The duration is computed with long division and then widened to float. An
                // arrival 2,000,000 ms after departure gives 2000 seconds.
                float seconds = (phone.get(i).getArrivalTimeStamp() - phone.get(i).getDepartureTimestamp()) / 1000L;
                assertEquals(seconds, columns.get(i).getValues().get(0).getValue(), 0);
                top = Math.max(top, seconds);
            }
            // The viewport top equals the tallest column, which is the longest regatta in seconds.
            assertEquals(top, chart.getMaximumViewport().top, 0);
        }
    }

    // J6: the mail icon writes the exporter's text to regatta_export.csv and offers it to a mail
    // app; a second export gives the same file; an empty list sends nothing
    @Test
    public void exportSendsTheCsvFileByMail() throws IOException {
        RegattaActivity regattas = openRegattas().get();
        int count = list(regattas).getCount();
        String csv = null;
        // The export runs twice, and the second file must have exactly the same text as the first.
        for (int i = 0; i < 2; i++) {
            click(regattas, R.id.times_submenu_imageview_export);
            Intent chooser = shadowOf(regattas).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, mail.getAction());
            assertEquals("Regatta export", mail.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals("The exported data is attached as a CSV file.", mail.getStringExtra(Intent.EXTRA_TEXT));
            Uri file = mail.getParcelableExtra(Intent.EXTRA_STREAM);
            // Each export uses the same file name, exports/regatta_export.csv, under the app's
            // file provider authority.
            assertEquals("content://com.fenriro.b55.fileprovider/exports/regatta_export.csv", file.toString());
            // The file is read from the cache directory by the Uri's last path segment.
            String text = new String(Files.readAllBytes(new File(regattas.getCacheDir(), file.getLastPathSegment()).toPath()), "UTF-8");
            assertTrue(csv == null || csv.equals(text));
            csv = text;
        }
        // The CSV begins with the header line "Regatta,Departure date,".
        assertTrue(csv.startsWith("Regatta,Departure date,"));
        int lines = 0;
        for (String line : csv.split("\n")) {
            // Only data lines look like "Regatta NN," followed by a digit. Their number must equal
            // the watch regatta count, one per regatta.
            lines += line.matches("Regatta \\d\\d,\\d.*") ? 1 : 0;
        }
        assertEquals(count, lines);

        click(regattas, R.id.times_button_phone);
        click(regattas, R.id.times_submenu_imageview_export);
        // The phone tab is empty here, so exporting starts no activity.
        assertNull(shadowOf(regattas).getNextStartedActivity());
    }
}
