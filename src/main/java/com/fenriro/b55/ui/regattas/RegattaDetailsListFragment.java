/*
 * Shows one regatta passed in the arguments as a serialized Regatta, with its dates, times, splits
 * and TCF, and lets the user rename it, change its TCF, save it or delete it. The isWatchData flag
 * picks the behaviour: watch regattas have a fixed name, change TCF through a number picker and
 * are returned to the calling activity on Save, while phone regattas are written to Realm at once
 * and also show a ranking list. Stored rows are matched by departure timestamp. Every outcome
 * reaches the caller only through setResult codes on the host activity followed by finish.
 */
package com.fenriro.b55.ui.regattas;

import android.app.Activity;
import android.content.Intent;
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
import com.fenriro.b55.entities.Regatta;
import com.fenriro.b55.entities.db.RegattaBoatDB;
import com.fenriro.b55.entities.db.RegattaDB;
import com.fenriro.b55.services.DB;
import com.fenriro.b55.ui.dialogs.SimpleDialogFragment;
import com.fenriro.b55.ui.elements.FenriroEditText;
import com.fenriro.b55.ui.elements.NumberPickerDialog;
import com.fenriro.b55.utils.Utils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class RegattaDetailsListFragment extends Fragment {

	/**
	 * Request code for RegattaDetailsRatingActivity, started from manageTCF and matched in
	 * onActivityResult.
	 */
	public static final int ACTIVITY_TCF = 1001;

	/**
	 * Stays true only when there are no arguments at all; once arguments exist it is read from
	 * EXTRA_IS_WATCH, and a missing key gives false.
	 */
	private boolean isWatchData = true;
	private Regatta currentRegatta;

	private Button saveButton;
	private TextView tcfTextView, correctedTimeTextView;
	private FenriroEditText nameEditText;
	private ImageView editImageView;
	private SimpleDateFormat dateFormatter;
	private SimpleDateFormat mTimeFormatter;
	/**
	 * Used only to build the watch label, padded to two digits, e.g. position 7 becomes "07".
	 */
	private int mRegattaPosition;
	private boolean isTCFChanged;

	public static RegattaDetailsListFragment newInstance() {
		return new RegattaDetailsListFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_regatta_details, container, false);

		Bundle args = getArguments();
		if (args != null) {
			// Bundle.getBoolean returns false for an absent key, so missing extras give the
			// yyyy.MM.dd date pattern and isAMPM false.
			final boolean isDDMM = args.getBoolean("EXTRA_IS_DDMM");
			final boolean isAMPM = args.getBoolean("EXTRA_IS_AMPM");
			isWatchData = args.getBoolean("EXTRA_IS_WATCH");

			// Init time and date formatters
			mTimeFormatter = Utils.prepareTimeFormatter(isAMPM, true);
			dateFormatter = new SimpleDateFormat(isDDMM?"dd.MM.yyyy":"yyyy.MM.dd", Locale.US);
			// Dates are formatted in UTC, so a timestamp shows the same calendar date on every
			// device whatever its time zone.
			dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));

			currentRegatta = (Regatta)args.getSerializable("EXTRA_REGATTA");
			mRegattaPosition = args.getInt("EXTRA_REGATTA_POSITION");
			// Without a regatta the inflated layout is returned with no values or listeners, and
			// the fields stay null.
			if (currentRegatta != null){
				String refTime = " (" + getString((currentRegatta.isLocal()?R.string.regatta_settings_timeref_local:R.string.regatta_settings_timeref_utc)) + ")";
				nameEditText = (FenriroEditText)root.findViewById(R.id.regatta_edittext_name);
				// Watch regattas get a label built from their position; phone regattas show their
				// stored name.
				nameEditText.setText(isWatchData?String.format(getString(R.string.regatta_watch_format), String.format("%02d", mRegattaPosition)):currentRegatta.getName());
				((TextView)root.findViewById(R.id.regatta_details_textview_startdate_value)).setText(dateFormatter.format(new Date(currentRegatta.getDepartureTimestamp())));
				((TextView)root.findViewById(R.id.regatta_details_textview_starttime_label)).setText(getString(R.string.regatta_details_starttime) + refTime);
				((TextView)root.findViewById(R.id.regatta_details_textview_starttime_value)).setText(Utils.cleanTimeText(mTimeFormatter.format(new Date(currentRegatta.getDepartureTimestamp()))));
				((TextView)root.findViewById(R.id.regatta_details_textview_arrivaldate_value)).setText(dateFormatter.format(new Date(currentRegatta.getArrivalTimeStamp())));
				((TextView)root.findViewById(R.id.regatta_details_textview_arrivaltime_label)).setText(getString(R.string.regatta_details_arrivaltime) + refTime);
				((TextView)root.findViewById(R.id.regatta_details_textview_arrivaltime_value)).setText(Utils.cleanTimeText(mTimeFormatter.format(new Date(currentRegatta.getArrivalTimeStamp()))));
				((TextView)root.findViewById(R.id.regatta_details_textview_totaltime_value)).setText(Utils.cleanTimeText(mTimeFormatter.format(new Date(currentRegatta.getTotalTime()))));
				// Kept as a field because every TCF change, from the picker or from the rating
				// activity, rewrites this text from getTotalCorrectedTime.
				correctedTimeTextView =(TextView)root.findViewById(R.id.regatta_details_textview_totalcorrected_value); 
				correctedTimeTextView.setText(Utils.cleanTimeText(mTimeFormatter.format(new Date(currentRegatta.getTotalCorrectedTime()))));
				editImageView = (ImageView)root.findViewById(R.id.regatta_imageview_edit);
				LinearLayout splitsLayout = (LinearLayout)root.findViewById(R.id.regatta_details_layout_splits);
				// The splits row opens RegattaSplitsActivity with the same extras this fragment
				// received; it is hidden when the regatta has no splits.
				if (currentRegatta.getSplits().size() > 0){
					((TextView)root.findViewById(R.id.regatta_details_textview_splitqty)).setText(String.valueOf(currentRegatta.getSplits().size()));
					splitsLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							getActivity().startActivity(new Intent(getActivity(), RegattaSplitsActivity.class)
							.putExtra("EXTRA_REGATTA", currentRegatta)
							.putExtra("EXTRA_IS_WATCH", isWatchData)
							.putExtra("EXTRA_REGATTA_POSITION", mRegattaPosition)
							.putExtra("EXTRA_IS_DDMM", isDDMM)
							.putExtra("EXTRA_IS_AMPM", isAMPM));
						}
					});
				}
				else splitsLayout.setVisibility(View.GONE);

				// Its text is also the picker's starting value, which showTCFPickerDialog parses
				// with Integer.parseInt, so it must always hold a plain integer.
				tcfTextView = (TextView)root.findViewById(R.id.regatta_details_textview_rating_value);
				tcfTextView.setText(String.valueOf(currentRegatta.getTCF()));
				tcfTextView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Passes true, which the rating activity receives as EXTRA_REGATTA_BOAT.
						manageTCF(true);
					}
				});
				saveButton = (Button)root.findViewById(R.id.regatta_details_button_save);
				saveButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						saveRegatta(false);
						saveButton.setVisibility(View.GONE);
						getActivity().finish();
					}
				});
				root.findViewById(R.id.regatta_details_button_delete).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Deleting asks for confirmation first, with a different message for watch
						// and phone regattas.
						final String message = getString((isWatchData?R.string.regatta_details_watch_delete_message:R.string.regatta_details_phone_delete_message));
						final SimpleDialogFragment deleteDialog = SimpleDialogFragment.newInstance(getString(R.string.general_delete), message);
						deleteDialog.setPositiveButton(getString(R.string.general_yes), new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								deleteDialog.dismiss();
								// Deletion is only reported to the calling activity, with result
								// code DETAILS_RESULT_DELETE, the regatta and its source. This fragment
								// removes nothing itself.
								getActivity().setResult(RegattaActivity.DETAILS_RESULT_DELETE, new Intent().putExtra("EXTRA_REGATTA", currentRegatta)
										.putExtra("EXTRA_IS_WATCH", isWatchData));
								getActivity().finish();
							}
						});
						deleteDialog.setNegativeButton(getString(R.string.general_no), new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								deleteDialog.dismiss();
							}
						});
						deleteDialog.show(getActivity().getSupportFragmentManager(), null);
					}
				});

				// Phone mode: the name is committed through updateRegattaName when Done is pressed
				// or the keyboard is dismissed, and the pencil icon is tinted while the field has
				// focus.
				if (!isWatchData){
					nameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							Utils.tintImageView(getActivity(), editImageView, (hasFocus?R.color.main_color_alternative:android.R.color.white));
						}
					});
					nameEditText.setHandleDismissingKeyboard(new FenriroEditText.HandleDismissingKeyboard() {
						@Override
						public void dismissKeyboard() {
							updateRegattaName();
						}
					});
					nameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

						@Override
						public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
							if (actionId == EditorInfo.IME_ACTION_DONE){
								updateRegattaName();
								return true;
							}
							return false;
						}
					});
					editImageView.setVisibility(View.VISIBLE);
					editImageView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							nameEditText.requestFocus();
							Utils.openKeyboard(getActivity(), nameEditText);
							Utils.tintImageView(getActivity(), editImageView, R.color.main_color_alternative);
						}
					});

					// Phone regattas are persisted as they change, so there is nothing left for a
					// Save button to do.
					saveButton.setVisibility(View.GONE);
				} else {
					// Watch mode: the name is read only, and the Save button appears only if no
					// stored row has this departure timestamp.
					nameEditText.setFocusable(false);
					Realm realm = DB.getInstance();
					realm.beginTransaction();
					RealmResults<RegattaDB> regattaDBs = realm.where(RegattaDB.class).equalTo("departureTimestamp", currentRegatta.getDepartureTimestamp()).findAll();
					boolean isRegattaSaved = !regattaDBs.isEmpty();
					realm.commitTransaction();
					realm.close();
					if (isRegattaSaved){
						saveButton.setVisibility(View.GONE);
					} else {
						// This replaces the listener set above; it writes nothing to Realm and
						// leaves storing to the caller.
						saveButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Result DETAILS_RESULT_SAVE_AND_CHANGE tells the caller the TCF was changed on this screen,
								// and DETAILS_RESULT_SAVE that it was not.
								getActivity().setResult((isTCFChanged?RegattaActivity.DETAILS_RESULT_SAVE_AND_CHANGE:RegattaActivity.DETAILS_RESULT_SAVE), 
										new Intent().putExtra("EXTRA_REGATTA", currentRegatta)
										.putExtra("EXTRA_IS_WATCH", isWatchData));
								getActivity().finish();
							}});
					}
				}
				// The ranking list is added only for phone regattas, under the tag "ranking" so
				// that showTCFPickerDialog can find it and reload it.
				if (!isWatchData){
					RegattaRankingListFragment rankingListFragment = RegattaRankingListFragment.newInstance(currentRegatta, isAMPM);
					getFragmentManager().beginTransaction()
						.replace(R.id.regatta_ranking_container, rankingListFragment, "ranking").commit();
				}
			}
		}
		return root;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK answers to the rating request are handled; cancelled results leave
		// everything unchanged.
		if (requestCode == ACTIVITY_TCF && resultCode == Activity.RESULT_OK){
			// Check if user touched edit
			boolean isEdit = data != null && data.getBooleanExtra("EXTRA_REGATTA_EDIT_TCF", false);
			// Retrieve new TCF value
			long newTCF = data != null?data.getLongExtra("EXTRA_REGATTA_TCF", -1):-1;
			// Check if user is editing tcf through picker 
			if (isEdit){
				// An edit request takes precedence over any TCF value in the same result and opens
				// the picker instead.
				showTCFPickerDialog();
			}
			else if(newTCF != -1){
				currentRegatta.setTCF(newTCF);
				// Phone regattas are stored at once; watch regattas keep the new TCF only in
				// memory until Save returns them to the caller.
				if (!isWatchData) saveRegatta(false);
				tcfTextView.setText(String.valueOf(newTCF));
				// The corrected time depends on the TCF, so it is recomputed from the regatta
				// after setTCF.
				correctedTimeTextView.setText(Utils.cleanTimeText(mTimeFormatter.format(new Date(currentRegatta.getTotalCorrectedTime()))));
				getActivity().setResult(RegattaActivity.DETAILS_RESULT_CHANGE, 
						new Intent()
						.putExtra("EXTRA_REGATTA", currentRegatta)
						.putExtra("EXTRA_IS_WATCH", isWatchData));
				// Makes a later save on watch data return DETAILS_RESULT_SAVE_AND_CHANGE instead of DETAILS_RESULT_SAVE.
				isTCFChanged = true;
			}
		}
	}

	/**
	 * Calls saveRegatta with edit=true so that the typed name replaces the stored one. Focus and
	 * the icon tint are reset only afterwards, so a new row still receives its default name.
	 */
	private void updateRegattaName(){
		currentRegatta.setName(nameEditText.getText().toString());
		saveRegatta(true);
		Utils.closeKeyboard(getActivity(), nameEditText);
		nameEditText.clearFocus();
		Utils.tintImageView(getActivity(), editImageView, android.R.color.white);
	}
	/**
	 * Upserts the regatta keyed by departure timestamp. With edit=false the stored name overwrites
	 * the in-memory one, so saving a TCF keeps an earlier rename; the stored boats are always kept.
	 * When no row exists, a default name built from the departure date replaces any name, even
	 * when edit is true.
	 */
	private void saveRegatta(boolean edit){
		Realm realm = DB.getInstance();
		realm.beginTransaction();
		// findFirst takes a single row, so if several rows share this departure timestamp only the
		// first one is read.
		RegattaDB regattaDB = realm.where(RegattaDB.class).equalTo("departureTimestamp", currentRegatta.getDepartureTimestamp()).findFirst();
		if (regattaDB != null){
			if (!edit){
				currentRegatta.setName(regattaDB.getName());
			}
			currentRegatta.setBoats(new Regatta(regattaDB).getBoats());
			realm.copyToRealmOrUpdate(new RegattaDB(currentRegatta));	
		}
		else {
			currentRegatta.setName(String.format(getString(R.string.regatta_export_default_name), dateFormatter.format(new Date(currentRegatta.getDepartureTimestamp()))));
			// No row exists yet, so the regatta is inserted rather than updated.
			realm.copyToRealm(new RegattaDB(currentRegatta));
		}
		realm.commitTransaction();
		realm.close();
	}
	/**
	 * Sets the name, TCF and total time on the first boat flagged as mine in the stored regatta,
	 * or adds such a boat when there is none. A null name becomes the default boat name, and the
	 * TCF is narrowed from long to int. Nothing happens when the regatta is not stored.
	 */
	private void saveOwnRegattaBoat(String name){
		Realm realm = DB.getInstance();
		RegattaDB regattaDB = realm.where(RegattaDB.class).equalTo("departureTimestamp", currentRegatta.getDepartureTimestamp()).findFirst();
		boolean found = false;
		if (regattaDB != null){
			for (RegattaBoatDB regattaBoatDB : regattaDB.getBoats()){
				if (regattaBoatDB.isMine()){		
					found = true;
					// Each branch opens its own transaction only once a boat is found or needed;
					// the lookup above runs outside any transaction.
					realm.beginTransaction();
					regattaBoatDB.setMine(true);
					regattaBoatDB.setName(name == null ? getString(R.string.regatta_rating_details_defaultname) : name);
					regattaBoatDB.setTcf((int)currentRegatta.getTCF());
					regattaBoatDB.setTime(currentRegatta.getTotalTime());
					realm.copyToRealm(regattaBoatDB);
					realm.commitTransaction();
					break;
				}
			}
			if (!found){
				RegattaBoatDB regattaBoatDB = new RegattaBoatDB();
				realm.beginTransaction();
				regattaBoatDB.setMine(true);
				regattaBoatDB.setName(name == null ? getString(R.string.regatta_rating_details_defaultname) : name);
				regattaBoatDB.setTcf((int)currentRegatta.getTCF());
				regattaBoatDB.setTime(currentRegatta.getTotalTime());
				realm.copyToRealm(regattaBoatDB);
				regattaDB.getBoats().add(regattaBoatDB);
				realm.commitTransaction();
			}
		}
	}

	/**
	 * Watch regattas edit TCF in place; phone regattas go to RegattaDetailsRatingActivity, where
	 * regattaBoat becomes its editTCF flag, and the answer comes back with request code
	 * ACTIVITY_TCF.
	 */
	private void manageTCF(boolean regattaBoat){
		if (isWatchData){
			showTCFPickerDialog();
		}
		else {
			Intent intent = new Intent(getActivity(), RegattaDetailsRatingActivity.class);
			intent.putExtra("EXTRA_REGATTA", currentRegatta);
			intent.putExtra("EXTRA_REGATTA_BOAT", regattaBoat);
			getActivity().startActivityForResult(intent, ACTIVITY_TCF);
		}
	}

	private void showTCFPickerDialog(){
		// The picker starts from the number shown in tcfTextView; each chosen value is written
		// back to that view and to the regatta.
		new NumberPickerDialog(tcfTextView, new NumberPickerDialog.OnNumberPickerDialogListener() {
			@Override
			public void onValueChanged(View view, int newValue, int[] columnsValues) {
				// Whatever the picker columns allow, the value is clamped to the range TCF_MIN to
				// TCF_MAX: a pick above TCF_MAX becomes TCF_MAX and one below TCF_MIN becomes
				// TCF_MIN.
				newValue = Math.min(newValue, Regatta.TCF_MAX);
				newValue = Math.max(newValue, Regatta.TCF_MIN);
				((TextView)view).setText(String.valueOf(newValue));
				currentRegatta.setTCF(newValue);
				correctedTimeTextView.setText(Utils.cleanTimeText(mTimeFormatter.format(new Date(currentRegatta.getTotalCorrectedTime()))));
				if (!isWatchData){
					// Saving comes before the reload so the ranking list reads the new TCF from
					// Realm.
					saveRegatta(false);
					RegattaRankingListFragment rankingListFragment = (RegattaRankingListFragment)getFragmentManager().findFragmentByTag("ranking");
					if (rankingListFragment != null) rankingListFragment.reloadFromDb();
				}
				getActivity().setResult(RegattaActivity.DETAILS_RESULT_CHANGE, 
						new Intent()
						.putExtra("EXTRA_REGATTA", currentRegatta)
						.putExtra("EXTRA_IS_WATCH", isWatchData));
				// Makes a later save on watch data return DETAILS_RESULT_SAVE_AND_CHANGE instead of DETAILS_RESULT_SAVE.
				isTCFChanged = true;
			}
		}, new int[]{0, 0, 0, 0}, new int[]{2, 9, 9, 9}, Integer.parseInt(tcfTextView.getText().toString())).createDialog().show();
	}
}
