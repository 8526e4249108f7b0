package com.fenriro.b55.ui.elements;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenriro.b55.R;
import com.fenriro.b55.host.AppHost;
import com.shawnlin.numberpicker.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class NumberPickerDialogTest {

    private View mReceivedView;
    private int mReceivedValue;
    private int[] mReceivedColumns;

    private final NumberPickerDialog.OnNumberPickerDialogListener mListener = new NumberPickerDialog.OnNumberPickerDialogListener() {
        @Override
        public void onValueChanged(View view, int value, int[] values) {
            mReceivedView = view;
            mReceivedValue = value;
            mReceivedColumns = values;
        }
    };

    // J18: both forms start at the current value, one column per digit (or field); OK hands the
    // joined value (two-digit fields padded) and each column to the listener
    @Test
    public void columnsGiveTheValue() {
        TextView field = new TextView(AppHost.start().get());

        int[] digits = open(new NumberPickerDialog(field, mListener, new int[]{0, 0, 0, 0}, new int[]{2, 9, 9, 9}, 950), 1, 2);
        assertArrayEquals(new int[]{0, 9, 5, 0}, digits);
        assertSame(field, mReceivedView);
        assertEquals(1952, mReceivedValue);
        assertArrayEquals(new int[]{1, 9, 5, 2}, mReceivedColumns);

        int[] fields = open(new NumberPickerDialog(field, mListener, new String[]{"00", "00", "00", "00"},
                new String[]{"99", "23", "59", "59"}, new String[]{"0", "05", "30", "00"}), 3, 45);
        assertArrayEquals(new int[]{0, 5, 30, 0}, fields);
        assertEquals(3053045, mReceivedValue);
        assertArrayEquals(new int[]{3, 5, 30, 45}, mReceivedColumns);
    }

    /**
     * Shows the dialog, reads the columns' start values, turns the first column to first and the
     * last to last, and confirms.
     */
    private static int[] open(NumberPickerDialog picker, int first, int last) {
        picker.createDialog().show();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup columns = dialog.findViewById(R.id.numberpicker_dialog_np_container);
        int[] start = new int[columns.getChildCount()];
        for (int i = 0; i < start.length; i++) {
            start[i] = ((NumberPicker) columns.getChildAt(i)).getValue();
        }
        ((NumberPicker) columns.getChildAt(0)).setValue(first);
        ((NumberPicker) columns.getChildAt(start.length - 1)).setValue(last);
        AppHost.confirm();
        return start;
    }
}
