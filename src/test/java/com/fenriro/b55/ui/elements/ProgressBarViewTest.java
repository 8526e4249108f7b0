package com.fenriro.b55.ui.elements;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.fenriro.b55.R;
import com.fenriro.b55.host.AppHost;
import com.fenriro.b55.ui.dialogs.ProgressDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProgressBarViewTest {

    // J18 (no screen of the app shows the progress dialog: an example): the bar animates to its
    // clamped value, passing each step to its dialog, which shows the count
    @Test
    public void barAnimatesAndItsDialogShowsTheCount() {
        ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.show(AppHost.start().get().getSupportFragmentManager(), null);
        AppHost.idle();
        View view = dialog.getView();
        ProgressBarView bar = view.findViewById(R.id.progress_dialog_bar);
        TextView count = view.findViewById(R.id.progress_dialog_count);
        assertEquals("0 %", count.getText().toString());
        final List<String> shown = new ArrayList<>();
        count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });

        bar.setProgress(60);
        AppHost.idle();
        assertEquals("60 %", count.getText().toString());
        assertTrue("steps: " + shown, shown.size() > 5 && !shown.get(shown.size() / 2).equals("60 %"));
        bar.setProgress(150);
        AppHost.idle();
        assertEquals("100 %", count.getText().toString());
        bar.setProgress(-20f);
        AppHost.idle();
        assertEquals("0 %", count.getText().toString());
    }
}
