/*
 * Caches the text, VIP icon and content views of one min-bet row, looked up once by id.
 * onBindViewHolder can then set text, icon visibility and background without repeating the
 * lookups.
 */
package com.lanmera.outgame.view.game;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import gp.gamedanhbaimega68.gma576.R;

class MinBetViewHolder extends RecyclerView.ViewHolder {
	public TextView betValue;
	public ImageView vipIcon;
	public ViewGroup content;
	
	public MinBetViewHolder(View v) {
		super(v);
		this.betValue = (TextView) v.findViewById(R.id.textview_bet_value);
		this.vipIcon = (ImageView) v.findViewById(R.id.imagview_vip_icon);
		this.content = (ViewGroup) v.findViewById(R.id.layout_content);
		
	}

}
