/*
 * Backs a list of game entries, each row showing a logo, name, level progress, formatted level
 * text and an optional level image loaded by URL. Rows are inflated once and their views cached in
 * a GameDetailsViewHolder stored as the row's tag. One row, chosen through setFocusedPosition, is
 * drawn with a focus background. Changing the focus does not notify the list, so the highlight
 * moves only when rows are next bound.
 */
package com.lanmera.outgame.view.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fentalix.xgame.XGameApp;
import com.lanmera.net.events.model.ResourceEntry;

import gp.gamedanhbaimega68.gma576.R;

import java.util.List;

public class GameDetailsAdapter extends BaseAdapter {

	/**
	 * Starts at 0, so the first row is highlighted until a caller sets another position.
	 */
	private int focusedPosition;
	private GameDetailsViewHolder holder;
	private Context context;
	private List<ResourceEntry> games;

	public GameDetailsAdapter(Context context, List<ResourceEntry> games) {
		this.context = context;
		this.games = games;
	}

	@Override
	public int getCount() {
		return games.size();
	}

	@Override
	public Object getItem(int position) {
		return this.games.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResourceEntry current = games.get(position);
		if (convertView == null) {
			holder = new GameDetailsViewHolder(this);
			convertView = LayoutInflater
					.from(context)
					.inflate(R.layout.item_profile_achievement_list_game_details,
							null);
			holder.logoImage = (ImageView) convertView
					.findViewById(R.id.ivLogoGame);
			holder.nameText = (TextView) convertView.findViewById(R.id.tvName);
			holder.levelProgress = (ProgressBar) convertView
					.findViewById(R.id.progressBarLevel);
			holder.levelLogo = (ImageView) convertView
					.findViewById(R.id.ivLogoLevel);
			holder.levelAndTitle = (TextView) convertView
					.findViewById(R.id.tvLevelAndTitle);
			convertView.setTag(holder);
		}
		// Highlight the focused row
		if (position == getFocusedPosition()) {
			convertView
					.setBackgroundResource(R.drawable.profile_thanhtich_listgame_focus);
		} else {
			convertView.setBackgroundResource(android.R.color.transparent);
		}

		holder = (GameDetailsViewHolder) convertView.getTag();
		// count holds a drawable resource id, set on these entries from the game title in
		// AchievementFragment.loadLogos.
		holder.logoImage.setImageResource(current.count);
		holder.nameText.setText(current.url);
		holder.levelProgress.setProgress(current.level);
		// Fills the level_game_with_title format string with zOrder, then iconPath.
		holder.levelAndTitle.setText(context.getString(
				R.string.level_game_with_title, current.zOrder,
				current.iconPath));

		if (current.description != null) {
			// The URL is the "hlis" value from the app's extras, then "/", then description. Rows
			// without a description skip the image load.
			String logoPath = XGameApp.getInstance().extras.get("hlis") + "/"
					+ current.description;
			ImageLoader.getInstance().displayImage(logoPath, holder.levelLogo);
		}

		return convertView;
	}

	public void setFocusedPosition(int focusedPosition) {
		this.focusedPosition = focusedPosition;
	}

	public int getFocusedPosition() {
		return focusedPosition;
	}
}
