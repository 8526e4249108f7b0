package com.fenriro.b55.ui.regattas;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenriro.b55.R;
import com.fenriro.b55.bluetooth.BluetoothService;
import com.fenriro.b55.bluetooth.BluetoothServiceConnection;
import com.fenriro.b55.bluetooth.CharFenriro;
import com.fenriro.b55.bluetooth.CharFenriroExtended;
import com.fenriro.b55.bluetooth.ServiceWriter;
import com.fenriro.b55.bluetooth.YachtingBluetoothServiceSpecific;
import com.fenriro.b55.entities.ActiveMenu;
import com.fenriro.b55.entities.CommandNotification;
import com.fenriro.b55.entities.CommandRead;
import com.fenriro.b55.entities.CommandWrite;
import com.fenriro.b55.entities.RaceAlarmSettings;
import com.fenriro.b55.entities.Regatta;
import com.fenriro.b55.entities.RegattaSettings;
import com.fenriro.b55.entities.Time;
import com.fenriro.b55.entities.db.RegattaDB;
import com.fenriro.b55.services.DB;
import com.fenriro.b55.ui.BaseActivity;
import com.fenriro.b55.ui.DashboardActivity;
import com.fenriro.b55.ui.dialogs.MyProgressDialog;
import com.fenriro.b55.utils.CSVUtils;
import com.fenriro.b55.utils.RegattaCSVExporter;
import com.fenriro.b55.utils.Utils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * This screen shows regattas from two sources: those received from the watch over Bluetooth and
 * those stored on the phone in Realm. Each source has a list and a chart. The screen also gives
 * access to the watch regatta settings and exports the current source to CSV by email.
 */
public class RegattaActivity extends BaseActivity {

    /**
     * CONSTANTS
     */

    // Result for regatta details
    public static final int REQUEST_DETAILS = 1001;
    /**
     * These result codes are compared only against resultCode and REQUEST_DETAILS only against
     * requestCode, so the shared value 1001 causes no clash.
     */
    public static final int DETAILS_RESULT_DELETE = 1001;
    public static final int DETAILS_RESULT_SAVE = 1002;
    public static final int DETAILS_RESULT_CHANGE = 1003;
    public static final int DETAILS_RESULT_SAVE_AND_CHANGE = 1004;

    // Activity result
    private static final int ACTIVITY_REGATTA_SETTINGS = 1000;

    // Menus and sub menus
    private static final int MENU_WATCH = 0;
    private static final int MENU_PHONE = 1;
    private static final int SUBMENU_LIST = 0;
    private static final int SUBMENU_CHART = 1;

    /**
     * PRIVATE FIELDS
     */

    // Settings
    private SharedPreferences mSP;
    /**
     * These defaults apply until the watch sends its time settings through ACTION_TIME.
     */
    public boolean isDDMM = true;
    public boolean isAMPM = false;

    // Bluetooth
    private BluetoothServiceConnection mBTServiceConnection;

    // ProgressDialog during receiving
    private MyProgressDialog mProgressDialog;

    // Date/Time formats
    private SimpleDateFormat mDateFormatter;
    private SimpleDateFormat mTimeFormatter;

    // Current menu selected
    private int mCurrentMenu;

    // Current submenu selected
    private int mCurrentSubmenu;

    // Layout
    private RelativeLayout mWatchButton;
    private TextView mWatchCountTextView;
    private RelativeLayout mPhoneButton;
    private TextView mPhoneCountTextView;
    private RelativeLayout mSettingsButton;
    private ImageView mListImageView;
    private ImageView mChartImageView;
    private ImageView mMailImageView;

    // Fragments
    private RegattaListFragment mWatchListFragment;
    private RegattaChartFragment mWatchChartFragment;
    private RegattaListFragment mPhoneListFragment;
    private RegattaChartFragment mPhoneChartFragment;

