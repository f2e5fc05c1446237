/*
 * Shows TroopInfo entries in a ListView, one title per row, formatted through the nap_the_label
 * string with the entry's name. Rows are inflated from the layout passed to the constructor only
 * when the list offers no recycled view. Their title view is cached in a NapCardHolder kept as the
 * row's tag.
 */
package com.lanmera.outgame.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanmera.e.playercontrol.model.TroopInfo;

import gp.gamedanhbaimega68.gma576.R;

import java.util.List;

public class NapCardAdapter extends ArrayAdapter<TroopInfo> {
    private Context context;

    private List<TroopInfo> items;

    private int layoutRes;

    private NapCardHolder holder;

    public NapCardAdapter(final Context context, final int layoutResourceId,
            final List<TroopInfo> items) {
        super(context, layoutResourceId, items);
        this.context = context;
        this.layoutRes = layoutResourceId;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final TroopInfo item = items.get(position);
        View rowView = convertView;
        // The layout must contain a view with id title, since the holder caches it here and every
        // later bind writes to it.
        if (convertView == null) {
            holder = new NapCardHolder(this);
            final LayoutInflater inflater = LayoutInflater.from(context);
            rowView = inflater.inflate(layoutRes, null);
            holder.title = (TextView) rowView.findViewById(R.id.title);
            rowView.setTag(holder);
        }
        // Read back from the tag so a recycled row updates its own cached title view.
        holder = (NapCardHolder) rowView.getTag();
        holder.title.setText(context.getString(R.string.nap_the_label, item.name));

        return rowView;
    }
}
