/*
 * Shows the finishing ranking of one regatta: the boats stored in Realm for it plus the user's own
 * boat, sorted, with taps leading to the rating screen to add or edit entries. The regatta comes
 * from the arguments set by newInstance, and reloadFromDb needs it. reloadFromDb runs on every
 * resume, so edits made in the rating screen appear on return. mIds runs parallel to the adapter's
 * boats, and the click handler uses it to choose between editing a stored entry and editing the
 * own boat.
 */
package com.fenriro.b55.ui.regattas;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenriro.b55.R;
import com.fenriro.b55.entities.Boat;
import com.fenriro.b55.entities.Regatta;
import com.fenriro.b55.entities.db.RegattaBoatDB;
import com.fenriro.b55.entities.db.RegattaDB;
import com.fenriro.b55.services.DB;
import com.fenriro.b55.ui.adapter.BoatAdapter;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link RegattaRankingListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RegattaRankingListFragment extends Fragment {

    private static final String ARG_REGATTA = "REGATTA";
    private static final String ARG_IS_AMPM = "IS_AMPM";

    private ListView mListView;

    private Regatta mRegatta;

    /**
     * Kept in the same order as the boats given to the adapter; a null entry marks the row for the
     * user's own boat.
     */
    private ArrayList<String> mIds = new ArrayList<>();

    private BoatAdapter mAdapter;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment {@link RegattaRankingListFragment}.
     */
    public static RegattaRankingListFragment newInstance(Regatta regatta, boolean isAmpm) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_REGATTA, regatta);
        args.putBoolean(ARG_IS_AMPM, isAmpm);

        RegattaRankingListFragment fragment = new RegattaRankingListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_regatta_ranking_list, container, false);

        mListView = view.findViewById(android.R.id.list);
        final ImageView addRankingButton = view.findViewById(R.id.regatta_details_imageview_addranking);

        if (getArguments() != null) {
            mRegatta = (Regatta) getArguments().getSerializable(ARG_REGATTA);
        }

        addRankingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open add ranking
                final Intent intent =
                        new Intent(getActivity(), RegattaDetailsRatingActivity.class);
                intent.putExtra("EXTRA_REGATTA", mRegatta);
                intent.putExtra("EXTRA_REGATTA_BOAT", false);
                // Started from the activity with the ACTIVITY_TCF request code so the activity
                // receives the result; false asks for a new entry rather than the own boat.
                getActivity().startActivityForResult(intent, RegattaDetailsListFragment.ACTIVITY_TCF);
            }
        });

        mAdapter = new BoatAdapter(getContext(), R.layout.listitem_boat, getArguments().getBoolean(ARG_IS_AMPM, false));
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Open edit ranking
                final Intent intent =
                        new Intent(getActivity(), RegattaDetailsRatingActivity.class);
                intent.putExtra("EXTRA_REGATTA", mRegatta);
                // A null id marks the own boat's row, which is opened with EXTRA_REGATTA_BOAT
                // instead of an id.
                if (mIds.get(position) != null)
                    intent.putExtra("EDIT_ID", mIds.get(position));
                else
                    intent.putExtra("EXTRA_REGATTA_BOAT", true);
                getActivity().startActivityForResult(intent, RegattaDetailsListFragment.ACTIVITY_TCF);
            }
        });
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the parent to intercept touch events for this listview
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Returning false still lets the ListView handle the event itself for scrolling
                // and item clicks.
                return false;
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here picks up entries added or edited in the rating screen after it returns.
        reloadFromDb();
    }

    public void reloadFromDb() {
        Realm realm = DB.getInstance();
        // The stored regatta is matched by departure timestamp and only the first hit is used. If
        // none is found, the adapter keeps whatever it showed before.
        RegattaDB regattaDB = realm.where(RegattaDB.class).equalTo("departureTimestamp",
                mRegatta.getDepartureTimestamp())
                .findFirst();
        if (regattaDB != null) {
            // copyFromRealm returns detached objects, so appending the own boat does not write to
            // the database and the list stays usable after realm.close().
            List<RegattaBoatDB> regattaBoats = realm.copyFromRealm(regattaDB.getBoats());
            // With no stored boats there is no ranking: the own boat alone is not listed.
            if (regattaBoats.size() > 0) {
                // Add mine
                regattaBoats
                        .add(
                                new RegattaBoatDB(
                                        new Boat(-1,
                                                getString(R.string.regatta_details_boat_mine),
                                                (int) mRegatta.getTCF(), true,
                                                mRegatta.getTotalTime())));
                // The own boat is sorted together with the stored boats, so RegattaBoatDB's
                // natural order sets its place in the ranking.
                Collections.sort(regattaBoats);

                mIds.clear();
                final List<Boat> boats = new ArrayList<>(regattaBoats.size());
                for (RegattaBoatDB regattaBoat : regattaBoats) {
                    boats.add(new Boat(regattaBoat));
                    mIds.add(regattaBoat.isMine() ? null : regattaBoat.getId());
                }
                mAdapter.setBoats(boats);
            } else {
                mAdapter.setBoats(new ArrayList<Boat>());
            }
        }
        // Reached on every path, after all needed data has been copied out of Realm.
        realm.close();
    }
}
