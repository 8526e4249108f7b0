/*
 * Lists regattas in one of two modes chosen at construction. For watch data, each row shows its
 * number and departure date, plus a saved icon when the regatta also appears in the phone list.
 * For phone data, each row shows the number followed by the regatta name, with the date hidden.
 * Rows are kept in mRegattas and change only through addItem, updateItem, remove and clear, each
 * of which notifies the list to redraw. Date and time formats follow display flags read from the
 * hosting RegattaActivity.
 */
package com.fenriro.b55.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.fenriro.b55.R;
import com.fenriro.b55.entities.Regatta;
import com.fenriro.b55.ui.regattas.RegattaActivity;
import com.fenriro.b55.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class RegattaAdapter extends SimpleAdapter {

    private SimpleDateFormat mDateFormatter;
    private SimpleDateFormat mTimeFormatter;
    private final List<Regatta> mRegattas = new ArrayList<>();
    private List<Regatta> mPhoneRegattas = new ArrayList<>();
    private final int mRes;
    private final Context mCtx;
    private final LayoutInflater mInflater;
    private boolean isWatchData;

    public RegattaAdapter(Context ctx, int resource, ArrayList<Regatta> phoneRegattas,
                          boolean isWatchData) {

        super(ctx, null, resource, null, null);
        this.mRes = resource;
        this.mCtx = ctx;
        this.mInflater = LayoutInflater.from(ctx);
        // The context must be a RegattaActivity, otherwise this cast throws ClassCastException.
        RegattaActivity context = (RegattaActivity) ctx;
        mDateFormatter = Utils.prepareDateFormatter(context.isDDMM);
        mTimeFormatter = Utils.prepareTimeFormatter(context.isAMPM, true);

        // With no phone list, the empty default stays, so no watch row shows the saved icon.
        if (phoneRegattas != null) {
            mPhoneRegattas = phoneRegattas;
        }

        this.isWatchData = isWatchData;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(mRes, parent, false);
            holder = new ViewHolder();
            holder.nameTextView = (TextView) convertView.findViewById(R.id.regatta_list_element_textview_name);
            holder.datetimeTextView = (TextView) convertView.findViewById(R.id.regatta_list_element_textview_date);
            holder.savedImageView = (ImageView) convertView.findViewById(R.id.regatta_list_element_imageview_saved);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Regatta regatta = mRegattas.get(position);
        // contains compares with equals, so a watch regatta counts as saved when an equal Regatta
        // is in the phone list.
        holder.savedImageView.setVisibility(isWatchData && mPhoneRegattas.contains(regatta) ? View.VISIBLE : View.GONE);

        String nameFormat = mCtx.getString(isWatchData ? R.string.regatta_watch_format : R.string.regatta_phone_format);
        // The number is position plus one, padded to at least two digits: position 4 gives "05"
        // and position 99 gives "100". It is then inserted into the mode's format string.
        StringBuilder nameBuilder = new StringBuilder(String.format(nameFormat, String.format("%02d", position + 1)));

        if (isWatchData) {
            holder.datetimeTextView.setVisibility(View.VISIBLE);
            holder.datetimeTextView.setText(mDateFormatter.format(mRegattas.get(position).getDepartureTimestamp()));
        } else {
            // Only phone rows carry the name; watch rows identify the regatta by number and date.
            nameBuilder.append(String.format(" %s", regatta.getName()));
            holder.datetimeTextView.setVisibility(View.GONE);
        }

        holder.nameTextView.setText(nameBuilder.toString());

        return convertView;
    }

    @Override
    public int getCount() {
        return mRegattas.size();
    }

    public void addItem(Regatta item) {
        mRegattas.add(item);
        notifyDataSetChanged();
    }

    public void updateItem(Regatta item) {
        // Replaces only the first entry equal to item. If none matches, the list is unchanged but
        // the view is still notified.
        for (int i = 0; i < mRegattas.size(); i++) {
            if (mRegattas.get(i).equals(item)) {
                mRegattas.set(i, item);
                break;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Removes by index, so an out-of-range position throws IndexOutOfBoundsException.
     */
    public void remove(int position) {
        mRegattas.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        mRegattas.clear();
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView nameTextView;
        TextView datetimeTextView;
        ImageView savedImageView;
    }
}