    // Data
    private RegattaSettings mRegattaSettings;
    private RaceAlarmSettings mRaceAlarmSettings;
    /**
     * mWatchRegattas holds the regattas in the order received from the watch. mPhoneRegattas
     * mirrors the DB records.
     */
    private final ArrayList<Regatta> mWatchRegattas = new ArrayList<>();
    private final ArrayList<Regatta> mPhoneRegattas = new ArrayList<>();

    /**
     * OVERRIDDEN LIFECYCLE METHODS
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set layout
        setContentView(R.layout.activity_regatta);

        // Set toolbar
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Setup ProgressDialog
        mProgressDialog = new MyProgressDialog(this, R.string.general_waiting_retrieving, 30);

        // Get shared preferences
        mSP = getSharedPreferences("PREFS_FENRIRO", MODE_PRIVATE);

        // Create fragments
        mWatchListFragment = new RegattaListFragment();
        // The list fragment and chart fragment of the same source share one arguments Bundle.
        // EXTRA_IS_WATCH tells each fragment which source it shows.
        Bundle listFragmentBundleWatch = new Bundle();
        listFragmentBundleWatch.putBoolean("EXTRA_IS_WATCH", true);
        Bundle listFragmentBundlePhone = new Bundle();
        listFragmentBundlePhone.putBoolean("EXTRA_IS_WATCH", false);
        mWatchListFragment = RegattaListFragment.newInstance();
        mWatchListFragment.setArguments(listFragmentBundleWatch);
        mWatchChartFragment = RegattaChartFragment.newInstance();
        mWatchChartFragment.setArguments(listFragmentBundleWatch);
        mPhoneListFragment = RegattaListFragment.newInstance();
        mPhoneListFragment.setArguments(listFragmentBundlePhone);
        mPhoneChartFragment = RegattaChartFragment.newInstance();
        mPhoneChartFragment.setArguments(listFragmentBundlePhone);

        // Get layout components
        mWatchButton = (RelativeLayout) findViewById(R.id.times_button_watch);
        mPhoneButton = (RelativeLayout) findViewById(R.id.times_button_phone);
        mWatchCountTextView = (TextView) findViewById(R.id.times_button_watch_textview_total);
        mPhoneCountTextView = (TextView) findViewById(R.id.times_button_phone_textview_total);
        mSettingsButton = (RelativeLayout) findViewById(R.id.times_button_settings);
        mListImageView = (ImageView) findViewById(R.id.times_submenu_imageview_list);
        mChartImageView = (ImageView) findViewById(R.id.times_submenu_imageview_chart);
        mMailImageView = (ImageView) findViewById(R.id.times_submenu_imageview_export);

        // Display fragments on startup; a recreated screen shows its new fragments in place of
        // the restored one, which no longer receives the regattas
        getSupportFragmentManager().beginTransaction().replace(R.id.container,
                mWatchListFragment).commit();
        // selectMenu runs before selectSubmenu, because the submenu enabled state depends on
        // mCurrentMenu.
        selectMenu(MENU_WATCH);
        selectSubmenu(SUBMENU_LIST);

        // Menu behavior
        mWatchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setButtonMenuBehavior(true);
            }
        });
        mPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setButtonMenuBehavior(false);
            }
        });
        mSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button does nothing until both settings objects have arrived from the watch.
                // They are requested only at the end of a regatta download.
                if (mRegattaSettings != null && mRaceAlarmSettings != null) {
                    // Animate image
                    ImageView settingsImageView = (ImageView) mSettingsButton.findViewById(R.id.times_button_settings_imageview);
                    Utils.tintImageView(RegattaActivity.this, settingsImageView,
                            true, true, true);
                    // The tint is cleared again after 100 ms, so a tap shows as a short flash.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Utils.tintImageView(RegattaActivity.this, settingsImageView,
                                    false, true, true);
                        }
                    }, 100);
                    // Create intent
                    Intent i = new Intent(RegattaActivity.this, RegattaSettingsActivity.class);
                    i.putExtra("EXTRA_REGATTA_SETTINGS", mRegattaSettings);
                    i.putExtra("EXTRA_RACEALARM_SETTINGS", mRaceAlarmSettings);
                    startActivityForResult(i, ACTIVITY_REGATTA_SETTINGS);
                }
            }
        });

        // Submenu behavior
        mListImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.fade_in, android.R.anim.slide_out_right, R.anim.slide_in_right, R.anim.fade_out)
                        .replace(R.id.container, mCurrentMenu == MENU_WATCH ? mWatchListFragment : mPhoneListFragment).commit();
                selectSubmenu(SUBMENU_LIST);
            }
        });
        mChartImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chart opens only when the current source has at least one regatta.
                if (((mCurrentMenu == MENU_WATCH) && (mWatchRegattas.size() > 0)) ||
                        ((mCurrentMenu == MENU_PHONE) && (mPhoneRegattas.size() > 0))) {
                    getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_in_right, R.anim.fade_out, R.anim.fade_in, android.R.anim.slide_out_right)
                            .replace(R.id.container, mCurrentMenu == MENU_WATCH ? mWatchChartFragment : mPhoneChartFragment).commit();
                    selectSubmenu(SUBMENU_CHART);
                }
            }
        });
        mMailImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exportCSV(mCurrentMenu == MENU_WATCH);
            }
        });

        // DateTimeFormatters
        mTimeFormatter = Utils.prepareTimeFormatter(isAMPM, true);
        mDateFormatter= Utils.prepareDateFormatter(isDDMM);

        // Register listener
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.fenriro.b55.ACTION_REGATTA");
        intentFilter.addAction("com.fenriro.b55.ACTION_TIME");
        intentFilter.addAction("com.fenriro.b55.ACTION_ACTIVEMENU");
        // The receiver is registered before the service is bound, so it is already listening when
        // mBindingCompleteHandler sends its commands.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBTBroadcastReceiver, intentFilter);

        // Bind BluetoothService
        mBTServiceConnection = new BluetoothServiceConnection(this,
                mBindingCompleteHandler);
        Intent bindIntent = new Intent(this, BluetoothService.class);
        bindService(bindIntent, mBTServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Load PhoneDB regattas
        loadDataFromDB();

        // Enable or disable save button
        mWatchListFragment.updateSaveAllButtonState();
        mWatchListFragment.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stop notifications
        mBTServiceConnection.getBluetoothService().requestCommand(
                new CommandNotification(CharFenriroExtended.FENRIRO_REGATTA_NOTIF, false));

        // Unregister listeners
        unbindService(mBTServiceConnection);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBTBroadcastReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result from the settings screen, including a cancel, triggers the settings
        // broadcast.
        if (requestCode == ACTIVITY_REGATTA_SETTINGS) {
            // Broadcast regatta and race alarm settings to app
            ((YachtingBluetoothServiceSpecific) mBTServiceConnection.getBluetoothService()
                    .getYachtingSpecific()).broadcastRegattaSettings();
            ((YachtingBluetoothServiceSpecific) mBTServiceConnection.getBluetoothService()
                    .getYachtingSpecific()).broadcastRaceAlarmSettings();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
        // The data Intent is read only for these four result codes. Any other result for
        // REQUEST_DETAILS leaves the lists untouched.
        if ((requestCode == REQUEST_DETAILS) && ((resultCode == DETAILS_RESULT_SAVE)
                || (resultCode == DETAILS_RESULT_DELETE)
                || (resultCode == DETAILS_RESULT_CHANGE)
                || (resultCode == DETAILS_RESULT_SAVE_AND_CHANGE))) {
            // Get updated regatta
            Regatta regatta = (Regatta) data.getSerializableExtra("EXTRA_REGATTA");
            // Find out if regatta is a watch regatta or a phone regatta
            boolean isWatchRegatta = data.getBooleanExtra("EXTRA_IS_WATCH", false);
            switch (resultCode) {
                case DETAILS_RESULT_DELETE: // Delete regatta
                    deleteRegatta(isWatchRegatta, regatta);
                    break;
                case DETAILS_RESULT_CHANGE: // Change regatta
                    updateRegatta(isWatchRegatta, regatta);
                    break;
                case DETAILS_RESULT_SAVE: // Save regatta
                    saveRegatta(regatta);
                    break;
                // The save runs first, so the phone list and the DB hold the regatta before
                // updateRegatta runs for the chosen side.
                case DETAILS_RESULT_SAVE_AND_CHANGE: // Save regatta and change it
                    saveRegatta(regatta);
                    updateRegatta(isWatchRegatta, regatta);
                    break;
            }
        }
    }

    /**
     * CHILD THREADS
     */

