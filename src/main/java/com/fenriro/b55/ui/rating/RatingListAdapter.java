/*
 * Binds a list of Boat objects to rows showing each boat's name and TCF. The SimpleAdapter
 * superclass gets null data and mappings, and getCount, getItem, getItemId and getView are
 * overridden to read from mBoats instead.
 */
package com.fenriro.b55.ui.rating;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.fenriro.b55.R;
import com.fenriro.b55.entities.Boat;

import java.util.ArrayList;

public class RatingListAdapter extends SimpleAdapter {

    /**
     * Starts empty. setBoats stores the caller's list itself, not a copy, so clearBoats afterwards
     * empties that caller's list.
     */
    private ArrayList<Boat> mBoats = new ArrayList<>();
    private final Context mCtx;
    private final int mResource;
    private final LayoutInflater mInflater;

    public RatingListAdapter(Context context, int resource) {
        super(context, null, resource, null, null);
        mCtx = context;
        mResource = resource;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Cached in each row's tag so a recycled row skips findViewById.
     */
    static class ViewHolder {
        TextView nameTextView;
        TextView tcfTextView;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;

        if (view == null) {
            view = mInflater.inflate(mResource, parent, false);
            holder = new ViewHolder();

            holder.nameTextView = (TextView) view.findViewById(R.id.yachting_rating_boat_name);
            holder.tcfTextView = (TextView) view.findViewById(R.id.yachting_rating_boat_tcf);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Boat
        Boat boat = mBoats.get(position);

        // Bind the data efficiently with the holder.
        holder.nameTextView.setText(boat.name);
        // Concatenation turns the int into text; setText with an int argument would treat it as a
        // string resource id.
        holder.tcfTextView.setText("" + boat.tcf);

        return view;
    }

    @Override
    public int getCount() {
        return mBoats.size();
    }

    @Override
    public long getItemId(int position) {
        // The row id is Boat.id, which list click handlers can pass on as a boat id.
        return getItem(position).id;
    }

    @Override
    public Boat getItem(int position) {
        return mBoats.get(position);
    }

    /**
     * Replaces the displayed boats with the given list.
     *
     * @param boats boats to display
     */
    public void setBoats(ArrayList<Boat> boats) {
        mBoats = boats;
        notifyDataSetChanged();
    }

    public void clearBoats() {
        mBoats.clear();
        notifyDataSetChanged();
    }
}
