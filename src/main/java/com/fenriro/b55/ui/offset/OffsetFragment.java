/*
 * Start-line offset calculator in which four three-digit text views hold start line direction,
 * wind direction, run direction and line length. These are edited through digit-wheel dialogs and
 * kept in shared preferences across pause and resume. After each OK in a dialog and on resume,
 * computeResults parses the four texts and writes a wind result and a run result, each tagged (P)
 * when positive or (S) when negative. A nonzero length yields offsets shown with " m ", while a
 * zero length yields angle differences in degrees. The text views are the only state, so they must
 * always hold parseable digits.
 */
package com.fenriro.b55.ui.offset;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenriro.b55.R;
import com.shawnlin.numberpicker.NumberPicker;

public class OffsetFragment extends Fragment {

    /**
     * Input values live only as text in these views; they are parsed on each computation and on
     * pause.
     */
    private TextView mStartLineDirectionView;
    private TextView mWindDirectionView;
    private TextView mRunDirectionView;
    private TextView mStartLineLengthView;
    private TextView mWindResultView;
    private TextView mRunResultView;
    private TextView mWindResultLabelView;
    private TextView mRunResultLabelView;

    /**
     * Opened in onCreateView and used by onResume and onPause to load and store the four inputs.
     */
    private SharedPreferences mSp;

    public static OffsetFragment newInstance() {
        OffsetFragment fragment = new OffsetFragment();

        return fragment;
    }