    /**
     * Called after binding to BluetoothService is done (see mBTServiceConnection).
     * Used to activate watch notifications, read the watch's time and request all regattas saved
     * on watch.
     */
    private final Handler mBindingCompleteHandler = new Handler(new Handler.Callback() { public boolean handleMessage(Message msg) {
        // When the activity is finishing or the watch is not connected, no command is sent and the
        // progress dialog is never shown.
        if (isFinishing() || !mBTServiceConnection.getBluetoothService().isStatusConnected()) {
            mWatchListFragment.setDisconnectMode();
        } else {
            // Show ProgressDialog
            mProgressDialog.show();
            // Activate notifications
            mBTServiceConnection.getBluetoothService().requestCommand(
                    new CommandNotification(CharFenriro.FENRIRO_GSS_NOTIFY, true));
            mBTServiceConnection.getBluetoothService().requestCommand(
                    new CommandNotification(CharFenriroExtended.FENRIRO_REGATTA_NOTIF, true));
            // Read the watch's time, so that its formats are set before the regattas arrive
            mBTServiceConnection.getBluetoothService().requestCommand(
                    new CommandRead(CharFenriro.FENRIRO_TIME));

            // Send regatta command 1 for all regattas (255)
            byte [] data = ServiceWriter.getDataForRegattaCommand(1, 255);
            mBTServiceConnection.getBluetoothService().requestCommand(new CommandWrite(
                    CharFenriroExtended.FENRIRO_REGATTA_COMMAND, data));
        }
        // Returning false lets Handler.handleMessage run as well, which does nothing for a plain
        // Handler.
        return false;
    }});

