/*
 * Lists the user's boats and other boats in two ListViews, each backed by its own
 * RatingListAdapter, and reloads both from BoatService in onResume so changes made on the edit
 * screen appear on return. The add buttons and item clicks hand off to the hosting activity, cast
 * to RatingActivity, so the fragment must be hosted there. Export builds the CSV rows with
 * BoatCSVExporter and passes them to CSVUtils. Delete-all asks for confirmation first, then clears
 * the service and both adapters.
 */
package com.fenriro.b55.ui.rating;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.fenriro.b55.R;
import com.fenriro.b55.services.BoatService;
import com.fenriro.b55.ui.dialogs.SimpleDialogFragment;
import com.fenriro.b55.utils.BoatCSVExporter;
import com.fenriro.b55.utils.CSVUtils;

public class RatingListFragment extends Fragment {

    /**
     * Set in onCreateView and used by onResume and the listeners; onResume runs after
     * onCreateView, so these are set by then.
     */
    private BoatService mBoatService;
    private RatingListAdapter mMyBoatsListAdapter;
    private RatingListAdapter mOtherBoatsListAdapter;

    public static RatingListFragment newInstance() {
        RatingListFragment fragment = new RatingListFragment();
        return fragment;
    }

    public RatingListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_rating_list, container, false);
        mBoatService = BoatService.getInstance(getActivity());

        ImageButton addBoatButton = (ImageButton) rootView.findViewById(R.id.yachting_rating_add_boat);
        ImageButton addOtherBoatButton = (ImageButton) rootView.findViewById(R.id.yachting_rating_add_other_boat);
        Button deleteAllButton = (Button) rootView.findViewById(R.id.yachting_rating_button_delete_all);
        Button exportButton = (Button) rootView.findViewById(R.id.yachting_rating_button_export);
        ListView myBoatsList = (ListView) rootView.findViewById(R.id.yachting_rating_my_boats_list);
        ListView otherBoatsList = (ListView) rootView.findViewById(R.id.yachting_rating_boats_list);

        // Both lists use the same row layout; only the data set in onResume differs.
        mMyBoatsListAdapter = new RatingListAdapter(getActivity(), R.layout.listitem_rating);
        myBoatsList.setAdapter(mMyBoatsListAdapter);
        mOtherBoatsListAdapter = new RatingListAdapter(getActivity(), R.layout.listitem_rating);
        otherBoatsList.setAdapter(mOtherBoatsListAdapter);

        // true opens the new-boat screen for the user's own boat; the other add button below
        // passes false.
        addBoatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RatingActivity)getActivity()).displayNewBoat(true);
            }
        });
        addOtherBoatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RatingActivity)getActivity()).displayNewBoat(false);
            }
        });

        exportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CSV content is built from the stored boats at the moment of the click, not
                // from what the lists show.
                CSVUtils.generateAndSendCSVFile(getActivity(),
                        R.string.regatta_export_filename,
                        R.string.regatta_export_mail_title,
                        R.string.regatta_export_mail_message,
                        new BoatCSVExporter(getContext()).exportBoats()
                );
            }
        });

        deleteAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SimpleDialogFragment dialog = SimpleDialogFragment.newInstance(
                        R.string.regatta_rating_delete_all,
                        R.string.regatta_rating_delete_all_confirm);

                dialog.setPositiveButton(getString(R.string.general_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes in the store first, then empties both adapters directly rather
                        // than reloading from the service.
                        mBoatService.deleteBoats();
                        mMyBoatsListAdapter.clearBoats();
                        mOtherBoatsListAdapter.clearBoats();
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton(getString(R.string.general_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show(getActivity().getSupportFragmentManager(), null);
            }
        });

        // One listener serves both lists; the adapter item id it receives is enough to identify
        // the boat.
        myBoatsList.setOnItemClickListener(mListClickListener);
        otherBoatsList.setOnItemClickListener(mListClickListener);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fresh lists replace the adapters' data on every resume, so edits, additions and
        // deletions from the edit screen show up without other wiring.
        mOtherBoatsListAdapter.setBoats(mBoatService.getOtherBoats());
        mMyBoatsListAdapter.setBoats(mBoatService.getMyBoats());
    }

    /**
     * List item click listener
     */
    private AdapterView.OnItemClickListener mListClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ((RatingActivity)getActivity()).displayEditBoat((int) id);
        }
    };
}
