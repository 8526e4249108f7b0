/*
 * Lets the user edit a regatta's settings and its race alarm, then send both to the connected
 * device over Bluetooth. The two settings objects come from the fragment arguments and fill the
 * views. Every later edit is written straight back into those objects and enables the sync button.
 * The sync button turns each object into bytes through ServiceWriter and asks the bound service to
 * write it. A pending flag tracks each write, and a local broadcast receiver clears that flag when
 * the write is confirmed. Binding the service and registering the receiver happen in onResume, and
 * both are undone in onPause, so service calls only work while the fragment is resumed.
 */
package com.fenriro.b55.ui.regattas;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenriro.b55.R;
import com.fenriro.b55.bluetooth.BluetoothService;
import com.fenriro.b55.bluetooth.BluetoothServiceConnection;
import com.fenriro.b55.bluetooth.CharFenriroExtended;
import com.fenriro.b55.bluetooth.ServiceWriter;
import com.fenriro.b55.bluetooth.YachtingBluetoothServiceSpecific;
import com.fenriro.b55.entities.CommandWrite;
import com.fenriro.b55.entities.RaceAlarmSettings;
import com.fenriro.b55.entities.RegattaSettings;
import com.fenriro.b55.ui.elements.NumberPickerDialog;
import com.fenriro.b55.ui.elements.SegmentedGroup;
import com.fenriro.b55.ui.elements.SynchronizeButton;
import com.fenriro.b55.utils.Utils;

public class RegattaSettingsFragment extends Fragment {
    /**
     * The listeners change these settings objects in place, and the sync button sends their
     * current values, so the view state and these objects must stay in step.
     */
    private RegattaSettings mRegattaSettings;
    private RaceAlarmSettings mAlarmSettings;

    private SynchronizeButton mSyncButton;
    private FrameLayout mOverlayLayout;

    private SegmentedGroup mNotificationsSGroup;
    private TextView mCountdownTextView;
    private SwitchCompat mFlashSwitch;
    private SwitchCompat mRecallSwitch;
    private LinearLayout mDurationLayout;
    private TextView mDurationTextView;
    private SegmentedGroup mTimeRefUtcSGroup;

    private SwitchCompat mAlarmSwitch;
    private LinearLayout mAlarmLayout;
    private TextView mAlarmTimeTextView;
    private SwitchCompat mAlarmRecurringSwitch;
    private SegmentedGroup mAlarmTypeSGroup;

    /**
     * Each flag is true while a write command accepted by the service is still waiting for its
     * confirmation broadcast. While it is set, another tap does not queue that command again.
     */
    private boolean isWritingRegatta = false, isWritingRaceAl = false;

