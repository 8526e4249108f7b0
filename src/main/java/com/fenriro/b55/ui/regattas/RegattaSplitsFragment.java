/*
 * Builds the screen that lists one regatta's splits from fragment arguments. newInstance packs the
 * regatta, a display name and two format flags into a Bundle, and onCreateView reads them back. It
 * fills a title, a list header with the departure date and time, one row per split through
 * SplitAdapter, and a footer row with the totals. The header and footer are added to the ListView
 * before the adapter is set, and the adapter receives the splits last.
 */
package com.fenriro.b55.ui.regattas;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenriro.b55.R;
import com.fenriro.b55.entities.Regatta;
import com.fenriro.b55.entities.RegattaSplit;
import com.fenriro.b55.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RegattaSplitsFragment extends Fragment {

    private static final String ARG_REGATTA = "REGATTA";
    private static final String ARG_NAME = "NAME";
    private static final String ARG_ISDDMM = "ISDDMM";
    private static final String ARG_ISAMPM = "ISAMPM";

    /**
     * The regatta travels as a Serializable. The isDDMM and isAMPM flags are passed to
     * Utils.prepareDateFormatter and prepareTimeFormatter, both here and in SplitAdapter.
     */
    public static RegattaSplitsFragment newInstance(Regatta regatta, String name, boolean isDDMM, boolean isAMPM) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_REGATTA, regatta);
        args.putString(ARG_NAME, name);
        args.putBoolean(ARG_ISDDMM, isDDMM);
        args.putBoolean(ARG_ISAMPM, isAMPM);
        RegattaSplitsFragment fragment = new RegattaSplitsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework re-creates fragments through this no-argument constructor, so all state goes
     * through setArguments in newInstance instead of constructor parameters.
     */
    public RegattaSplitsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_regatta_splits, container, false);

        // Without arguments there is no regatta to show, so the bare layout is returned with the
        // title and list left empty.
        if (getArguments() == null) return view;

        boolean isDDMM = getArguments().getBoolean(ARG_ISDDMM, false);
        boolean isAMPM = getArguments().getBoolean(ARG_ISAMPM, false);
        SimpleDateFormat timeFormatter = Utils.prepareTimeFormatter(isAMPM, true);
        SimpleDateFormat dateFormatter = Utils.prepareDateFormatter(isDDMM);

        Regatta regatta = (Regatta) getArguments().getSerializable(ARG_REGATTA);

        TextView regattaSplitTitleTextView = (TextView) view.findViewById(R.id.regatta_splits_title_textview);
        // The title reads "<name> / <splits label>".
        regattaSplitTitleTextView.setText(String.format("%s / %s", getArguments().getString(ARG_NAME), getString(R.string.regatta_details_splits)));

        ListView splitListView = (ListView) view.findViewById(android.R.id.list);
        View headerView = inflater.inflate(R.layout.listheader_split, splitListView, false);
        TextView headerDateTextView = (TextView) headerView.findViewById(R.id.regatta_split_header_date_textview);
        TextView headerTimeTextView = (TextView) headerView.findViewById(R.id.regatta_split_header_time_textview);
        headerDateTextView.setText(dateFormatter.format(new Date(regatta.getDepartureTimestamp())));
        headerTimeTextView.setText(timeFormatter.format(new Date(regatta.getDepartureTimestamp())));

        splitListView.addHeaderView(headerView);

        // The footer reuses the split row layout so its totals line up under the split columns:
        // arrival date and time, a total label, the total time and the final segment.
        View footerView = inflater.inflate(R.layout.listitem_split, splitListView, false);
        TextView footerTimeTextView = (TextView) footerView.findViewById(R.id.regatta_split_time_textview);
        footerTimeTextView.setText(String.format("%s / %s", dateFormatter.format(new Date(regatta.getArrivalTimeStamp())), timeFormatter.format(new Date(regatta.getArrivalTimeStamp()))));
        TextView footerSplitTextView = (TextView) footerView.findViewById(R.id.regatta_split_number_textview);
        footerSplitTextView.setText(getString(R.string.regatta_details_split_total));
        TextView footerDurationTextView = (TextView) footerView.findViewById(R.id.regatta_split_duration_textview);
        footerDurationTextView.setText(timeFormatter.format(new Date(regatta.getTotalTime())));
        TextView footerSegmentTextView = (TextView) footerView.findViewById(R.id.regatta_split_segment_time_textview);
        // The final segment is the total time minus the last split's time: a total of 3,600,000 ms
        // and a last split at 3,000,000 ms give 600,000 ms. This expects at least one split; with
        // an empty list, get(size - 1) throws IndexOutOfBoundsException.
        RegattaSplit split = regatta.getSplits().get(regatta.getSplits().size() - 1);
        footerSegmentTextView.setText(timeFormatter.format(new Date(regatta.getTotalTime() - split.getTime())));

        splitListView.addFooterView(footerView);

        // The header and footer are added before setAdapter, which wraps the adapter so that
        // positions passed to SplitAdapter skip the header row.
        SplitAdapter splitAdapter = new SplitAdapter(getActivity(), R.layout.listitem_split, isDDMM, isAMPM);
        splitListView.setAdapter(splitAdapter);

        // setSplits does not notify the list, so the splits are picked up on the list's first
        // layout after this view is returned.
        splitAdapter.setSplits(regatta.getSplits());

        return view;
    }
}