    /**
     * Listener for LocalBroadcastManager broadcasts generated by BluetoothService.
     * Used to update UI when necessary.
     */
    private final BroadcastReceiver mBTBroadcastReceiver = new BroadcastReceiver() { @Override public void onReceive(Context context, Intent intent) {
        // One action carries four kinds of payload. They are told apart by which extra is present,
        // checked in this order: end marker, regatta, regatta settings, race alarm settings.
        if (intent.getAction().equals("com.fenriro.b55.ACTION_REGATTA")) {
            // Extract Regatta, boolean (finished) and settings
            Regatta regatta = (Regatta) intent.getSerializableExtra("EXTRA_REGATTA");
            boolean finished = intent.getBooleanExtra("EXTRA_REGATTA_END", false);
            RegattaSettings settings = (RegattaSettings)
                    intent.getSerializableExtra("EXTRA_REGATTA_SETTINGS");
            RaceAlarmSettings raceAlarmSettings = (RaceAlarmSettings)
                    intent.getSerializableExtra("EXTRA_RACEALARM_SETTINGS");

            // The settings reads are sent only after the last regatta has arrived. Their replies
            // come back through this same action, carrying only the settings extras.
            if (finished) { // End of the regatta reception
                // Reset old regattas in BluetoothService
                ((YachtingBluetoothServiceSpecific)
                        mBTServiceConnection.getBluetoothService().getYachtingSpecific())
                        .resetRegattas();

                // Hide ProgressDialog
                mProgressDialog.dismiss();

                // Enable save button
                mWatchListFragment.onAllRegattaReceived();
                mWatchChartFragment.onAllRegattaReceived();

                // Request regatta settings
                mBTServiceConnection.getBluetoothService().requestCommand(
                        new CommandRead(CharFenriroExtended.FENRIRO_REGATTA_SETTINGS));
                mBTServiceConnection.getBluetoothService().requestCommand(
                        new CommandRead(CharFenriroExtended.FENRIRO_RUN_ALARM_SETTINGS));
            } else if (regatta != null) { // Regatta received
                // Get regatta number
                int regattaNumber = regatta.getNumber() + 1;

                // Prepare arrayList for 1st regatta
                if (regattaNumber == 1) {
                    // A download that starts again at regatta 1 replaces the previous watch list.
                    // Regattas are appended in arrival order, and a regatta's position in this
                    // list is the watch index later sent by the update (command 2) and delete
                    // (command 3) commands.
                    mWatchRegattas.clear();
                }
                // Get regatta
                mWatchRegattas.add(regatta);

                // Update UI
                mWatchListFragment.onRegattaAdded(regatta, regattaNumber);
                mWatchChartFragment.onRegattaAdded(regatta, regattaNumber);
                refreshTotals();
            } else if (settings != null) { // Regatta settings received
                mRegattaSettings = settings;
            } else if (raceAlarmSettings != null) { // RaceAlarm settings received
                mRaceAlarmSettings = raceAlarmSettings;
            }
        } else if (intent.getAction().equals("com.fenriro.b55.ACTION_TIME")) {
            Time time = (Time) intent.getSerializableExtra("com.fenriro.b55.EXTRA_TIME");
            // Refresh formatters
            if (time != null) {
                // A display format of 0 selects AM/PM and day-month order. Any other value selects
                // 24-hour time and month-day order. The formatters are rebuilt because a
                // SimpleDateFormat keeps the pattern it was created with. Names already given to
                // regattas keep the old date format.
                isAMPM = (time.getDisplayFormatHour() == 0);
                mTimeFormatter = Utils.prepareTimeFormatter(isAMPM, true);
                isDDMM = (time.getDisplayFormatDate() == 0);
                mDateFormatter = Utils.prepareDateFormatter(isDDMM);
            }
        } else if (intent.getAction().equals("com.fenriro.b55.ACTION_ACTIVEMENU")) {
            ActiveMenu menu = (ActiveMenu) intent.getSerializableExtra("com.fenriro.b55.EXTRA_ACTIVEMENU");
            // When the watch reports its regatta menu as active, this screen hands over to the
            // dashboard. CLEAR_TOP removes activities stacked above an existing dashboard.
            if (menu.isRegattaActive()) {
                Intent dashboardIntent = new Intent(RegattaActivity.this, DashboardActivity.class);
                dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(dashboardIntent);
            }
        }
    }};

