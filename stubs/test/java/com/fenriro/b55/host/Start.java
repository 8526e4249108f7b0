package com.fenriro.b55.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): runs the app in Robolectric, its host, from the launcher activity
 * and prints what the screen shows. Not a test: surefire runs it only when named with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        System.out.println("=== The app's screen ===");
        System.out.print(AppHost.screenText(AppHost.start().get()));
    }
}
