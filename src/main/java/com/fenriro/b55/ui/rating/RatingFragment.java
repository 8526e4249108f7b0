/*
 * Shows one boat's name, TCF and, in the two regatta states, its elapsed time, then saves or
 * deletes it through one of two stores, chosen by the state that a factory method put in the
 * arguments. onCreateView reads that state and builds a working Boat from BoatService, from a
 * Realm RegattaDB or RegattaBoatDB record, or from defaults, then fills the views. The picker and
 * name listeners write each edit straight into that Boat. Save and delete then either call
 * BoatService and pop the back stack, or write Realm records inside a transaction and finish the
 * activity.
 */
package com.fenriro.b55.ui.rating;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenriro.b55.R;
import com.fenriro.b55.entities.Boat;
import com.fenriro.b55.entities.Regatta;
import com.fenriro.b55.entities.db.RegattaBoatDB;
import com.fenriro.b55.entities.db.RegattaDB;
import com.fenriro.b55.services.BoatService;
import com.fenriro.b55.services.DB;
import com.fenriro.b55.ui.elements.FenriroEditText;
import com.fenriro.b55.ui.elements.NumberPickerDialog;
import com.fenriro.b55.utils.Utils;

import io.realm.Realm;
import io.realm.RealmQuery;

public class RatingFragment extends Fragment {

    /**
     * Bundle keys. ARG_ID is stored by the edit and create-db factories, ARG_ISMINE only by
     * newCreateInstance, ARG_REGATTA_ID and ARG_TIME only by newCreateDbInstance, and ARG_ID_DB
     * only by newEditDbInstance.
     */
    private static final String ARG_STATE = "ARG_STATE";
    private static final String ARG_ID = "ARG_ID";
    private static final String ARG_REGATTA_ID = "ARG_REGATTA_ID";
    private static final String ARG_TIME = "ARG_TIME";
    private static final String ARG_ISMINE = "ARG_ISMINE";
    private static final String ARG_ID_DB = "ARG_ID_DB";
    /**
     * The two BOAT states persist through BoatService and return by popping the back stack; the
     * two BOATDB states work on Realm regatta records and finish the hosting activity.
     */
    private static final int STATE_CREATE_BOAT = 1;
    private static final int STATE_EDIT_BOAT = 2;
    private static final int STATE_CREATE_BOATDB = 3;
    private static final int STATE_EDIT_BOATDB = 4;

    /**
     * Overwritten from the arguments in onCreateView and read again by the delete and save
     * listeners to pick the persistence path.
     */
    private int mState = STATE_CREATE_BOAT;