    /**
     * PRIVATE METHODS
     */

    /**
     * Load phone regattas from DB.
     */
    private void loadDataFromDB() {
        // Load all DB regattas
        Realm realm = DB.getInstance();
        // The results are sorted by departure timestamp, so the positions i + 1 given to the
        // fragments are chronological.
        RealmResults<RegattaDB> regattasDB = realm.where(RegattaDB.class).findAllSorted("departureTimestamp");

        // Create Regattas from RegattaDB and add Regattas to mPhoneRegattas
        mPhoneRegattas.clear();
        for (int i = 0; i < regattasDB.size(); ++i) {
            // Create regatta
            Regatta r = new Regatta(regattasDB.get(i));
            mPhoneRegattas.add(r);

            // Update UI
            mPhoneListFragment.onRegattaAdded(r, i + 1);
            mPhoneChartFragment.onRegattaAdded(r, i + 1);
        }

        // Enable save button
        mPhoneListFragment.onAllRegattaReceived();
        mPhoneChartFragment.onAllRegattaReceived();

        // Refresh UI
        realm.close();
        refreshTotals();
    }

    /**
     * Select a menu.
     * @param menu Menu identified by a constant.
     */
    private void selectMenu(int menu) {
        // mCurrentMenu is set first because selectSubmenu and refreshEnableButton read it.
        mCurrentMenu = menu;
        mWatchButton.setSelected(menu == MENU_WATCH);
        Utils.tintImageView(this,
                (ImageView) mWatchButton.findViewById(R.id.times_button_watch_imageview_watch),
                menu == MENU_WATCH, true, true);
        mPhoneButton.setSelected(menu == MENU_PHONE);
        Utils.tintImageView(this,
                (ImageView) mPhoneButton.findViewById(R.id.times_button_watch_imageview_phone),
                menu == MENU_PHONE, true, true);
    }

