/*
 * Feeds GameGroup entries into RecyclerView items inflated from item_group_game, each wrapped in a
 * GroupViewHolder. Binding shows the group's fill level, its title and either coin or gold
 * styling. It also copies the group name, and the list returned by the fragment's
 * getUnmetConditions, into the holder, where the item's tap handler reads them.
 */
package com.lanmera.outgame.view.game;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gp.gamedanhbaimega68.gma576.R;

import java.util.List;

/**
 * The adapter for the game group list.
 */
public class GroupAdapter extends RecyclerView.Adapter {

	private List<GameGroup> groups;
	Context context;
	private final int spanCount = 4;
	/**
	 * The owning list fragment: binding asks it for a group's unmet conditions, and the holders
	 * ask it for the group id and call isShowingFor.
	 */
	GroupListFragment callback;

	@Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		return createGroupViewHolder(viewGroup, i);
	}

	public GroupAdapter(Context context, GroupListFragment callback, List<GameGroup> groups) {
		super();
		this.context = context;
		this.callback = callback;
		this.groups = groups;
	}

	@Override public int getItemCount() {
		// A null list is treated as empty.
		return (groups == null) ? 0 : groups.size();
	}

	@Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindGroup((GroupViewHolder) holder, position);
	}

	public void bindGroup(GroupViewHolder holder, int position) {
		GameGroup group = groups.get(position);

		holder.setFilledStatus(group.getMaxBoard(), group.getBoardCount());
		holder.nameText.setText(group.getTitle());
		holder.groupName = group.getName();
		holder.memberNames = callback.getUnmetConditions(group);
		// Type 0 gets coin styling with one fixed window image; any other type gets gold styling
		// and a window image picked from position + 1.
		if (group.getType() == 0) {
			holder.setSpecialWindowImage(position + 1);
			holder.moneyIcon.setImageResource(R.drawable.list_group_coin_icon);
			holder.statusView.setBackgroundResource(R.drawable.list_group_sanh_coin_status_bg);
			holder.nameView.setBackgroundResource(R.drawable.list_group_sanh_coin_text_bg);
		} else {
			holder.setWindowImage(position + 1);
			holder.moneyIcon.setImageResource(R.drawable.list_group_gold_icon);
			holder.statusView.setBackgroundResource(R.drawable.list_group_sanh_gold_status_bg);
			holder.nameView.setBackgroundResource(R.drawable.list_group_sanh_gold_text_bg);
		}
	}

	public GroupViewHolder createGroupViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_group_game, null);
		GroupViewHolder holder = new GroupViewHolder(this, view);
		return holder;
	}
}
