/*
 * Adapts a list of RegattaSplit objects to ListView rows. Although it extends SimpleAdapter, it
 * passes null data and serves the rows itself: getCount reads mSplits, and getView fills a
 * recycled row through a ViewHolder. Each row shows the split's date and time, a numbered name,
 * its time and its segment, formatted with formatters built from the two flags.
 */
package com.fenriro.b55.ui.regattas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.fenriro.b55.R;
import com.fenriro.b55.entities.RegattaSplit;
import com.fenriro.b55.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SplitAdapter extends SimpleAdapter {

    private Context mCtx;
    private int mRes;
    private List<RegattaSplit> mSplits;
    private SimpleDateFormat mDateFormatter;
    private SimpleDateFormat mTimeFormatter;

    /**
     * This constructor leaves both formatters null, so rows can only be formatted when the
     * four-argument constructor below is used.
     */
    public SplitAdapter(Context ctx, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
        super(ctx, data, resource, from, to);
        mCtx = ctx;
        mRes = resource;
        mSplits = new ArrayList<>();
    }

    public SplitAdapter(Context ctx, int resource, boolean isDDMM, boolean isAMPM) {
        this(ctx, null, resource, null, null);
        mDateFormatter = Utils.prepareDateFormatter(isDDMM);
        mTimeFormatter = Utils.prepareTimeFormatter(isAMPM, true);
    }

    /**
     * Replaces the list without notifying observers, so the ListView shows the new splits only on
     * its next layout or after a caller notifies it.
     */
    public void setSplits(List<RegattaSplit> splits) {
        mSplits = splits;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A row is inflated only when no recycled view is supplied; the holder stored as its tag
        // spares the findViewById calls when the row is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mCtx).inflate(mRes, parent, false);
            holder = new ViewHolder();
            holder.datetimeTextView = (TextView) convertView.findViewById(R.id.regatta_split_time_textview);
            holder.splitNameTextView = (TextView) convertView.findViewById(R.id.regatta_split_number_textview);
            holder.durationTextView = (TextView) convertView.findViewById(R.id.regatta_split_duration_textview);
            holder.segmentTextView = (TextView) convertView.findViewById(R.id.regatta_split_segment_time_textview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RegattaSplit split = mSplits.get(position);

        holder.datetimeTextView.setText(String.format("%s / %s", mDateFormatter.format(split.getDate()), mTimeFormatter.format(split.getDate())));
        // Positions are zero-based, so position 0 shows as "<prefix> 01" and position 11 as
        // "<prefix> 12".
        holder.splitNameTextView.setText(String.format("%s %02d", mCtx.getString(R.string.regatta_details_split_prefix), position + 1));
        holder.durationTextView.setText(mTimeFormatter.format(split.getTime()));
        holder.segmentTextView.setText(mTimeFormatter.format(split.getSegment()));

        return convertView;
    }

    @Override
    public int getCount() {
        return mSplits.size();
    }

    static class ViewHolder {
        TextView datetimeTextView;
        TextView splitNameTextView;
        TextView durationTextView;
        TextView segmentTextView;
    }
}