    /**
     * Set button menu behavior when a button is pressed.
     * @param isWatch if isWatch is true, the pressed button is watch, otherwise, it's phone.
     */
    private void setButtonMenuBehavior(boolean isWatch) {
        // Select menu
        selectMenu(isWatch ? MENU_WATCH : MENU_PHONE);

        // Replace fragment with list fragment
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
                .replace(R.id.container, isWatch ? mWatchListFragment : mPhoneListFragment).commit();

        // Select list submenu
        selectSubmenu(SUBMENU_LIST);

        // Enable or disable chart and export buttons
        refreshEnableButton();
    }

    /**
     * Select a submenu.
     * @param submenu Submenu identified by a constant.
     */
    private void selectSubmenu(int submenu) {
        mCurrentSubmenu = submenu;
        // The list and chart icons are shown disabled while the current source has no regattas.
        boolean enabled = ((mCurrentMenu == MENU_WATCH) && (mWatchRegattas.size() > 0)) ||
                ((mCurrentMenu == MENU_PHONE) && (mPhoneRegattas.size() > 0));
        Utils.tintImageView(this, mListImageView, submenu == SUBMENU_LIST, enabled, false);
        Utils.tintImageView(this, mChartImageView, submenu == SUBMENU_CHART, enabled, false);
    }

    /**
     * Get the phone regattas.
     * @return Phone regattas.
     */
    public ArrayList<Regatta> getPhoneRegattas() {
        return mPhoneRegattas;
    }

    /**
     * Save all watch regattas in the DB.
     */
    public void saveAllRegattas() {
        // All watch regattas are written in one transaction, so they are committed together.
        Realm realm = DB.getInstance();
        realm.beginTransaction();
        for (Regatta r : mWatchRegattas) {
            saveRegatta(realm, r);
        }
        realm.commitTransaction();
        realm.close();
        // Sort list
        Collections.sort(mPhoneRegattas);
        // Update totals
        refreshTotals();
        // Refresh ListView
        mWatchListFragment.notifyDataSetChanged();
    }

    /**
     * Save a regatta in the DB. If it is already registered, it will be updated.
     * @param r The regatta to save.
     */
    public void saveRegatta(Regatta r) {
        Realm realm = DB.getInstance();
        realm.beginTransaction();
        saveRegatta(realm, r);
        realm.commitTransaction();
        realm.close();
        // Sort list
        Collections.sort(mPhoneRegattas);
        // Update totals
        refreshTotals();
    }

    /**
     * Save a regatta in the DB and update the related Regatta object.
     * @param realm Realm instance to use.
     * @param r The regatta to save.
     */
    private void saveRegatta(Realm realm, Regatta r) {
        // Search an existing regatta in DB
        RegattaDB rDB = realm.where(RegattaDB.class)
                        .equalTo("departureTimestamp", r.getDepartureTimestamp())
                        .findFirst();

        if (rDB != null) {
			// Regatta already exists in DB, updating; the name and boats given on the phone are kept
            r.setName(rDB.getName());
            r.setBoats(new Regatta(rDB).getBoats());
            realm.copyToRealmOrUpdate(new RegattaDB(r));

            // Replace every matching Regatta
            for (int i = 0; i < mPhoneRegattas.size(); ++i) {
                // This match uses compareTo and the other paths use equals. Every phone entry
                // whose compareTo returns 0 is replaced, not only the first one.
                if (mPhoneRegattas.get(i).compareTo(r) == 0) {
                    // Swap
                    mPhoneRegattas.set(i, r);
                }
            }

            // Update UI
            mPhoneListFragment.onRegattaUpdated(r);
            mPhoneChartFragment.onRegattaUpdated(r);
        } else {
			//Regatta is new, saving
            // Set regatta name
            r.setName(String.format("%s %s", getString(R.string.regatta_race_prefix),
                            mDateFormatter.format(new Date(r.getDepartureTimestamp()))));

            // Save
            realm.copyToRealm(new RegattaDB(r));

            // Update mPhoneRegattas
            mPhoneRegattas.add(r);

            // Update UI
            mPhoneListFragment.onRegattaSaved(r);
            mPhoneChartFragment.onRegattaSaved(r);
        }
    }

