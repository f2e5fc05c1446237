package com.lanmera.outgame.view.profile;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Caches the five row views GameDetailsAdapter looks up once per inflated row, along with the
 * adapter that created it.
 */
class GameDetailsViewHolder {
	public ImageView logoImage;
	public TextView nameText;
	public ProgressBar levelProgress;
	public ImageView levelLogo;
	public TextView levelAndTitle;
	final GameDetailsAdapter adapter;

	GameDetailsViewHolder(GameDetailsAdapter adapter) {
		this.adapter = adapter;
	}
}
