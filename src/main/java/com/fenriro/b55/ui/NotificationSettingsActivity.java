/*
 * Inflates the shared toolbar layout, installs its toolbar as the support action bar and titles
 * the screen with the notifications string.
 */
package com.fenriro.b55.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.fenriro.b55.R;

/**
 * Notification settings screen (started with EXTRA_NOTIFICATIONSETTINGS); shows its title.
 */
public class NotificationSettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.dashboard_notifications);
    }
}