    /**
     * Update a regatta.
     * @param watchRegatta true if this is a watch regatta, false otherwise.
     * @param r The regatta to update.
     */
    public void updateRegatta(boolean watchRegatta, Regatta r) {
        if (watchRegatta) {
            // Update watch regattas
            for (int i = 0; i < mWatchRegattas.size(); ++i) {
                // The loop index i is the watch-side index sent with command 2, so mWatchRegattas
                // must keep the order in which the watch sent its regattas.
                if (mWatchRegattas.get(i).equals(r)) {
                    // Update mWatchRegattas
                    mWatchRegattas.set(i, r);

                    // Send regatta to watch
                    byte[] data = ServiceWriter.getDataForRegattaCommand(2, i, (int) r.getTCF());
                    mBTServiceConnection.getBluetoothService().requestCommand(new CommandWrite(
                            CharFenriroExtended.FENRIRO_REGATTA_COMMAND, data));

                    // Update UI
                    mWatchListFragment.onRegattaUpdated(r);
                    mWatchChartFragment.onRegattaUpdated(r);

                    // Exit
                    break;
                }
            }
        } else {
            // Update phone regattas
            for (int i = 0; i < mPhoneRegattas.size(); ++i) {
                if (mPhoneRegattas.get(i).equals(r)) {
                    // Swap
                    mPhoneRegattas.set(i, r);

                    // Update DB, keeping the boats stored since the regatta was read
                    Realm realm = DB.getInstance();
                    realm.beginTransaction();
                    r.setBoats(new Regatta(realm.where(RegattaDB.class).equalTo("departureTimestamp", r.getDepartureTimestamp()).findFirst()).getBoats());
                    realm.copyToRealmOrUpdate(new RegattaDB(r));
                    realm.commitTransaction();
                    realm.close();

                    // Update UI
                    mPhoneListFragment.onRegattaUpdated(r);
                    mPhoneChartFragment.onRegattaUpdated(r);

                    // Exit
                    break;
                }
            }
        }
    }

    /**
     * Delete a regatta.
     * @param watchRegatta true if this is a watch regatta, false otherwise.
     * @param r The regatta to delete.
     */
    public void deleteRegatta(boolean watchRegatta, Regatta r) {
        if (watchRegatta) {
            // Delete watch regatta
            for (int i = 0; i < mWatchRegattas.size(); ++i) {
                if (mWatchRegattas.get(i).equals(r)) {
                    // Remove from ArrayList
                    mWatchRegattas.remove(i);

                    // Send command to delete one regatta on watch
                    byte[] data = ServiceWriter.getDataForRegattaCommand(3, i);
                    mBTServiceConnection.getBluetoothService().requestCommand(new CommandWrite(
                            CharFenriroExtended.FENRIRO_REGATTA_COMMAND, data));

                    // Update UI
                    mWatchListFragment.onRegattaDeleted(r);
                    mWatchChartFragment.onRegattaDeleted(r);

                    // Exit
                    break;
                }
            }
        } else {
            // Delete phone regatta
            for (int i = 0; i < mPhoneRegattas.size(); ++i) {
                if (mPhoneRegattas.get(i).equals(r)) {
                    // Remove from ArrayList
                    mPhoneRegattas.remove(i);

                    // Remove from DB
                    Realm realm = DB.getInstance();
                    realm.beginTransaction();
                    // The DB record is found by departure timestamp, the same key used when
                    // saving.
                    realm.where(RegattaDB.class).equalTo("departureTimestamp", r.getDepartureTimestamp())
                            .findFirst().deleteFromRealm();
                    realm.commitTransaction();
                    realm.close();

                    // Update UI
                    mPhoneListFragment.onRegattaDeleted(r);
                    mPhoneChartFragment.onRegattaDeleted(r);

                    // Exit
                    break;
                }
            }
        }

        // Update totals
        refreshTotals();
    }

