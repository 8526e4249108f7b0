/*
 * Shows the dashboard as a list of eight entries and binds BluetoothService. Entries 5 to 7 open
 * phone-only screens directly. Every other position goes to DashboardRedirection.redirect,
 * together with the last active menu, the notification settings and whether the watch is connected
 * at that moment. The active menu comes from a local broadcast receiver that replaces it on each
 * broadcast carrying one. The binding handler starts the watch connection. onDestroy undoes both
 * the binding and the receiver registration made in onCreate.
 */
package com.fenriro.b55.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenriro.b55.R;
import com.fenriro.b55.bluetooth.BluetoothService;
import com.fenriro.b55.bluetooth.BluetoothServiceConnection;
import com.fenriro.b55.entities.ActiveMenu;
import com.fenriro.b55.entities.NotificationSettings;
import com.fenriro.b55.ui.offset.OffsetActivity;
import com.fenriro.b55.ui.rating.RatingActivity;
import com.fenriro.b55.utils.DashboardRedirection;

/**
 * Launcher: the menu of the watch's screens (handled by DashboardRedirection) followed by the
 * phone-only screens. It binds BluetoothService and starts the connection to the watch.
 */
public class DashboardActivity extends BaseActivity {

    // Menu entries after the ones DashboardRedirection handles (Chrono, Lap timer, Regattas,
    // Timer, Notifications)
    private static final int MENU_RATING = 5;
    /**
     * These constants are indexes into the entries array built in onCreate (Rating 5, Offset 6,
     * About 7), so reordering or inserting entries means changing them to match.
     */
    private static final int MENU_OFFSET = 6;
    private static final int MENU_ABOUT = 7;

    // Bluetooth
    public BluetoothServiceConnection mBtServiceConnection;

    // Last active menu sent by the watch
    private ActiveMenu mActiveMenu = new ActiveMenu();
    /**
     * Nothing in this activity reassigns this object, so each redirect call receives the instance
     * created here.
     */
    private NotificationSettings mNotificationSettings = new NotificationSettings();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // This build's menu holds Regattas, so redirect is called with isAccurException true
        String[] entries = new String[]{
                getString(R.string.dashboard_chrono),
                getString(R.string.dashboard_laptimer),
                getString(R.string.dashboard_regattas),
                getString(R.string.dashboard_timer),
                getString(R.string.dashboard_notifications),
                getString(R.string.dashboard_rating),
                getString(R.string.dashboard_offset),
                getString(R.string.dashboard_about)};
        // The adapter shows the strings in array order, so a click's position equals the entry's
        // index in entries.
        ListView menuListView = (ListView) findViewById(R.id.dashboard_listview);
        menuListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, entries));
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 4 (Chrono, Lap timer, Regattas, Timer, Notifications) match no
                // case and fall to default.
                switch (position) {
                    case MENU_RATING:
                        startActivity(new Intent(DashboardActivity.this, RatingActivity.class));
                        break;
                    case MENU_OFFSET:
                        startActivity(new Intent(DashboardActivity.this, OffsetActivity.class));
                        break;
                    case MENU_ABOUT:
                        startActivity(new Intent(DashboardActivity.this, AboutActivity.class));
                        break;
                    default:
                        // The position is passed unchanged, and isWatchConnected is evaluated at
                        // click time. For example, a click on Timer passes 3 and the connection
                        // state of that moment.
                        DashboardRedirection.redirect(position, DashboardActivity.this, mActiveMenu, true,
                                mNotificationSettings, isWatchConnected());
                        break;
                }
            }
        });

        // Listen to the active menu, also while another screen covers this one
        LocalBroadcastManager.getInstance(this).registerReceiver(mBTBroadcastReceiver,
                new IntentFilter("com.fenriro.b55.ACTION_ACTIVEMENU"));

        // Bind BluetoothService
        mBtServiceConnection = new BluetoothServiceConnection(this, mBindingCompleteHandler);
        // BIND_AUTO_CREATE creates the service if it isn't running. The bind and connect callbacks
        // go through mBtServiceConnection, which holds the service once bound.
        bindService(new Intent(this, BluetoothService.class), mBtServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This unbinding pairs with the bindService call in onCreate. The receiver is unregistered
        // here, not in onPause, because it was registered in onCreate.
        unbindService(mBtServiceConnection);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBTBroadcastReceiver);
    }

    /**
     * Before binding completes getBluetoothService returns null, so the result is false until the
     * service exists and reports a connected status.
     */
    private boolean isWatchConnected() {
        return mBtServiceConnection.getBluetoothService() != null
                && mBtServiceConnection.getBluetoothService().isStatusConnected();
    }

    /**
     * Called once BluetoothService is bound: starts the connection to the watch.
     */
    private final Handler mBindingCompleteHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Returning false leaves the message unhandled by this callback, so the Handler's own
            // handleMessage also runs after the connection is started.
            mBtServiceConnection.startConnection();
            return false;
        }
    });

    /**
     * Keeps the last active menu BluetoothService broadcasts.
     */
    private final BroadcastReceiver mBTBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent without this extra yields null and keeps the previous menu, so mActiveMenu
            // is never set to null.
            ActiveMenu menu = (ActiveMenu) intent.getSerializableExtra("com.fenriro.b55.EXTRA_ACTIVEMENU");
            if (menu != null) {
                mActiveMenu = menu;
            }
        }
    };
}
