/*
 * Inflates the shared toolbar layout and chooses the screen title from the boolean extra
 * EXTRA_CHRONO_IS_LAPTIMER.
 */
package com.fenriro.b55.ui.chronos;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.fenriro.b55.R;
import com.fenriro.b55.ui.BaseActivity;

/**
 * Chrono or lap timer screen (EXTRA_CHRONO_IS_LAPTIMER); shows its title.
 */
public class ChronoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // A missing extra reads as false, so an intent without it shows the chrono title.
        boolean isLapTimer = getIntent().getBooleanExtra("EXTRA_CHRONO_IS_LAPTIMER", false);
        setTitle(isLapTimer ? R.string.dashboard_laptimer : R.string.dashboard_chrono);
    }
}