    /**
     * A new boat starts with the default name and TCF 1000; isMine is passed into its Boat
     * constructor.
     */
    public static RatingFragment newCreateInstance(boolean isMine) {
        Bundle args = new Bundle();
        args.putInt(ARG_STATE, STATE_CREATE_BOAT);
        args.putBoolean(ARG_ISMINE, isMine);

        RatingFragment fragment = new RatingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The boat is loaded by this id through BoatService.getBoat.
     */
    public static RatingFragment newEditInstance(int id) {
        Bundle args = new Bundle();
        args.putInt(ARG_STATE, STATE_EDIT_BOAT);
        args.putInt(ARG_ID, id);

        RatingFragment fragment = new RatingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * regattaId is matched against RegattaDB.departureTimestamp; an id of -1 builds a fresh
     * default boat instead of loading one.
     */
    public static RatingFragment newCreateDbInstance(int id, long regattaId, long time) {
        Bundle args = new Bundle();
        args.putInt(ARG_STATE, STATE_CREATE_BOATDB);
        args.putInt(ARG_ID, id);
        args.putLong(ARG_REGATTA_ID, regattaId);
        args.putLong(ARG_TIME, time);

        RatingFragment fragment = new RatingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * idDb is the string id of the RegattaBoatDB row to edit or delete.
     */
    public static RatingFragment newEditDbInstance(String idDb) {
        Bundle args = new Bundle();
        args.putInt(ARG_STATE, STATE_EDIT_BOATDB);
        args.putString(ARG_ID_DB, idDb);

        RatingFragment fragment = new RatingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public RatingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_rating, container, false);

        mState = getArguments().getInt(ARG_STATE);
        // Missing keys fall back to -1, false or null. Only newCreateInstance stores ARG_ISMINE,
        // so the regatta states build their Boat with isMine false.
        int id = getArguments().getInt(ARG_ID, -1);
        boolean isMine = getArguments().getBoolean(ARG_ISMINE, false);
        final long regattaId = getArguments().getLong(ARG_REGATTA_ID, -1);
        final String idDb = getArguments().getString(ARG_ID_DB);

        final FenriroEditText name = (FenriroEditText) rootView.findViewById(R.id.yachting_rating_name);
        final TextView timeTv = (TextView) rootView.findViewById(R.id.yachting_rating_time_edit);
        final TextView tcf = (TextView) rootView.findViewById(R.id.yachting_rating_tcf);
        final LinearLayout timeLayout = (LinearLayout) rootView.findViewById(R.id.yachting_rating_time);
        Button deleteButton = (Button) rootView.findViewById(R.id.yachting_rating_button_delete);
        Button saveButton = (Button) rootView.findViewById(R.id.yachting_rating_button_save);

        Boat boat;
        final BoatService boatService = BoatService.getInstance(getActivity());
        // This Realm serves only the setup queries below and is closed once their values have been
        // copied into boat; the listeners open their own instances.
        Realm realm = DB.getInstance();

        switch (mState) {
            case STATE_EDIT_BOAT:
                deleteButton.setVisibility(View.VISIBLE);
                timeLayout.setVisibility(View.GONE);
                boat = boatService.getBoat(id);
                break;

            case STATE_CREATE_BOATDB:
                deleteButton.setVisibility(View.GONE);
                timeLayout.setVisibility(View.VISIBLE);
                // The matching regatta's total time pre-fills the boat's time in both branches
                // below.
                RegattaDB regattaDB = realm.where(RegattaDB.class).equalTo("departureTimestamp", regattaId).findFirst();
                // -1 is what getInt returns when the caller passed no real boat id, so a default
                // boat with TCF 1000 is built.
                if (id == -1) {
                    boat = new Boat(-1, getString(R.string.regatta_rating_details_defaultname), 1000, isMine, regattaDB.getTotalTime());
                } else {
                    boat = boatService.getBoat(id);
                    boat.time = regattaDB.getTotalTime();
                }
                break;

            case STATE_EDIT_BOATDB:
                deleteButton.setVisibility(View.VISIBLE);
                timeLayout.setVisibility(View.VISIBLE);
                RegattaBoatDB regattaBoatDB = realm.where(RegattaBoatDB.class).equalTo("id", idDb).findFirst();
                // With no row for idDb, the defaults apply, and the time of 1000L ms displays as
                // one second.
                if (regattaBoatDB != null) {
                    boat = new Boat(-1, regattaBoatDB.getName(), regattaBoatDB.getTcf(), isMine, regattaBoatDB.getTime());
                } else {
                    boat = new Boat(-1, getString(R.string.regatta_rating_details_defaultname), 1000, isMine, 1000L);
                }
                break;

            // Covers STATE_CREATE_BOAT and any unrecognised state code, using the constructor
            // without an id or time.
            default:
                deleteButton.setVisibility(View.GONE);
                timeLayout.setVisibility(View.GONE);
                boat = new Boat(getString(R.string.regatta_rating_details_defaultname), 1000, isMine);
                break;
        }

        if (mState == STATE_CREATE_BOATDB || mState == STATE_EDIT_BOATDB) {
            // boat.time is kept in milliseconds, so it is divided down to seconds for display; for
            // example, 3 723 000 ms is formatted from 3723 s.
            timeTv.setText(Utils.getDHMSFormatted(boat.time / 1000L));
            timeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String days;
                    String[] dhms;
                    // Parses the displayed text back into start values for the picker. A single
                    // token is read as hours:minutes:seconds with zero days; otherwise the first
                    // token is the day count and the third token holds hours:minutes:seconds,
                    // while the second token is skipped.
                    String[] timeArray = ((TextView) v).getText().toString().split("\\s+");
                    if (timeArray.length == 1) {
                        days = "0";
                        dhms = timeArray[0].split(":");
                    } else {
                        days = timeArray[0];
                        dhms = timeArray[2].split(":");
                    }
                    // Four columns: days 00–99, hours 00–23, minutes 00–59 and seconds 00–59, each
                    // starting at the parsed value.
                    NumberPickerDialog picker = new NumberPickerDialog(v, new NumberPickerDialog.OnNumberPickerDialogListener() {
                        @Override
                        public void onValueChanged(View v, int value, int[] values) {
                            ((TextView) v).setText(Utils.getDHMSFormatted(values[0], values[1], values[2], values[3]));
                            // The seconds from getDHMSinSeconds are scaled back to milliseconds; a
                            // result of 93784 stores 93 784 000.
                            boat.time = Utils.getDHMSinSeconds(values[0], values[1], values[2], values[3]) * 1000L;
                        }
                    }, new String[]{"00", "00", "00", "00"}, new String[]{"99", "23", "59", "59"}, new String[]{days, dhms[0], dhms[1], dhms[2]});
                    picker.createDialog().show();
                }
            });
        }

        // The RegattaDB and RegattaBoatDB objects are not touched after this, since their values
        // already live in boat.
        realm.close();