    private BluetoothServiceConnection bluetoothServiceConnection;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_regatta_settings, container, false);
        // Nothing can be requested through this connection until onResume binds it to the service.
        bluetoothServiceConnection = new BluetoothServiceConnection(getActivity(), null);

        mSyncButton = (SynchronizeButton) rootView.findViewById(R.id.button_synchronization);
        mOverlayLayout = (FrameLayout) rootView.findViewById(R.id.layout_overlay);

        mCountdownTextView = (TextView) rootView.findViewById(R.id.regatta_settings_countdown);
        mFlashSwitch = (SwitchCompat) rootView.findViewById(R.id.regatta_settings_checkedtextview_flash);
        mNotificationsSGroup = (SegmentedGroup) rootView.findViewById(R.id.regatta_settings_segmentedgroup_notification);
        mRecallSwitch = (SwitchCompat) rootView.findViewById(R.id.regatta_settings_checkedtextview_recall);
        mDurationLayout = (LinearLayout) rootView.findViewById(R.id.regatta_settings_layout_duration);
        mDurationTextView = (TextView) rootView.findViewById(R.id.regatta_settings_duration);
        mTimeRefUtcSGroup = (SegmentedGroup) rootView.findViewById(R.id.regatta_settings_segmentedgroup_timeref);

        mAlarmSwitch = (SwitchCompat) rootView.findViewById(R.id.regatta_settings_checkedtextview_alarm);
        mAlarmLayout = (LinearLayout) rootView.findViewById(R.id.regatta_settings_alarm_linearlayout_time);
        mAlarmTimeTextView = (TextView) rootView.findViewById(R.id.regatta_settings_textview_alarm);
        mAlarmRecurringSwitch = (SwitchCompat) rootView.findViewById(R.id.regatta_settings_alarm_checkedtextview_recurring);
        mAlarmTypeSGroup = (SegmentedGroup) rootView.findViewById(R.id.regatta_settings_segmentedgroup_alarm);

        Bundle arguments = getArguments();
        if (arguments != null) {
            mRegattaSettings = (RegattaSettings) arguments.getSerializable("EXTRA_REGATTA_SETTINGS");
            mAlarmSettings = (RaceAlarmSettings) arguments.getSerializable("EXTRA_RACEALARM_SETTINGS");
            // finish() does not stop this method, so the null checks below still guard the view
            // setup for whichever object is present.
            if (mRegattaSettings == null || mAlarmSettings == null) {
                getActivity().finish();
            }

            if (mRegattaSettings != null) {
                mCountdownTextView.setText(String.valueOf(mRegattaSettings.countDown));
                mFlashSwitch.setChecked(mRegattaSettings.hasFlash);
                // Device notification codes are 0 vibrate, 1 buzzer, 2 both and 3 none, the same
                // mapping mRadioGroupCheckedChangeListener uses in reverse. Any other value leaves
                // the group unchecked.
                switch (mRegattaSettings.alarmType) {
                    case 0:
                        mNotificationsSGroup.check(R.id.regatta_settings_button_vibrate);
                        break;
                    case 1:
                        mNotificationsSGroup.check(R.id.regatta_settings_button_buzzer);
                        break;
                    case 2:
                        mNotificationsSGroup.check(R.id.regatta_settings_button_both);
                        break;
                    case 3:
                        mNotificationsSGroup.check(R.id.regatta_settings_button_none);
                        break;
                }
                mRecallSwitch.setChecked(mRegattaSettings.hasRecall);
                // The recall duration can be edited only while recall is on. The same rule is
                // applied again whenever the recall switch changes.
                setLayoutChildrenState(mDurationLayout, mRegattaSettings.hasRecall);
                mDurationTextView.setText(String.valueOf(mRegattaSettings.recall));

                // A timeRef of 0 selects UTC, and any other value selects local time.
                mTimeRefUtcSGroup.check(mRegattaSettings.timeRef == 0 ? R.id.regatta_settings_radiobutton_timeref_utc : R.id.regatta_settings_radiobutton_timeref_local);
            }

            if (mAlarmSettings != null) {
                mAlarmSwitch.setChecked(mAlarmSettings.isEnabled);
                mAlarmTimeTextView.setText(getAlarmStringFormatted(mAlarmSettings.days, mAlarmSettings.hours, mAlarmSettings.minutes, mAlarmSettings.seconds));
                mAlarmRecurringSwitch.setChecked(mAlarmSettings.isRecurring);
                // The race alarm has only codes 0 to 2, with no "none" option. An unknown code
                // leaves the group unchecked.
                switch (mAlarmSettings.alarmType) {
                    case 0:
                        mAlarmTypeSGroup.check(R.id.regatta_settings_radiobutton_alarm_vibrate);
                        break;
                    case 1:
                        mAlarmTypeSGroup.check(R.id.regatta_settings_radiobutton_alarm_buzzer);
                        break;
                    case 2:
                        mAlarmTypeSGroup.check(R.id.regatta_settings_radiobutton_alarm_both);
                        break;
                }
                setAlarmViewsState();
            }
        }

        mSyncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each command is requested only if it is not already pending. requestCommand's
                // boolean result becomes the pending flag, so a rejected request leaves the flag
                // false. Both settings objects are read here, so this handler needs the arguments
                // to have supplied them.
                if (!isWritingRegatta) {
                    byte[] data = ServiceWriter.getDataForRegattaSettingsCommand(mRegattaSettings.alarmType, mRegattaSettings.hasFlash, mRegattaSettings.timeRef, mRegattaSettings.hasRecall, mRegattaSettings.countDown, mRegattaSettings.recall, mRegattaSettings.tcf);
                    isWritingRegatta = bluetoothServiceConnection.getBluetoothService().requestCommand(new CommandWrite(CharFenriroExtended.FENRIRO_REGATTA_SETTINGS, data));
                }
                if (!isWritingRaceAl) {
                    byte[] data = ServiceWriter.getDataForRaceAlarmSettingsCommand(mAlarmSettings.days, mAlarmSettings.hours, mAlarmSettings.minutes, mAlarmSettings.seconds, mAlarmSettings.alarmType, mAlarmSettings.isRecurring, mAlarmSettings.isEnabled);
                    isWritingRaceAl = bluetoothServiceConnection.getBluetoothService().requestCommand(new CommandWrite(CharFenriroExtended.FENRIRO_RUN_ALARM_SETTINGS, data));
                }
                // If neither write is pending after these attempts, the service took nothing. The
                // user sees a connection error and a reconnect is started. If at least one write
                // is in flight, for example one accepted now or one still pending from an earlier
                // tap, the button animates until the receiver stops it.
                if (!isWritingRegatta && !isWritingRaceAl) {
                    Utils.displayConnectionErrorMessage(getActivity());
                    bluetoothServiceConnection.startConnection();
                    isWritingRegatta = false;
                    isWritingRaceAl = false;
                } else {
                    mSyncButton.startAnimation(mOverlayLayout);
                }
            }
        });

        mCountdownTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                new NumberPickerDialog(v, new NumberPickerDialog.OnNumberPickerDialogListener() {
                    @Override
                    public void onValueChanged(View editedTextView, int newValue, int[] values) {
                        // Whatever value the picker reports is clamped to 1..15, so 0 becomes 1
                        // and 19 becomes 15. The picker starts from the current text, which always
                        // holds a plain integer written by String.valueOf.
                        int countDown = Math.max(Math.min(newValue, 15), 1);
                        ((TextView) editedTextView).setText(String.valueOf(countDown));
                        mRegattaSettings.countDown = countDown;
                        enableSynchronizeButton(true);
                    }
                }, new int[]{0, 0}, new int[]{1, 9}, Integer.parseInt(mCountdownTextView.getText().toString())).createDialog().show();
            }
        });

        // The listeners are attached only after the initial values are loaded. Because of that,
        // the setChecked and check calls above do not run them or mark the settings as changed.
        mFlashSwitch.setOnCheckedChangeListener(mCheckedChangeListener);
        mNotificationsSGroup.setOnCheckedChangeListener(mRadioGroupCheckedChangeListener);
        mRecallSwitch.setOnCheckedChangeListener(mCheckedChangeListener);
        mDurationTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                new NumberPickerDialog(v, new NumberPickerDialog.OnNumberPickerDialogListener() {
                    @Override
                    public void onValueChanged(View editedTextView, int newValue, int[] values) {
                        // The recall duration is clamped to 1..10, so a picked 15 is stored and
                        // shown as 10.
                        int recall = Math.max(Math.min(newValue, 10), 1);
                        ((TextView) editedTextView).setText(String.valueOf(recall));
                        enableSynchronizeButton(true);
                        mRegattaSettings.recall = recall;
                    }
                }, new int[]{0, 0}, new int[]{1, 9}, Integer.parseInt(mDurationTextView.getText().toString())).createDialog().show();
            }
        });
        mTimeRefUtcSGroup.setOnCheckedChangeListener(mRadioGroupCheckedChangeListener);
        mAlarmSwitch.setOnCheckedChangeListener(mCheckedChangeListener);
        mAlarmTimeTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                String alarmText = ((TextView) v).getText().toString();
                // This parses the text built by getAlarmStringFormatted. "05:30:00" splits into
                // one part, and days stay "0". "02 DAYS 05:30:00" splits into three parts, with
                // days at index 0, the DAY/DAYS word at index 1 and the time at index 2. Any
                // change to that format must keep this split working.
                String[] alarmTextParts = alarmText.split("\\s+");
                String days = "0";
                String[] parsedTime;
                if (alarmTextParts.length == 1) {
                    parsedTime = alarmTextParts[0].split(":");
                } else {
                    days = alarmTextParts[0];
                    parsedTime = alarmTextParts[2].split(":");
                }
                new NumberPickerDialog(v, new NumberPickerDialog.OnNumberPickerDialogListener() {
                    @Override
                    public void onValueChanged(View editedTextView, int newValue, int[] values) {
                        ((TextView) editedTextView).setText(getAlarmStringFormatted(values[0], values[1], values[2], values[3]));
                        mAlarmSettings.days = values[0];
                        mAlarmSettings.hours = values[1];
                        mAlarmSettings.minutes = values[2];
                        mAlarmSettings.seconds = values[3];
                        enableSynchronizeButton(true);
                    }
                }, new String[]{"00", "00", "00", "00"}, new String[]{"99", "23", "59", "59"}, new String[]{days, parsedTime[0], parsedTime[1], parsedTime[2]}).createDialog().show();
            }
        });
        mAlarmRecurringSwitch.setOnCheckedChangeListener(mCheckedChangeListener);
        mAlarmTypeSGroup.setOnCheckedChangeListener(mRadioGroupCheckedChangeListener);

        return rootView;
    }

    /**
     * Enables or disables the alarm time row, its children, the recurring switch and the alarm
     * type buttons, all according to isEnabled. It is called once after loading and again each
     * time the alarm switch changes.
     */
    private void setAlarmViewsState() {
        mAlarmLayout.setEnabled(mAlarmSettings.isEnabled);
        setLayoutChildrenState(mAlarmLayout, mAlarmSettings.isEnabled);
        mAlarmRecurringSwitch.setEnabled(mAlarmSettings.isEnabled);
        setLayoutChildrenState(mAlarmTypeSGroup, mAlarmSettings.isEnabled);
    }

    /**
     * Only direct children are changed. Nested groups inside them keep their own enabled state.
     */
    private void setLayoutChildrenState(ViewGroup layout, boolean enabled) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            layout.getChildAt(i).setEnabled(enabled);
        }
    }

    /**
     * For example, (0, 1, 5, 9) gives "01:05:09" and (2, 3, 0, 0) gives "02 DAYS 03:00:00". The
     * alarm time click handler parses this same text back into numbers.
     */
    private String getAlarmStringFormatted(int days, int hours, int minutes, int seconds) {
        if (days == 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format("%02d %s %02d:%02d:%02d", days, getDayString(days), hours, minutes, seconds);
        }
    }

    /**
     * One listener serves all four switches and tells them apart by identity. Each branch updates
     * the matching field, and the recall and alarm branches also refresh which dependent views are
     * enabled.
     */
    private final CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Any user toggle marks the settings as changed.
            enableSynchronizeButton(true);
            if (compoundButton.equals(mFlashSwitch)) {
                mRegattaSettings.hasFlash = isChecked;
            } else if (compoundButton.equals(mRecallSwitch)) {
                mRegattaSettings.hasRecall = isChecked;
                setLayoutChildrenState(mDurationLayout, mRegattaSettings.hasRecall);
            } else if (compoundButton.equals(mAlarmSwitch)) {
                mAlarmSettings.isEnabled = isChecked;
                setAlarmViewsState();
            } else if (compoundButton.equals(mAlarmRecurringSwitch)) {
                mAlarmSettings.isRecurring = isChecked;
            }
        }
    };

    /**
     * One listener serves all three segmented groups and turns the checked button id back into the
     * numeric code sent to the device.
     */
    private final RadioGroup.OnCheckedChangeListener mRadioGroupCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            enableSynchronizeButton(true);
            if (radioGroup.equals(mNotificationsSGroup)) {
                int alarmType;
                switch (checkedId) {
                    case R.id.regatta_settings_button_none:
                        alarmType = 3;
                        break;
                    case R.id.regatta_settings_button_buzzer:
                        alarmType = 1;
                        break;
                    case R.id.regatta_settings_button_both:
                        alarmType = 2;
                        break;
                    // Any id not matched above, including the vibrate button, maps to code 0.
                    default:
                        alarmType = 0;
                        break;
                }
                mRegattaSettings.alarmType = alarmType;

            } else if (radioGroup.equals(mTimeRefUtcSGroup)) {
                // Only the local button gives 1. Every other id keeps UTC as 0.
                int timeRef = 0;
                switch (checkedId) {
                    case R.id.regatta_settings_radiobutton_timeref_local:
                        timeRef = 1;
                        break;
                }
                mRegattaSettings.timeRef = timeRef;
            } else if (radioGroup.equals(mAlarmTypeSGroup)) {
                int alarmType = 0;
                switch (checkedId) {
                    case R.id.regatta_settings_radiobutton_alarm_vibrate:
                        alarmType = 0;
                        break;
                    case R.id.regatta_settings_radiobutton_alarm_buzzer:
                        alarmType = 1;
                        break;
                    case R.id.regatta_settings_radiobutton_alarm_both:
                        alarmType = 2;
                        break;
                }
                mAlarmSettings.alarmType = alarmType;
            }
        }
    };

    /**
     * Each confirmation clears only its own pending flag. The animation stops only once neither
     * write is pending. The written object is then stored in the service's yachting-specific part.
     * If an intent carried both extras, only the regatta branch would run.
     */
    private final BroadcastReceiver bluetoothBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("EXTRA_REGATTA_S_WRITTEN", false)) {
                isWritingRegatta = false;
                // For example, when both writes were accepted, the regatta confirmation arrives
                // while isWritingRaceAl is still true, so the animation keeps running until the
                // race alarm confirmation clears that flag too.
                if (!(isWritingRegatta || isWritingRaceAl)) {
                    mSyncButton.stopAnimation(mOverlayLayout);
                }
                ((YachtingBluetoothServiceSpecific) bluetoothServiceConnection.getBluetoothService().getYachtingSpecific()).setRegattaSettings(mRegattaSettings);
            } else if (intent.getBooleanExtra("EXTRA_RACEALARM_S_WRITTEN", false)) {
                isWritingRaceAl = false;
                if (!(isWritingRegatta || isWritingRaceAl)) {
                    mSyncButton.stopAnimation(mOverlayLayout);
                }
                ((YachtingBluetoothServiceSpecific) bluetoothServiceConnection.getBluetoothService().getYachtingSpecific()).setRaceAlarmSettings(mAlarmSettings);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        //Initialize filter to retrieve specified actions
        IntentFilter intentFilter = new IntentFilter();
        // Only this action reaches the receiver. The extras decide which of the two writes was
        // confirmed.
        intentFilter.addAction("com.fenriro.b55.ACTION_REGATTA_SETTINGS");
        //Register UI broadcast receiver
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver (bluetoothBroadcastReceiver, intentFilter);

        //Also bind service
        getActivity().bindService(new Intent(getActivity(), BluetoothService.class), bluetoothServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // These calls undo what onResume did, so every resume and pause registers and binds
        // exactly once.
        getActivity().unbindService(bluetoothServiceConnection);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver (bluetoothBroadcastReceiver);
    }

    /***
     * Enables the "Synchronize" button in order to alert the user about changes.
     *
     * @param enabled The new state (enabled or disabled) of the button
     */
    private void enableSynchronizeButton(boolean enabled) {
        mSyncButton.setEnabled(enabled);
    }

    /***
     * Returns the text representation ("DAY" or "DAYS") for a specified number of days
     *
     * @param days The number of days
     * @return     The representative String of "DAY" or "DAYS", or an empty String for zero days
     */
    private String getDayString(int days) {
        // getAlarmStringFormatted calls this only for non-zero days, so the empty result is not
        // used from there.
        switch (days) {
            case 0:
                return "";
            case 1:
                return "DAY";
            default:
                return "DAYS";
        }
    }
}
