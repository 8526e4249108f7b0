package com.fenriro.b55.ui.rating;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.fenriro.b55.R;
import com.fenriro.b55.entities.Boat;
import com.fenriro.b55.host.AppHost;
import com.fenriro.b55.services.BoatService;
import com.fenriro.b55.ui.DashboardActivity;
import com.fenriro.b55.ui.elements.FenriroEditText;
import com.shawnlin.numberpicker.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RatingActivityTest {

    private RatingActivity mRating;

    @Before
    public void openFromDashboard() {
        BoatService.getInstance(RuntimeEnvironment.getApplication()).deleteBoats();
        DashboardActivity dashboard = AppHost.start().get();
        shadowOf((ListView) dashboard.findViewById(R.id.dashboard_listview)).performItemClick(5);
        mRating = AppHost.openStarted(dashboard, RatingActivity.class).get();
    }

    // J11: create my boat (name, TCF picker), another boat, edit, delete, export, delete all
    @Test
    public void boatsAndTheirRatings() throws Exception {
        click(R.id.yachting_rating_add_boat);
        FenriroEditText name = mRating.findViewById(R.id.yachting_rating_name);
        assertEquals("New boat", name.getText().toString());
        name.setText("Fenrir");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        click(R.id.yachting_rating_tcf);
        pick(0, 9, 5, 0);
        assertEquals("950", ((TextView) mRating.findViewById(R.id.yachting_rating_tcf)).getText().toString());
        click(R.id.yachting_rating_button_save);
        click(R.id.yachting_rating_add_other_boat);
        click(R.id.yachting_rating_button_save);
        assertEquals("Fenrir 950", row(R.id.yachting_rating_my_boats_list));
        assertEquals("New boat 1000", row(R.id.yachting_rating_boats_list));

        // edit my boat, delete the other one
        shadowOf((ListView) mRating.findViewById(R.id.yachting_rating_my_boats_list)).performItemClick(0);
        idle();
        name = mRating.findViewById(R.id.yachting_rating_name);
        name.setText("Fenrir II");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        click(R.id.yachting_rating_button_save);
        assertEquals("Fenrir II 950", row(R.id.yachting_rating_my_boats_list));
        shadowOf((ListView) mRating.findViewById(R.id.yachting_rating_boats_list)).performItemClick(0);
        idle();
        click(R.id.yachting_rating_button_delete);
        assertEquals(0, ((ListView) mRating.findViewById(R.id.yachting_rating_boats_list)).getCount());

        // export by mail: the CSV file handed to the mail intent
        click(R.id.yachting_rating_button_export);
        Intent mail = shadowOf(mRating).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        InputStream in = mRating.getContentResolver().openInputStream((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("boat,tcf,isMine\nFenrir II,950,true\n", new Scanner(in, "UTF-8").useDelimiter("\\A").next());

        // delete all after the confirmation
        click(R.id.yachting_rating_button_delete_all);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, ((ListView) mRating.findViewById(R.id.yachting_rating_my_boats_list)).getCount());
        assertTrue(BoatService.getInstance(mRating).getBoats().isEmpty());
    }

    // An emptied name goes back to the default, the TCF is kept within 200-2000
    @Test
    public void nameAndTcfAreValidated() {
        click(R.id.yachting_rating_add_boat);
        FenriroEditText name = mRating.findViewById(R.id.yachting_rating_name);
        name.setText("");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("New boat", name.getText().toString());
        click(R.id.yachting_rating_tcf);
        pick(2, 5, 0, 0);
        assertEquals("2000", ((TextView) mRating.findViewById(R.id.yachting_rating_tcf)).getText().toString());
        click(R.id.yachting_rating_tcf);
        pick(0, 1, 5, 0);
        click(R.id.yachting_rating_button_save);
        Boat boat = BoatService.getInstance(mRating).getMyBoats().get(0);
        assertEquals("New boat", boat.name);
        assertEquals(200, boat.tcf);
    }

    private void click(int id) {
        mRating.findViewById(id).performClick();
        idle();
    }

    /** Turns the open picker's columns to these digits and confirms. */
    private void pick(int... digits) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup columns = dialog.findViewById(R.id.numberpicker_dialog_np_container);
        for (int i = 0; i < digits.length; i++) {
            ((NumberPicker) columns.getChildAt(i)).setValue(digits[i]);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The first row of a boat list as shown: name and TCF. */
    private String row(int listId) {
        ListView list = mRating.findViewById(listId);
        View row = list.getAdapter().getView(0, null, list);
        return ((TextView) row.findViewById(R.id.yachting_rating_boat_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.yachting_rating_boat_tcf)).getText();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