    /**
     * Delete all regattas.
     * @param watchRegattas True if delete watch regattas, false to delete phone regattas.
     */
    public void deleteAllRegattas(boolean watchRegattas) {
        if (watchRegattas) {
            // Delete watch regattas

            // Send command to delete all watch regattas
            byte[] data = ServiceWriter.getDataForRegattaCommand(3, 255);
            mBTServiceConnection.getBluetoothService().requestCommand(new CommandWrite(
                    CharFenriroExtended.FENRIRO_REGATTA_COMMAND, data));

            // Clear list
            mWatchRegattas.clear();

            // Update UI
            mWatchListFragment.onAllDeleted();
            mWatchChartFragment.onAllDeleted();
        } else {
            // Delete phone regattas

            // Delete from DB
            Realm realm = DB.getInstance();
            realm.beginTransaction();
            realm.where(RegattaDB.class).findAll().deleteAllFromRealm();
            realm.commitTransaction();
            realm.close();

            // Clear list
            mPhoneRegattas.clear();

            // Clear UI
            mPhoneListFragment.onAllDeleted();
            mPhoneChartFragment.onAllDeleted();
        }

        // Refresh totals
        refreshTotals();
    }

    /**
     * Refresh totals for watch list and phone list.
     */
    private void refreshTotals() {
        mWatchCountTextView.setText(String.valueOf(mWatchRegattas.size()));
        mPhoneCountTextView.setText(String.valueOf(mPhoneRegattas.size()));

        // Enable or disable submenu
        refreshEnableButton();
    }

    /**
     * Enable or disable the submenu chart button and the export button.
     */
    private void refreshEnableButton() {
        // Update submenu
        selectSubmenu(mCurrentSubmenu);

        // Get enabled state
        boolean enabled = ((mCurrentMenu == MENU_WATCH) && (mWatchRegattas.size() > 0)) ||
                ((mCurrentMenu == MENU_PHONE) && (mPhoneRegattas.size() > 0));

        // Update chart button and mail button
        Utils.tintImageView(this, mChartImageView,
                enabled ? R.color.gray_light : R.color.gray_dark);
        Utils.tintImageView(this, mMailImageView,
                enabled ? R.color.gray_light : R.color.gray_dark);
    }

    /**
     * Export CSV file and send email.
     * @param watchRegattas True to export watch regattas, false to export phone regattas.
     */
    private void exportCSV(boolean watchRegattas) {
        // Get CSV format
        boolean isCSVComma = mSP.getBoolean("PREFS_CSV_FORMAT_IS_COMMA", true);

        // Regattas list to use
        List<Regatta> regattas = watchRegattas ? mWatchRegattas : mPhoneRegattas;
        // An empty list produces no file and no email.
        if (regattas.size() == 0) {
            return;
        }

        // Generate file and send email
        CSVUtils.generateAndSendCSVFile(this,
                R.string.regatta_export_filename,
                R.string.regatta_export_mail_title,
                R.string.regatta_export_mail_message,
                new RegattaCSVExporter(getApplication(), isCSVComma, watchRegattas, mDateFormatter, mTimeFormatter)
                        .exportRegattasToCSV(regattas)
        );
    }
}
