/*
 * Robolectric tests of the rating screen opened from a stored regatta's details. They drive the
 * real screens through the shared helpers. open pauses and stops the screen left and builds the
 * one it started. back hands the result over and resumes the starter. item, click and pick stand
 * in for taps and number picker entries. The ranking list is read back as text and compared with
 * corrected times derived from the regatta's total time, and both tests begin with openRegattas,
 * which empties the stored regattas and regatta boats.
 */
package com.fenriro.b55.ui.regattas;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.fenriro.b55.R;
import com.fenriro.b55.entities.Boat;
import com.fenriro.b55.entities.db.RegattaBoatDB;
import com.fenriro.b55.entities.db.RegattaDB;
import com.fenriro.b55.services.BoatService;
import com.fenriro.b55.services.DB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.fenriro.b55.host.AppHost.*;
import static com.fenriro.b55.ui.regattas.RegattaScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegattaDetailsRatingActivityTest {

    /** Rank and name of each ranking row, then the last row's time. */
    private static String ranking(ListView list) {
        StringBuilder text = new StringBuilder();
        // Starts empty so that an empty list yields an empty string. After the loop it holds the
        // last row, whose third text is its time. Each row ends with a newline that split drops,
        // so "1\nStorm\n00:00:15\n" gives three parts.
        String[] row = {};
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            row = row(list, i).split("\n");
            text.append(row[0]).append(' ').append(row[1]).append(", ");
        }
        return text.append(row.length > 2 ? row[2] : "").toString();
    }

    /**
     * Taps the view with this id on the details screen, then leaves details (paused, stopped) for
     * the rating screen the tap started. The caller returns later with back.
     */
    private static RegattaDetailsRatingActivity rate(ActivityController<RegattaDetailsActivity> details, int id) {
        click(details.get(), id);
        return open(details, RegattaDetailsRatingActivity.class).get();
    }

    // J9: the ranking lists the stored regatta's boats and the own boat by corrected time: a boat
    // added from the other boats; the own TCF from my boats; the boat edited (name, TCF, time);
    // the own TCF from the picker; the boat deleted; all stored when going back
    @Test
    public void rankingOfAStoredRegatta() {
        // Leaves exactly two saved boats, Swift at TCF 900 and Mine at 1100. Mine's 1100 is the
        // TCF that the my-boats list offers at its first row below.
        BoatService boats = BoatService.getInstance(RuntimeEnvironment.getApplication());
        boats.deleteBoats();
        boats.saveBoat(new Boat("Swift", 900, false));
        boats.saveBoat(new Boat("Mine", 1100, true));
        ActivityController<RegattaActivity> regattas = openRegattas();
        ActivityController<RegattaDetailsActivity> controller = openPhoneDetails(regattas, 0);
        RegattaDetailsActivity details = controller.get();
        ListView ranking = list(details);
        // The phone regatta's total time is the basis of every expected own time, which is scaled
        // by the own TCF over 1000. At 1100, for example, one hour becomes 1:06:00.
        long time = regattas.get().getPhoneRegattas().get(0).getTotalTime();
        // No row yet: the own boat is not listed on its own, as the end of this test shows again
        // once the only other boat is deleted.
        assertEquals(0, ranking.getAdapter().getCount());

        RegattaDetailsRatingActivity rating = rate(controller, R.id.regatta_details_imageview_addranking);
        assertEquals("Pick a boat, or add a new one with +", text(rating, R.id.regatta_ranking_header_textview));
        // Picks the first boat row, which the ranking later shows as Swift. Saving it adds it
        // beside the own boat, hence two rows.
        item((ListView) rating.findViewById(R.id.yachting_ranking_boats_list), 0);
        click(rating, R.id.yachting_rating_button_save);
        back(rating, controller);
        assertEquals(2, ranking.getAdapter().getCount());

        rating = rate(controller, R.id.regatta_details_textview_rating_value);
        assertEquals("Pick the TCF of one of my boats, or enter one with +", text(rating, R.id.regatta_ranking_header_textview));
        item((ListView) rating.findViewById(R.id.yachting_ranking_boats_list), 0);
        // Picking a TCF returns without a save click. Details then shows 1100 and ranks Swift
        // above the own boat, labelled My boat.
        back(rating, controller);
        assertEquals("1100", text(details, R.id.regatta_details_textview_rating_value));
        assertEquals("1 Swift, 2 My boat, " + hms(time * 1100 / 1000), ranking(ranking));

        item(ranking, 0);
        rating = open(controller, RegattaDetailsRatingActivity.class).get();
        EditText name = rating.findViewById(R.id.yachting_rating_name);
        name.setText("Storm");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // TCF digits 1,5,0,0 and a time of 10 s give the row's 00:00:15, since 10 s times
        // 1500/1000 is 15 s. The own row keeps its earlier time.
        click(rating, R.id.yachting_rating_tcf);
        pick(1, 5, 0, 0);
        click(rating, R.id.yachting_rating_time_edit);
        pick(0, 0, 0, 10);
        click(rating, R.id.yachting_rating_button_save);
        back(rating, controller);
        assertEquals("1 Storm, 2 My boat, " + hms(time * 1100 / 1000), ranking(ranking));
        assertEquals("1\nStorm\n00:00:15\n", row(ranking, 0));

        item(ranking, 1);
        rating = open(controller, RegattaDetailsRatingActivity.class).get();
        // The add button leaves the rating screen and the number picker then shows on details, so
        // pick runs after back. Digits 0,2,0,0 set the own TCF to 200.
        click(rating, R.id.regatta_ranking_add_button);
        back(rating, controller);
        pick(0, 2, 0, 0);
        assertEquals("200", text(details, R.id.regatta_details_textview_rating_value));
        assertEquals("1 Storm, 2 My boat, " + hms(time * 200 / 1000), ranking(ranking));

        item(ranking, 0);
        rating = open(controller, RegattaDetailsRatingActivity.class).get();
        click(rating, R.id.yachting_rating_button_delete);
        back(rating, controller);
        // With Storm deleted, the own boat is alone, so the ranking empties.
        assertEquals(0, ranking.getAdapter().getCount());

        // Details is stopped before back, as leaving it would be. The regatta is then found again
        // by its departure timestamp to check what was stored: TCF 200 and no boats.
        controller.pause().stop();
        back(details, regattas);
        RegattaDB stored = DB.getInstance().where(RegattaDB.class)
                .equalTo("departureTimestamp", regattas.get().getPhoneRegattas().get(0).getDepartureTimestamp()).findFirst();
        assertEquals(200, stored.getTcf());
        assertEquals(0, stored.getBoats().size());
    }

    // RatingFragment on a regatta boat opened from two screens: once one deleted it, the other's
    // save and delete go back without a crash
    @Test
    public void aRegattaBoatDeletedMeanwhileIsSavedAndDeletedWithoutACrash() {
        ActivityController<RegattaActivity> regattas = openRegattas();
        ActivityController<RegattaDetailsActivity> controller = openPhoneDetails(regattas, 0);
        // Adds a boat straight to the stored regatta. The pause and resume make the details screen
        // list it as row 0.
        DB.getInstance().where(RegattaDB.class).equalTo("departureTimestamp", regattas.get().getPhoneRegattas()
                .get(0).getDepartureTimestamp()).findFirst().getBoats()
                .add(DB.getInstance().copyToRealm(new RegattaBoatDB(new Boat("Swift", 900, false))));
        controller.pause().resume();
        ListView ranking = list(controller.get());
        item(ranking, 0);
        // Three rating screens on the same row. The first comes through open, which stops details;
        // the others are built from the next intents that details started.
        RegattaDetailsRatingActivity deleting = open(controller, RegattaDetailsRatingActivity.class).get();
        item(ranking, 0);
        RegattaDetailsRatingActivity saving = openStarted(controller.get(), RegattaDetailsRatingActivity.class).get();
        item(ranking, 0);
        RegattaDetailsRatingActivity deletingAgain = openStarted(controller.get(), RegattaDetailsRatingActivity.class).get();

        // The first delete removes the record. The save and the second delete then act on a boat
        // that is gone, and both screens must still finish.
        click(deleting, R.id.yachting_rating_button_delete);
        click(saving, R.id.yachting_rating_button_save);
        click(deletingAgain, R.id.yachting_rating_button_delete);
        assertTrue(saving.isFinishing());
        assertTrue(deletingAgain.isFinishing());
        assertEquals(0, DB.getInstance().where(RegattaBoatDB.class).count());
    }
}