    public OffsetFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offset, container, false);

        mStartLineDirectionView = (TextView) view.findViewById(R.id.yachting_offset_startlinedirection_value);
        // Each input starts as "000" so computeResults below can parse it before onResume loads
        // the saved values.
        mStartLineDirectionView.setText("000");
        // mAnglePickerListener is a field initialized at construction, so it already exists here
        // even though it is declared further down.
        mStartLineDirectionView.setOnClickListener(mAnglePickerListener);

        mWindDirectionView = (TextView) view.findViewById(R.id.yachting_offset_winddirection_value);
        mWindDirectionView.setText("000");
        mWindDirectionView.setOnClickListener(mAnglePickerListener);

        mRunDirectionView = (TextView) view.findViewById(R.id.yachting_offset_rundirection_value);
        mRunDirectionView.setText("000");
        mRunDirectionView.setOnClickListener(mAnglePickerListener);

        mStartLineLengthView = (TextView) view.findViewById(R.id.yachting_offset_linelength_value);
        mStartLineLengthView.setText("000");
        mStartLineLengthView.setOnClickListener(mDistancePickerListener);

        mWindResultView = (TextView) view.findViewById(R.id.yachting_offset_wind_result);
        mRunResultView = (TextView) view.findViewById(R.id.yachting_offset_run_result);

        mWindResultLabelView = (TextView) view.findViewById(R.id.yachting_offset_wind_label);
        mRunResultLabelView = (TextView) view.findViewById(R.id.yachting_offset_run_label);

        mSp = getActivity().getSharedPreferences("PREFS_FENRIRO", Context.MODE_PRIVATE);
        computeResults();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Saved values default to 0 and are padded to three digits, so 45 shows as "045", the
        // width the pickers slice into single digits.
        mStartLineDirectionView.setText(String.format("%03d", mSp.getInt("PREFS_YACHTING_OFFSET_LINE", 0)));
        mWindDirectionView.setText(String.format("%03d", mSp.getInt("PREFS_YACHTING_OFFSET_WIND", 0)));
        mRunDirectionView.setText(String.format("%03d", mSp.getInt("PREFS_YACHTING_OFFSET_RUN", 0)));
        mStartLineLengthView.setText(String.format("%03d", mSp.getInt("PREFS_YACHTING_OFFSET_LINE_LENGTH", 0)));
        computeResults();
    }

    @Override
    public void onPause() {
        super.onPause();

        SharedPreferences.Editor editor = mSp.edit();
        // Parses the displayed text back to int, so "045" is stored as 45; each text must be
        // numeric or parseInt throws.
        editor.putInt("PREFS_YACHTING_OFFSET_LINE", Integer.parseInt(mStartLineDirectionView.getText().toString()));
        editor.putInt("PREFS_YACHTING_OFFSET_WIND", Integer.parseInt(mWindDirectionView.getText().toString()));
        editor.putInt("PREFS_YACHTING_OFFSET_RUN", Integer.parseInt(mRunDirectionView.getText().toString()));
        editor.putInt("PREFS_YACHTING_OFFSET_LINE_LENGTH", Integer.parseInt(mStartLineLengthView.getText().toString()));
        // apply writes asynchronously, so onPause does not wait for disk.
        editor.apply();
    }

    /**
     * Opens a three-wheel dialog for the tapped angle view, preset to its current digits; OK
     * writes the clamped angle back and recomputes.
     */
    private View.OnClickListener mAnglePickerListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final View valueView = view;
            final Dialog dialog = new Dialog(getActivity());
            dialog.setContentView(R.layout.numberpicker_3);

            String s = ((TextView) view).getText().toString();
            int num = Integer.parseInt(s);
            // Re-padding guarantees three characters for the substring calls, e.g. "7" becomes
            // "007".
            String ns = String.format("%03d", num);

            final NumberPicker np0;
            final NumberPicker np1;
            final NumberPicker np2;

            np0 = (NumberPicker) dialog.findViewById(R.id.numberpicker_value_0);
            np1 = (NumberPicker) dialog.findViewById(R.id.numberpicker_value_1);
            np2 = (NumberPicker) dialog.findViewById(R.id.numberpicker_value_2);

            Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Digital-7.ttf");
            np0.setTypeface(typeFace);
            np0.setMinValue(0);
            // The hundreds wheel stops at 3 because angles only go up to 359.
            np0.setMaxValue(3);
            np0.setValue(Integer.parseInt(ns.substring(0, 1)));
            // Blocks focus on the picker's inner views so values change by scrolling rather than
            // typing.
            np0.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            np1.setTypeface(typeFace);
            np1.setMinValue(0);
            np1.setMaxValue(9);
            np1.setValue(Integer.parseInt(ns.substring(1, 2)));
            np1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            np2.setTypeface(typeFace);
            np2.setMinValue(0);
            np2.setMaxValue(9);
            np2.setValue(Integer.parseInt(ns.substring(2, 3)));
            np2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

            dialog.findViewById(R.id.numberpicker_button_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int degrees = (np0.getValue() * 100) + (np1.getValue() * 10) + np2.getValue();
                    // The wheels allow up to 399, so higher values are clamped: 3, 7, 5 gives 375,
                    // which is shown as "359".
                    degrees = Math.min(degrees, 359);
                    ((TextView) valueView).setText(String.format("%03d", degrees));
                    dialog.dismiss();
                    // Recomputes so both results follow the new angle at once.
                    computeResults();
                }
            });

            dialog.show();
        }
    };

    /**
     * Same dialog for line length, but all three wheels run 0 to 9, so lengths range from 0 to 999
     * with no clamping.
     */
    private View.OnClickListener mDistancePickerListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final View valueView = view;
            final Dialog dialog = new Dialog(getActivity());
            dialog.setContentView(R.layout.numberpicker_3);

            String s = ((TextView) view).getText().toString();
            int num = Integer.parseInt(s);
            String ns = String.format("%03d", num);

            final NumberPicker np0;
            final NumberPicker np1;
            final NumberPicker np2;

            np0 = (NumberPicker) dialog.findViewById(R.id.numberpicker_value_0);
            np1 = (NumberPicker) dialog.findViewById(R.id.numberpicker_value_1);
            np2 = (NumberPicker) dialog.findViewById(R.id.numberpicker_value_2);

            Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Digital-7.ttf");
            np0.setTypeface(typeFace);
            np0.setMinValue(0);
            np0.setMaxValue(9);
            np0.setValue(Integer.parseInt(ns.substring(0, 1)));
            np0.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            np1.setTypeface(typeFace);
            np1.setMinValue(0);
            np1.setMaxValue(9);
            np1.setValue(Integer.parseInt(ns.substring(1, 2)));
            np1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            np2.setTypeface(typeFace);
            np2.setMinValue(0);
            np2.setMaxValue(9);
            np2.setValue(Integer.parseInt(ns.substring(2, 3)));
            np2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

            dialog.findViewById(R.id.numberpicker_button_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((TextView) valueView).setText(String.valueOf(np0.getValue()) + String.valueOf(np1.getValue()) + String.valueOf(np2.getValue()));
                    dialog.dismiss();
                    computeResults();
                }
            });

            dialog.show();
        }
    };

    /**
     * Derives both results from start line direction + 90 minus the wind or run direction. A
     * nonzero length turns each difference into a signed line offset through its tangent, and a
     * zero length shows the raw difference in degrees. The sign picks (P) or (S), and the absolute
     * value, truncated to int, is placed before the unit text.
     */
    private void computeResults() {
        double angle = Double.parseDouble(mStartLineDirectionView.getText().toString());
        double windDir = Double.parseDouble(mWindDirectionView.getText().toString());
        double runDir = Double.parseDouble(mRunDirectionView.getText().toString());
        double length = Double.parseDouble(mStartLineLengthView.getText().toString());

        double windResult = angle + 90;
        double runResult = angle + 90;
        windResult = windResult - windDir;
        runResult = runResult - runDir;

        StringBuilder windSb = new StringBuilder();
        StringBuilder runSb = new StringBuilder();
        if (length != 0) {
            windResult = Math.tan(Math.toRadians(windResult));
            runResult = Math.tan(Math.toRadians(runResult));

            windSb.append(" m ");
            runSb.append(" m ");
            windSb.append(windResult > 0 ? "(P)" : (windResult < 0 ? "(S)" : ""));
            runSb.append(runResult > 0 ? "(P)" : (runResult < 0 ? "(S)" : ""));

            // When |tan| exceeds 1 the offset is capped at the full line length; the (P)/(S) tag
            // was already set from the sign.
            if (Math.abs(windResult) <= 1)
                windResult = windResult * length;
            else
                windResult = length;

            if (Math.abs(runResult) <= 1)
                runResult = runResult * length;
            else
                runResult = length;

            mWindResultLabelView.setText(R.string.regatta_lo_result_windlength);
            mRunResultLabelView.setText(R.string.regatta_lo_result_runlength);
        } else {
            windResult = windResult % 360;
            runResult = runResult % 360;

            mWindResultLabelView.setText(R.string.regatta_lo_result_windangle);
            mRunResultLabelView.setText(R.string.regatta_lo_result_runangle);

            windSb.append("\u00B0 ");
            runSb.append("\u00B0 ");
            windSb.append(windResult > 0 ? "(P)" : (windResult < 0 ? "(S)" : ""));
            runSb.append(runResult > 0 ? "(P)" : (runResult < 0 ? "(S)" : ""));
        }
        // Casting the absolute value to int truncates, so 57.7 shows as 57; the number goes before
        // the unit and side tag.
        mWindResultView.setText(windSb.insert(0, (int) Math.abs(windResult)).toString());
        mRunResultView.setText(runSb.insert(0, (int) Math.abs(runResult)).toString());
    }
}
