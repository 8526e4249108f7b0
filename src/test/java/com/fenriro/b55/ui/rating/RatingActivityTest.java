/*
 * Robolectric tests for the boat rating screen, opened as menu entry 5 from the dashboard after
 * the boat store is emptied. Each test clicks buttons, types names and picks TCF digits on the
 * live activity, then checks the list rows, the boats held by BoatService and, in the first test,
 * the CSV handed to the mail intent. The first test runs one long sequence (create, edit, delete,
 * export, delete all), so each step depends on the boats left by the previous one. The second test
 * covers the name default and the TCF range.
 */
package com.fenriro.b55.ui.rating;

import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import com.fenriro.b55.R;
import com.fenriro.b55.entities.Boat;
import com.fenriro.b55.services.BoatService;
import com.fenriro.b55.ui.elements.FenriroEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Scanner;

import static com.fenriro.b55.host.AppHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RatingActivityTest {

    /**
     * Screen under test, opened again before every test by openFromDashboard.
     */
    private RatingActivity mRating;

    @Before
    public void openFromDashboard() {
        // Emptying the store first means row 0 of each list and getMyBoats().get(0) can only be
        // boats created by the running test.
        BoatService.getInstance(RuntimeEnvironment.getApplication()).deleteBoats();
        mRating = openMenu(start().get(), 5, RatingActivity.class).get();
    }

    // J11: create my boat (name, TCF picker), another boat, edit, delete, export, delete all
    @Test
    public void boatsAndTheirRatings() throws Exception {
        click(mRating, R.id.yachting_rating_add_boat);
        FenriroEditText name = mRating.findViewById(R.id.yachting_rating_name);
        // A freshly added boat shows the default name "New boat" before anything is typed.
        assertEquals("New boat", name.getText().toString());
        name.setText("Fenrir");
        // Done on the keyboard commits the typed name before the TCF picker is opened.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        click(mRating, R.id.yachting_rating_tcf);
        // The four picked digits 0, 9, 5, 0 form 0950, which the field shows without the leading
        // zero as "950".
        pick(0, 9, 5, 0);
        assertEquals("950", text(mRating, R.id.yachting_rating_tcf));
        click(mRating, R.id.yachting_rating_button_save);
        click(mRating, R.id.yachting_rating_add_other_boat);
        // The other boat is saved without edits, so it keeps the defaults "New boat" and TCF 1000
        // checked below.
        click(mRating, R.id.yachting_rating_button_save);
        // Each row gives the name and then the TCF, each followed by a newline. My boats and other
        // boats go into separate lists.
        assertEquals("Fenrir\n950\n", row(mRating.findViewById(R.id.yachting_rating_my_boats_list), 0));
        assertEquals("New boat\n1000\n", row(mRating.findViewById(R.id.yachting_rating_boats_list), 0));

        // edit my boat, delete the other one
        item(mRating.findViewById(R.id.yachting_rating_my_boats_list), 0);
        // The name field is looked up again after the row is opened for editing, instead of
        // reusing the earlier reference.
        name = mRating.findViewById(R.id.yachting_rating_name);
        name.setText("Fenrir II");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        click(mRating, R.id.yachting_rating_button_save);
        // Only the name changed, so the edited boat keeps TCF 950.
        assertEquals("Fenrir II\n950\n", row(mRating.findViewById(R.id.yachting_rating_my_boats_list), 0));
        item(mRating.findViewById(R.id.yachting_rating_boats_list), 0);
        click(mRating, R.id.yachting_rating_button_delete);
        // Deleting the only other boat leaves that list with no rows.
        assertEquals(0, ((ListView) mRating.findViewById(R.id.yachting_rating_boats_list)).getCount());

        // export by mail: the CSV file handed to the mail intent
        click(mRating, R.id.yachting_rating_button_export);
        // The started intent wraps the mail intent in EXTRA_INTENT, so the send intent is taken
        // out of it.
        Intent mail = shadowOf(mRating).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The attachment is read back through the content resolver from the Uri in EXTRA_STREAM.
        InputStream in = mRating.getContentResolver().openInputStream((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM));
        // The "\A" delimiter makes the Scanner return the whole stream as one token. The CSV holds
        // a header and one line per remaining boat, so the deleted other boat is absent and isMine
        // is true.
        assertEquals("boat,tcf,isMine\nFenrir II,950,true\n", new Scanner(in, "UTF-8").useDelimiter("\\A").next());

        // delete all after the confirmation
        click(mRating, R.id.yachting_rating_button_delete_all);
        // Delete all only takes effect after the confirmation is accepted.
        confirm();
        assertEquals(0, ((ListView) mRating.findViewById(R.id.yachting_rating_my_boats_list)).getCount());
        // The store is checked as well as the list, so the boats are really removed and not only
        // hidden.
        assertTrue(BoatService.getInstance(mRating).getBoats().isEmpty());
    }

    // An emptied name goes back to the default, the TCF is kept within 200-2000; a name typed
    // without the keyboard's Done is saved too
    @Test
    public void nameAndTcfAreValidated() {
        click(mRating, R.id.yachting_rating_add_boat);
        FenriroEditText name = mRating.findViewById(R.id.yachting_rating_name);
        name.setText("");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // An emptied name falls back to "New boat" when Done is pressed.
        assertEquals("New boat", name.getText().toString());
        click(mRating, R.id.yachting_rating_tcf);
        // Digits 2, 5, 0, 0 give 2500, above the 2000 ceiling, so the field shows 2000.
        pick(2, 5, 0, 0);
        assertEquals("2000", text(mRating, R.id.yachting_rating_tcf));
        click(mRating, R.id.yachting_rating_tcf);
        // Digits 0, 1, 5, 0 give 150, below the 200 floor, so the saved TCF becomes 200.
        pick(0, 1, 5, 0);
        click(mRating, R.id.yachting_rating_button_save);
        // Because the store was emptied in openFromDashboard, the first of my boats is the one
        // just saved.
        Boat boat = BoatService.getInstance(mRating).getMyBoats().get(0);
        assertEquals("New boat", boat.name);
        assertEquals(200, boat.tcf);

        // Reopening the saved boat checks that a name typed without Done still reaches the store
        // on save.
        item(mRating.findViewById(R.id.yachting_rating_my_boats_list), 0);
        ((FenriroEditText) mRating.findViewById(R.id.yachting_rating_name)).setText("Fenrir");
        // Save is pressed with no editor action before it. The stored name is still expected to be
        // "Fenrir".
        click(mRating, R.id.yachting_rating_button_save);
        assertEquals("Fenrir", BoatService.getInstance(mRating).getMyBoats().get(0).name);
    }
}
