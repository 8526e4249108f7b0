package com.fenriro.b55.ui.offset;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.fenriro.b55.R;
import com.shawnlin.numberpicker.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.fenriro.b55.host.AppHost.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OffsetActivityTest {

    private Activity mActivity;

    // J12: from the dashboard, pick directions and length; the results follow and the values stay
    @Test
    public void pickedValuesGiveResultsAndStay() {
        prefs().edit().clear().commit();
        ActivityController<OffsetActivity> offset = openMenu(start().get(), 6, OffsetActivity.class);
        mActivity = offset.get();

        pick(R.id.yachting_offset_startlinedirection_value, 3, 7, 5);
        pick(R.id.yachting_offset_winddirection_value, 0, 5, 0);
        assertEquals("359", text(mActivity, R.id.yachting_offset_startlinedirection_value));
        assertEquals("Wind angle 39° (P)", result(R.id.yachting_offset_wind_label, R.id.yachting_offset_wind_result));
        assertEquals("Run angle 89° (P)", result(R.id.yachting_offset_run_label, R.id.yachting_offset_run_result));
        pick(R.id.yachting_offset_linelength_value, 1, 0, 0);
        assertEquals("Wind offset 80 m (P)", result(R.id.yachting_offset_wind_label, R.id.yachting_offset_wind_result));

        offset.pause().stop().destroy();
        mActivity = Robolectric.buildActivity(OffsetActivity.class).setup().get();
        assertEquals("050", text(mActivity, R.id.yachting_offset_winddirection_value));
        assertEquals("100", text(mActivity, R.id.yachting_offset_linelength_value));
        assertEquals("Run offset 100 m (P)", result(R.id.yachting_offset_run_label, R.id.yachting_offset_run_result));
    }

    // Signs give (P) or (S), zero no tag; angles without a line length, offsets along it with one
    @Test
    public void resultsWithAndWithoutLineLength() {
        prefs().edit().clear().putInt("PREFS_YACHTING_OFFSET_LINE", 10).putInt("PREFS_YACHTING_OFFSET_WIND", 300)
                .putInt("PREFS_YACHTING_OFFSET_RUN", 100).commit();
        mActivity = Robolectric.buildActivity(OffsetActivity.class).setup().get();
        assertEquals("Wind angle 200° (S)", result(R.id.yachting_offset_wind_label, R.id.yachting_offset_wind_result));
        assertEquals("Run angle 0° ", result(R.id.yachting_offset_run_label, R.id.yachting_offset_run_result));

        pick(R.id.yachting_offset_linelength_value, 0, 5, 0);
        assertEquals("Wind offset 18 m (S)", result(R.id.yachting_offset_wind_label, R.id.yachting_offset_wind_result));
        assertEquals("Run offset 0 m ", result(R.id.yachting_offset_run_label, R.id.yachting_offset_run_result));
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PREFS_FENRIRO", Context.MODE_PRIVATE);
    }

    /** Taps the value, turns the three wheels and confirms. */
    private void pick(int id, int... digits) {
        click(mActivity, id);
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] wheels = {R.id.numberpicker_value_0, R.id.numberpicker_value_1, R.id.numberpicker_value_2};
        for (int i = 0; i < 3; i++) {
            ((NumberPicker) dialog.findViewById(wheels[i])).setValue(digits[i]);
        }
        dialog.findViewById(R.id.numberpicker_button_ok).performClick();
        idle();
    }

    private String result(int labelId, int resultId) {
        return text(mActivity, labelId) + " " + text(mActivity, resultId);
    }
}
