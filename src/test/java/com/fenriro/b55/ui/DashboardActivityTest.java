package com.fenriro.b55.ui;

import android.widget.ListView;

import com.fenriro.b55.R;
import com.fenriro.b55.entities.db.RegattaDB;
import com.fenriro.b55.host.AppHost;
import com.fenriro.b55.host.FakeWatch;
import com.fenriro.b55.services.DB;
import com.fenriro.b55.ui.regattas.RegattaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    // J1: the launcher shows the menu and a tap on Regattas opens its screen
    @Test
    public void menuTapOpensItsScreen() {
        DashboardActivity dashboard = AppHost.start().get();
        assertTrue(AppHost.screenText(dashboard).contains("Regattas"));
        AppHost.openMenu(dashboard, 2, RegattaActivity.class);
    }

    // A watch out of reach and nothing stored for the menu: the connection error, no screen
    @Test
    public void notConnectedWithNothingStoredShowsTheConnectionError() {
        new FakeWatch().attach();
        DB.getInstance().where(RegattaDB.class).findAll().deleteAllFromRealm();
        DashboardActivity dashboard = AppHost.start().get();
        AppHost.item((ListView) dashboard.findViewById(R.id.dashboard_listview), 2);
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        assertEquals(dashboard.getString(R.string.error_connection_message), ShadowToast.getTextOfLatestToast());
    }
}
