package com.fenriro.b55.ui.regattas;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.fenriro.b55.R;
import com.fenriro.b55.ui.BaseActivity;

/**
 * Hosts RegattaSettingsFragment, which reads EXTRA_REGATTA_SETTINGS and EXTRA_RACEALARM_SETTINGS
 * from the intent extras passed on as its arguments.
 */
public class RegattaSettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar_container);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Only on first creation; after recreation the fragment manager restores the fragment.
        if (savedInstanceState == null) {
            RegattaSettingsFragment fragment = new RegattaSettingsFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment)
                    .commit();
        }
    }
}
