package com.lanmera.outgame.view.profile;

import android.widget.TextView;

/**
 * View references for one achievement row (up to four name/value pairs), kept in the row's tag.
 */
class AchievementViewHolder {
	public TextView name1;
	public TextView name2;
	public TextView name3;
	public TextView name4;
	public TextView value1;
	public TextView value2;
	public TextView value3;
	public TextView value4;
	final AchievementAdapter adapter;

	AchievementViewHolder(AchievementAdapter adapter) {
		this.adapter = adapter;
	}
}
