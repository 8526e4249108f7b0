/*
 * Binds a list of Boat objects to ranking rows. Each row shows its 1-based position as the rank,
 * the boat's name and its corrected time, and rows flagged isMine get an accent background. The
 * data lives only in mBoats, which is replaced through setBoats, and getCount, getItem and getView
 * all read from it. Inflated rows are reused through a ViewHolder kept in each row's tag.
 */
package com.fenriro.b55.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.fenriro.b55.R;
import com.fenriro.b55.entities.Boat;
import com.fenriro.b55.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BoatAdapter extends SimpleAdapter {

    private Context mCtx;
    private int mRes;
    private List<Boat> mBoats;
    private SimpleDateFormat mTimeFormat;

    public BoatAdapter(@NonNull Context ctx, int resource, boolean isAMPM) {
        // SimpleAdapter gets no data or field mapping; the overrides below serve everything from
        // mBoats instead.
        super(ctx, null, resource, null, null);
        this.mCtx = ctx;
        this.mRes = resource;
        mBoats = new ArrayList<>();
        mTimeFormat = Utils.prepareTimeFormatter(isAMPM, true);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mCtx).inflate(mRes, parent, false);
            holder = new ViewHolder();
            holder.boatNumber = (TextView) convertView.findViewById(R.id.regatta_ranking_boat_number);
            holder.boatName = (TextView) convertView.findViewById(R.id.regatta_ranking_boat_name);
            holder.boatTime = (TextView) convertView.findViewById(R.id.regatta_ranking_boat_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Boat boat = mBoats.get(position);

        // The rank comes from list order alone, so position 0 shows 1 and the list must already be
        // in ranking order for these numbers to be ranks.
        holder.boatNumber.setText(String.valueOf(position + 1));
        holder.boatName.setText(boat.name);
        holder.boatTime.setText(Utils.cleanTimeText(mTimeFormat.format(new Date(boat.getCorrectedTime()))));

        // The background is set on every bind, highlighted or not, because a recycled row would
        // otherwise keep the previous boat's highlight.
        convertView.setBackgroundResource(boat.isMine ? R.drawable.list_accent_selector : R.drawable.list_light_selector);

        return convertView;
    }

    @Override
    public int getCount() {
        return mBoats.size();
    }

    @Override
    public Boat getItem(int position) {
        return mBoats.get(position);
    }

    public void setBoats(List<Boat> boats) {
        // The list given again is the caller's own, kept as it is
        if (this.mBoats != boats) {
            // The list adopted before, which may be a caller's list from an earlier call, is
            // emptied before the new list is taken by reference.
            this.mBoats.clear();
        }
        this.mBoats = boats;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView boatNumber;
        TextView boatName;
        TextView boatTime;
    }
}
