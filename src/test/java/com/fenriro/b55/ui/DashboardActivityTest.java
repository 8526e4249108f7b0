package com.fenriro.b55.ui;

import android.widget.ListView;

import com.fenriro.b55.R;
import com.fenriro.b55.host.AppHost;
import com.fenriro.b55.ui.regattas.RegattaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    // J1: the launcher shows the menu and a tap on Regattas opens its screen
    @Test
    public void menuTapOpensItsScreen() {
        DashboardActivity dashboard = AppHost.start().get();
        assertTrue(AppHost.screenText(dashboard).contains("Regattas"));

        ListView menu = dashboard.findViewById(R.id.dashboard_listview);
        shadowOf(menu).performItemClick(2);
        AppHost.openStarted(dashboard, RegattaActivity.class);
    }
}
