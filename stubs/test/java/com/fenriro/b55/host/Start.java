package com.fenriro.b55.host;

import com.fenriro.b55.ui.DashboardActivity;
import com.fenriro.b55.ui.regattas.RegattaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): runs the app in Robolectric, its host, from the launcher activity,
 * connected to the watch stand-in holding three regattas, and prints what the screen shows; then
 * opens Regattas, which downloads them, and prints that screen. Not a test: surefire runs it only
 * when named with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        DashboardActivity dashboard = AppHost.startWithWatch(FakeWatch.sample()).get();
        System.out.println("=== The app's screen ===");
        System.out.print(AppHost.screenText(dashboard));

        RegattaActivity regattas = AppHost.openMenu(dashboard, 2, RegattaActivity.class).get();
        System.out.println("=== Regattas, downloaded from the watch ===");
        System.out.print(AppHost.screenText(regattas));
    }
}