        name.setText(boat.name);
        tcf.setText(String.valueOf(boat.tcf));
        tcf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker starts from the number currently shown, so the text must stay a plain
                // integer, which the listener guarantees by writing only validated values.
                NumberPickerDialog picker = new NumberPickerDialog(v, new NumberPickerDialog.OnNumberPickerDialogListener() {
                    @Override
                    public void onValueChanged(View v, int value, int[] values) {
                        // Clamps the picked value into [TCF_MIN, TCF_MAX]: anything below is
                        // raised to TCF_MIN, and anything above is lowered to TCF_MAX.
                        int validated = Math.max(Math.min(value, Regatta.TCF_MAX), Regatta.TCF_MIN);
                        ((TextView) v).setText(String.valueOf(validated));
                        boat.tcf = validated;
                    }
                }, new int[]{0, 0, 0, 0}, new int[]{2, 9, 9, 9}, Integer.parseInt(tcf.getText().toString()));
                picker.createDialog().show();
            }
        });

        final ImageView nameEditBtn = (ImageView) rootView.findViewById(R.id.yachting_rating_name_edit_btn);
        name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The edit icon is highlighted while the name field has focus and white otherwise.
                int iconColor = hasFocus ? R.color.main_color_alternative : android.R.color.white;
                Utils.tintImageView(getActivity(), nameEditBtn, iconColor);
            }
        });

        // Called by FenriroEditText when the keyboard is dismissed; commits the name just as the
        // Done action does, so both paths store the same result.
        name.setHandleDismissingKeyboard(new FenriroEditText.HandleDismissingKeyboard() {
            @Override
            public void dismissKeyboard() {

                // validate input or reset if empty

                String boatName = name.getText().toString();
                if (boatName.isEmpty()) {
                    boatName = getString(R.string.regatta_rating_details_defaultname);
                    name.setText(boatName);
                }
                boat.name = boatName;
                Utils.closeKeyboard(getActivity(), name);
                name.clearFocus();
                Utils.tintImageView(getActivity(), nameEditBtn, android.R.color.white);
            }
        });
        name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only Done is consumed; other actions return false and keep their default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    // validate input or reset if empty

                    String boatName = name.getText().toString();
                    if (boatName.isEmpty()) {
                        boatName = getString(R.string.regatta_rating_details_defaultname);
                        name.setText(boatName);
                    }
                    boat.name = boatName;
                    Utils.closeKeyboard(getActivity(), name);
                    name.clearFocus();
                    Utils.tintImageView(getActivity(), nameEditBtn, android.R.color.white);
                    return true;
                }
                return false;
            }
        });
        // Tapping the icon focuses the field, opens the keyboard and puts the cursor at the end of
        // the current name.
        nameEditBtn.setVisibility(View.VISIBLE);
        nameEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open keyboard
                name.requestFocus();
                Utils.openKeyboard(getActivity(), name);
                name.setSelection(name.getText().length());
                Utils.tintImageView(getActivity(), nameEditBtn, R.color.main_color_alternative);
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete button is visible only in the two edit states. Here every
                // RegattaBoatDB row with id idDb is removed, and none matching makes this a no-op;
                // the activity then finishes without setting a result.
                if (mState == STATE_EDIT_BOATDB) {
                    Realm realm = DB.getInstance();
                    RealmQuery<RegattaBoatDB> query = realm.where(RegattaBoatDB.class).equalTo("id", idDb);

                    realm.beginTransaction();
                    query.findAll().deleteAllFromRealm();
                    realm.commitTransaction();
                    realm.close();
                    getActivity().finish();
                } else {
                    // STATE_EDIT_BOAT path: the loaded boat is deleted through the service.
                    boatService.deleteBoat(boat);
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A name typed without the keyboard's Done is taken as Done takes it
                name.onEditorAction(EditorInfo.IME_ACTION_DONE);
                // The regatta lookup, the copy of the new RegattaBoatDB into Realm and its
                // addition to the regatta's boats list all happen in one transaction, so the
                // regatta and its new boat are committed together.
                if (mState == STATE_CREATE_BOATDB) {
                    Realm realm = DB.getInstance();
                    realm.beginTransaction();
                    RegattaDB regatta = realm.where(RegattaDB.class).equalTo("departureTimestamp", regattaId).findFirst();
                    RegattaBoatDB regattaBoatDB = realm.copyToRealm(new RegattaBoatDB(boat));
                    regatta.getBoats().add(regattaBoatDB);
                    realm.commitTransaction();
                    realm.close();
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } else if (mState == STATE_EDIT_BOATDB) {
                    // The row is read before the transaction begins, but its setters run inside
                    // it, since a managed Realm object can only be changed within a write
                    // transaction.
                    Realm realm = DB.getInstance();
                    RegattaBoatDB regattaBoatDB = realm.where(RegattaBoatDB.class).equalTo("id", idDb).findFirst();
                    realm.beginTransaction();
                    // A regatta boat removed meanwhile has nothing left to update
                    if (regattaBoatDB != null) {
                        regattaBoatDB.setName(boat.name);
                        regattaBoatDB.setTcf(boat.tcf);
                        regattaBoatDB.setTime(boat.time);
                        realm.insertOrUpdate(regattaBoatDB);
                    }
                    realm.commitTransaction();
                    realm.close();
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } else {
                    // Both BOAT states, create and edit, save through BoatService and return to
                    // the list by popping the back stack.
                    boatService.saveBoat(boat);
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        });

        return rootView;
    }
}
