package com.fenriro.b55.ui.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenriro.b55.R;
import com.fenriro.b55.ui.elements.ProgressBarView;

import java.util.Locale;

/**
 * Dialog holding a ProgressBarView; the bar passes each animated value back through setCount,
 * which shows it as a percentage.
 */
public class ProgressDialogFragment extends DialogFragment {

    private TextView mCountTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_progress, container, false);
        ProgressBarView progressBarView = (ProgressBarView) view.findViewById(R.id.progress_dialog_bar);
        progressBarView.mParent = this;
        mCountTextView = (TextView) view.findViewById(R.id.progress_dialog_count);
        setCount(0);
        return view;
    }

    /**
     * @param count The progress shown, from 0 to 100.
     */
    public void setCount(float count) {
        if (mCountTextView != null) {
            mCountTextView.setText(String.format(Locale.US, "%d %%", Math.round(count)));
        }
    }
}
