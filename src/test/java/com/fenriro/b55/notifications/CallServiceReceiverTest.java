package com.fenriro.b55.notifications;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import com.fenriro.b55.host.AppHost;
import com.fenriro.b55.host.FakeWatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallServiceReceiverTest {

    // J14: without both permissions a call isn't followed; with them, the ringing caller is
    // looked up in the contacts and NLService writes the name to the watch
    @Test
    public void ringingCallerIsForwardedToTheWatch() {
        FakeWatch watch = new FakeWatch();
        AppHost.startWithWatch(watch);
        Application app = RuntimeEnvironment.getApplication();
        String number = "+33612345678";
        RoboCursor contact = new RoboCursor();
        contact.setColumnNames(Collections.singletonList(ContactsContract.Data.DISPLAY_NAME));
        contact.setResults(new Object[][]{{"Anna Berg"}});
        shadowOf(app.getContentResolver()).setCursor(
                Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)), contact);

        shadowOf(app).clearStartedServices();
        ring(app, number);
        assertNull(shadowOf(app).getNextStartedService());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS);
        ring(app, number);
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(NLService.class, started).create().startCommand(0, 1);
        AppHost.idle();
        assertEquals(Collections.singletonList("Anna Berg"), watch.calls);
    }

    private static void ring(Application app, String number) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        AppHost.idle();
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
    }
}
