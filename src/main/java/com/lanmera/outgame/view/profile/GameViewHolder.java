package com.lanmera.outgame.view.profile;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Caches the nine row views GameListAdapter looks up once per inflated row, together with the
 * adapter that created it.
 */
class GameViewHolder {
	public ImageView gameLogo;
	public ImageView levelLogo;
	public TextView nameView;
	public ProgressBar levelProgress;
	public TextView levelAndTitle;
	public TextView winValue;
	public TextView lostValue;
	public TextView drawValue;
	public TextView quitValue;
	final GameListAdapter adapter;

	GameViewHolder(GameListAdapter adapter) {
		this.adapter = adapter;
	}
}
