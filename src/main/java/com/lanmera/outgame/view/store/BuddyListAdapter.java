/*
 * Adapter for a list of friends, each shown with a name and a checkbox. A check writes straight
 * into the FriendInfo's selected field, so the list returned by getItems carries the current
 * choices. Rows are recycled through a BuddyViewHolder kept in each view's tag.
 */
package com.lanmera.outgame.view.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lanmera.net.friend.model.FriendInfo;
import com.lanmera.outgame.util.SoundManager;

import gp.gamedanhbaimega68.gma576.R;

import java.util.List;

public class BuddyListAdapter extends BaseAdapter {

	private List<FriendInfo> items;
	private Context context;

	public BuddyListAdapter(Context context, List<FriendInfo> items) {
		this.context = context;
		this.items = items;
	}

	public List<FriendInfo> getItems() {
		return items;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	/**
	 * One field shared by all rows and reassigned on every getView call, so it only points at the
	 * row being bound.
	 */
	private BuddyViewHolder holder;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final FriendInfo buddy = items.get(position);

		if (convertView == null) {
			holder = new BuddyViewHolder(this);

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_buddy_list_give, null);

			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
			holder.nameText = (TextView) convertView.findViewById(R.id.tvBuddyName);

			convertView.setTag(holder);
		}

		holder = (BuddyViewHolder) convertView.getTag();
		// The listener is replaced before setChecked, so a recycled checkbox no longer writes into
		// the friend it showed before.
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Binding calls setChecked with the stored value, which fires this listener with
				// an equal value. This guard stops that from playing a click sound or starting a
				// refresh loop.
				if (buddy.selected == isChecked) return;
				SoundManager.playButtonClick();
				buddy.selected = isChecked;
				// The list is redrawn so every row rebinds from the updated selected flags.
				notifyDataSetChanged();
			}
		});

        if (buddy.selected) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        
        holder.nameText.setText(buddy.name);

		return convertView;
	}
}
