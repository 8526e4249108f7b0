/*
 * Watches for incoming calls and forwards the caller's contact name to NLService. Any broadcast
 * this receiver gets, once both phone-state and contacts permissions are granted, registers one
 * call-state listener with the telephony service. When a call starts ringing, that listener
 * resolves the number to a display name and starts NLService with the name as an extra. The
 * listener lives in a static field, so it is registered once per process and keeps the context of
 * the broadcast that created it.
 */
package com.fenriro.b55.notifications;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.fenriro.b55.R;
import com.crashlytics.android.Crashlytics;

import timber.log.Timber;

public class CallServiceReceiver extends BroadcastReceiver {

    private static MyPhoneStateListener phoneStateListener;

    @Override
    public void onReceive(Context context, Intent intent) {

        // With either permission missing nothing is registered, but a later broadcast after the
        // permission is granted can still register the listener.
        if ((ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) ||
                (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)) {
            return;
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The static guard keeps repeated broadcasts from registering extra listeners, each of
            // which would start the service again on every ring.
            if(phoneStateListener == null) {
                phoneStateListener = new MyPhoneStateListener(context);
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }
    }

    /**
     * A null or empty number gives the localized unknown-caller string. Otherwise the number is
     * looked up through PhoneLookup and the first match's display name is returned. When no
     * contact matches or the query throws, the raw number itself is returned.
     */
    private String getContactNameFromNumber(Context context,String number) {
        if(number == null || number.length() == 0) {
            return context.getString(R.string.notification_incomingcall_unknown);
        } else {
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
            String contactName = number;
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.Data.DISPLAY_NAME}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
                    }
                }
            } catch (Exception e) {
                // The failure is logged and reported but not rethrown, so the caller still gets
                // the number as the name.
                Timber.e("PHONE NUMBER CRASH:"+number);
                Crashlytics.logException(e);
            } finally {
                // Runs on every path, including after an exception, so the cursor is closed.
                if (cursor != null) {
                    cursor.close();
                }
            }
            return contactName;
        }
    }

    public class MyPhoneStateListener extends PhoneStateListener {

        private final Context context;

        public MyPhoneStateListener(Context context) {
            this.context = context;
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Only the ringing state starts the service; off-hook and idle changes just reach the
            // superclass call below.
            if(state==TelephonyManager.CALL_STATE_RINGING){
                try {
                    String caller = getContactNameFromNumber(context, incomingNumber);
                    Timber.d("CALL:" + incomingNumber + " => "+caller);
                    Intent myService = new Intent(context, NLService.class);
                    // The resolved name, or the number or unknown text when no contact matched,
                    // travels to the service under this extra key.
                    myService.putExtra("EXTRA_NOTIFICATION_CALLER", caller);
                    context.startService(myService);
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }
}
