package com.fenriro.b55.ui;

import com.fenriro.b55.host.AppHost;
import com.fenriro.b55.ui.regattas.RegattaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    // J1: the launcher shows the menu and a tap on Regattas opens its screen
    @Test
    public void menuTapOpensItsScreen() {
        DashboardActivity dashboard = AppHost.start().get();
        assertTrue(AppHost.screenText(dashboard).contains("Regattas"));
        AppHost.openMenu(dashboard, 2, RegattaActivity.class);
    }
}
