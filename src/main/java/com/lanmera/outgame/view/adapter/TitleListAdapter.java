/*
 * Shows ResourceEntry items in a ListView, one line of text per row taken from each entry's
 * getValue. getView inflates the constructor's layout only when no recycled row is offered and
 * caches its title view in a TitleHolder set as the row tag. It then writes the text for the
 * current position.
 */
package com.lanmera.outgame.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanmera.e.playercontrol.model.ResourceEntry;

import gp.gamedanhbaimega68.gma576.R;

import java.util.List;

public class TitleListAdapter extends ArrayAdapter<ResourceEntry> {
    private Context context;

    private List<ResourceEntry> items;

    private int layoutRes;

    private TitleHolder holder;

    public TitleListAdapter(final Context context, final int layoutResourceId,
            final List<ResourceEntry> items) {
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
        // The item is read before the recycled-row check, so both paths bind the same position.
        final ResourceEntry item = items.get(position);
        View rowView = convertView;
        if (convertView == null) {
            holder = new TitleHolder(this);
            final LayoutInflater inflater = LayoutInflater.from(context);
            rowView = inflater.inflate(layoutRes, null);
            holder.title = (TextView) rowView.findViewById(R.id.title);
            rowView.setTag(holder);
        }
        // Taken from the tag in both cases, so a recycled row updates the title view found when it
        // was first inflated.
        holder = (TitleHolder) rowView.getTag();
        holder.title.setText(item.getValue());

        return rowView;
    }
}
