/*
 * Shows a list of boats with their ratings for a regatta and lets the user either pick one or open
 * a rating editor. The isMine flag, restored from the arguments built by newInstance, drives every
 * branch. It selects which boats the adapter shows, which header string appears, and what the add
 * button and row taps do. When isMine is set, the choice goes back to the host activity as a
 * result and the activity finishes. Otherwise a RatingFragment seeded with the regatta's departure
 * timestamp and total time replaces the container and is pushed on the back stack.
 */
package com.fenriro.b55.ui.regattas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.fenriro.b55.R;
import com.fenriro.b55.entities.Regatta;
import com.fenriro.b55.services.BoatService;
import com.fenriro.b55.ui.rating.RatingFragment;
import com.fenriro.b55.ui.rating.RatingListAdapter;

public class RegattaBoatListFragment extends Fragment {

    private static final String ARG_REGATTA = "REGATTA";
    private static final String ARG_ISMINE = "ISMINE";

    Regatta mRegatta;
    boolean isMine;

    /**
     * Packs the regatta as a Serializable and the flag into the arguments Bundle, so both survive
     * the fragment being re-created by the system.
     */
    public static RegattaBoatListFragment newInstance(Regatta regatta, boolean isMine) {
        Bundle b = new Bundle();
        b.putSerializable(ARG_REGATTA, regatta);
        b.putBoolean(ARG_ISMINE, isMine);
        RegattaBoatListFragment fragment = new RegattaBoatListFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_ranking_boat_list, container, false);

        BoatService boatService = BoatService.getInstance(getActivity());
        final ListView boatListView = v.findViewById(R.id.yachting_ranking_boats_list);

        final RatingListAdapter adapter = new RatingListAdapter(getActivity(), R.layout.listitem_rating);
        boatListView.setAdapter(adapter);

        // Arguments are read here, and the click listeners below read mRegatta and isMine later.
        // The non-isMine branches rely on mRegatta having been filled from these arguments.
        // Without arguments, isMine stays false.
        if (getArguments() != null) {
            mRegatta = (Regatta) getArguments().getSerializable(ARG_REGATTA);
            isMine = getArguments().getBoolean(ARG_ISMINE, false);
        }

        // The adapter is already attached to the list; its boats are set only once the flag is
        // known.
        adapter.setBoats(isMine ? boatService.getMyBoats() : boatService.getOtherBoats());

        TextView tv = v.findViewById(R.id.regatta_ranking_header_textview);
        tv.setText(isMine ? R.string.regatta_rating_list_customtcf : R.string.regatta_rating_list_customboat);

        ImageButton addRegButton = v.findViewById(R.id.regatta_ranking_add_button);
        addRegButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tells the caller to open TCF editing instead of picking a value, then finishes
                // the activity so the caller's onActivityResult receives the flag.
                if (isMine) {
                    getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("EXTRA_REGATTA_EDIT_TCF", true));
                    getActivity().finish();
                } else {
                    // An id of -1 opens the rating screen with no existing row, unlike the row tap
                    // below, which passes the tapped row's id.
                    RatingFragment fragment = RatingFragment.newCreateDbInstance(-1, mRegatta.getDepartureTimestamp(), mRegatta.getTotalTime());
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, fragment)
                            .addToBackStack(null)
                            .commit();

                }
            }
        });

        boatListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isMine) {
                    // Hands the tapped row's tcf back as a long extra, looked up by position in
                    // the adapter.
                    getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("EXTRA_REGATTA_TCF", (long)adapter.getItem(position).tcf));
                    getActivity().finish();
                } else {
                    // Passes the adapter's row id narrowed to int, with the regatta's departure
                    // time and total time, so the rating screen opens for this row and this race.
                    RatingFragment fragment = RatingFragment.newCreateDbInstance((int) id, mRegatta.getDepartureTimestamp(), mRegatta.getTotalTime());
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, fragment)
                            .addToBackStack(null)
                            .commit();
                }
            }
        });

        return v;
    }
}
