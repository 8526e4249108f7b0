/*
 * Shows a regatta's splits. It reads the regatta and its display flags from the intent extras,
 * builds a title, and hosts a RegattaSplitsFragment in the container.
 */
package com.fenriro.b55.ui.regattas;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.fenriro.b55.R;
import com.fenriro.b55.entities.Regatta;
import com.fenriro.b55.ui.BaseActivity;

public class RegattaSplitsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regatta_splits);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Bundle extras = getIntent().getExtras();

        if (extras == null) {
            finish();
            return;
        }
        Regatta regatta = (Regatta) extras.getSerializable("EXTRA_REGATTA");
        boolean isWatch = extras.getBoolean("EXTRA_IS_WATCH", false);

        String title;
        // A watch entry is titled by its zero-padded position, so 3 becomes "03" in the title
        // format. Any other regatta uses its own name.
        if (isWatch) {
            title = String.format(getString(R.string.regatta_watch_format), String.format("%02d", extras.getInt("EXTRA_REGATTA_POSITION")));
        } else {
            title = regatta.getName();
        }
        // After recreation the fragment manager restores the existing fragment, so the fragment is
        // added only on first creation to avoid a duplicate.
        if (savedInstanceState == null) {
            RegattaSplitsFragment fragment = RegattaSplitsFragment.newInstance(regatta, title, extras.getBoolean("EXTRA_IS_DDMM", false), extras.getBoolean("EXTRA_IS_AMPM", false));
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

}
