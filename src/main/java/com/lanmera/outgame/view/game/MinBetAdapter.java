/*
 * Renders a list of MinBetItem rows in a RecyclerView and reports the item of a touched row to an
 * OnMinBetSelectedListener. onBindViewHolder stores each item as its row view's tag, and the touch
 * handler installed in onCreateViewHolder reads that tag. A recycled row therefore reports the
 * item most recently bound to it. Enabled state and the VIP-only flag only change how a row looks.
 */
package com.lanmera.outgame.view.game;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmera.common.text.NumberFormatter;
import com.lanmera.outgame.view.base.TouchEffectListener;

import gp.gamedanhbaimega68.gma576.R;

import java.util.List;

public class MinBetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * The constructor's list is kept as given, not copied, so updateItems also changes the
	 * caller's list.
	 */
	List<MinBetItem> items;
	OnMinBetSelectedListener listener;
	public MinBetAdapter(List<MinBetItem> items) {
		this.items = items;
	}
	
	public void setOnMinBetSelectedListener(OnMinBetSelectedListener l) {
		listener = l;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.item_group_minbet_list, null);
		// Installed once per created row rather than per bind; it finds the current item through
		// the view's tag.
		view.setOnTouchListener(new TouchEffectListener(parent.getContext(), view) {
			
			@Override
			public boolean handleClick(View touchView) {
				MinBetItem item = (MinBetItem) touchView.getTag();
				// Without a listener the touch is still consumed.
				if (listener != null) {
					listener.onMinBetSelected(item);
				}
				return true;
			}
		});
		RecyclerView.ViewHolder viewHolder = new MinBetViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		MinBetItem item = items.get(position);
		MinBetViewHolder vh =(MinBetViewHolder) holder;
		vh.betValue.setText("" + NumberFormatter.format(item.minBet, 9000));
		vh.itemView.setTag(item);
		// Disabled rows are dimmed to half alpha and get their own background, but they still
		// report touches to the listener.
		if (item.enabled) {
			ViewCompat.setAlpha(vh.itemView, 1F);
			vh.content.setBackgroundResource(R.drawable.minbetlist_button_normal);
		} else {
			ViewCompat.setAlpha(vh.itemView, 0.5F);
			vh.content.setBackgroundResource(R.drawable.minbetlist_button_disabled);
		}
		vh.vipIcon.setVisibility(item.vipOnly?View.VISIBLE:View.GONE);
		
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
	
	/**
	 * With clearOld false the new items are appended after the current ones; either way the whole
	 * list is redrawn.
	 */
	public void updateItems(List<MinBetItem> items, boolean clearOld) {
		if (clearOld) {
			this.items.clear();
		}
		
		this.items.addAll(items);
		notifyDataSetChanged();
	}

}
