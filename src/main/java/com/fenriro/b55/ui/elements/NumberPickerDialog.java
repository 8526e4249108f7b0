/*
 * Builds a dialog of digit columns, one NumberPicker per column, each with its own minimum,
 * maximum and start value, and reports the chosen number when OK is pressed. Either constructor
 * stores the column bounds and start values as string arrays of equal count. createDialog then
 * inflates the pickers from them and keeps them in mNumberPickers. The OK handler reads those
 * pickers, joins the columns into one int and hands it to the listener, together with the
 * per-column values and the given view.
 */
package com.fenriro.b55.ui.elements;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenriro.b55.R;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.Locale;

public class NumberPickerDialog {

    private View mView;
    private String[] mMinDigits, mMaxDigits, mCurrentDigits;
    private NumberPicker[] mNumberPickers;
    private OnNumberPickerDialogListener mListener;

    public NumberPickerDialog(View view, OnNumberPickerDialogListener listener, String[] minDigits, String[] maxDigits, String[] currentDigits) {

        // All three arrays hold one entry per column, so their lengths must match.
        if (minDigits.length != maxDigits.length || minDigits.length != currentDigits.length) {
            throw new IllegalArgumentException();
        }

        this.mView = view;
        this.mListener = listener;
        this.mMinDigits = minDigits;
        this.mMaxDigits = maxDigits;
        this.mCurrentDigits = currentDigits;
    }

    public NumberPickerDialog(View view, OnNumberPickerDialogListener listener, int[] minNumber, int[] maxNumber, int currentNumber) {

        if (minNumber.length != maxNumber.length) {
            throw new IllegalArgumentException("Given values size mismatch");
        }

        this.mView = view;
        this.mListener = listener;
        this.mMinDigits = new String[minNumber.length];
        this.mMaxDigits = new String[maxNumber.length];

        for (int i = 0; i < minNumber.length; i++) {
            mMinDigits[i] = String.valueOf(minNumber[i]);
            mMaxDigits[i] = String.valueOf(maxNumber[i]);
        }

        // The start number is zero-padded to the column count and split between every character.
        // Three columns and 42 give "042", then "0", "4", "2", so each start value from this
        // constructor is one character.
        String currentDigitsFormat = "%0" + maxNumber.length + "d";
        this.mCurrentDigits = String.format(Locale.US, currentDigitsFormat, currentNumber).split("(?!^)");
    }

    public Dialog createDialog() {
        Typeface calculatorTypeface = Typeface.createFromAsset(mView.getContext().getAssets(), "fonts/Digital-7.ttf");

        LayoutInflater inflater = LayoutInflater.from(mView.getContext());
        View contentView = inflater.inflate(R.layout.numberpicker_x, null);

        ViewGroup npContainer = (ViewGroup) contentView.findViewById(R.id.numberpicker_dialog_np_container);

        final int length = mCurrentDigits.length;

        mNumberPickers = new NumberPicker[length];

        for (int i = 0; i < length; i++) {
            NumberPicker picker = (NumberPicker) inflater.inflate(R.layout.numberpicker_digit, npContainer, false);
            picker.setTypeface(calculatorTypeface);
            // Bounds and start values are parsed from their strings, so a non-numeric entry throws
            // NumberFormatException.
            picker.setMinValue(Integer.parseInt(mMinDigits[i]));
            picker.setMaxValue(Integer.parseInt(mMaxDigits[i]));
            // A start value written with two characters gets a two-digit display, so 5 shows as
            // 05; only the string constructor can supply such values.
            if (mCurrentDigits[i].length() > 1) {
                picker.setFormatter(NumberPicker.getTwoDigitFormatter());
            }
            picker.setValue(Integer.parseInt(mCurrentDigits[i]));
            // Blocking descendant focus keeps focus off the picker's own child views.
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            npContainer.addView(picker);
            mNumberPickers[i] = picker;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mView.getContext(), R.style.FenriroDialogStyle);

        builder.setView(contentView);

        builder.setPositiveButton(R.string.general_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int[] values = new int[length];
                // Columns are joined in order, each zero-padded to its maximum's width, and
                // parsed. 0,4,2 gives "042" and then 42; two-digit columns 1,5 give "0105".
                // parseInt throws if the joined digits exceed the int range.
                StringBuilder numberStringBuilder = new StringBuilder();
                for (int i = 0; i < length; i++) {
                    int value = mNumberPickers[i].getValue();
                    numberStringBuilder.append(String.format(Locale.US, "%0" + mMaxDigits[i].length() + "d", value));
                    values[i] = value;
                }

                // A null listener is allowed; the dialog is dismissed either way.
                if (mListener != null) {
                    mListener.onValueChanged(mView, Integer.parseInt(numberStringBuilder.toString()), values);
                }
                dialog.dismiss();
            }
        });

        // No negative button is added, and a dialog closed any way other than OK reports nothing.
        return builder.create();
    }

    public interface OnNumberPickerDialogListener {
        void onValueChanged(View view, int value, int[] values);
    }
}
