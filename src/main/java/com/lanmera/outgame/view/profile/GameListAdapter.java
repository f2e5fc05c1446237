/*
 * Backs the achievement fragment's list of game entries. Each row shows a logo, name, level
 * progress, level text, four numeric counters and an optional level image loaded by URL. A new row
 * is inflated once, its nine views are cached in a GameViewHolder stored as the tag, and recycled
 * rows reuse that holder. Every call rebinds all text, progress and logo fields from the entry at
 * that position.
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

public class GameListAdapter extends BaseAdapter {

	private GameViewHolder holder;
	private Context context;
	private List<ResourceEntry> games;

	public GameListAdapter(Context context, List<ResourceEntry> games) {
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
		// Ids equal positions, so an id is only stable while the list is not reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ResourceEntry current = games.get(position);
		if (convertView == null) {
			holder = new GameViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_profile_achievement_list_game, null);
			holder.gameLogo = (ImageView) convertView
					.findViewById(R.id.ivLogoGame);
			holder.levelLogo = (ImageView) convertView
					.findViewById(R.id.ivLogoLevel);
			holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
			holder.levelProgress = (ProgressBar) convertView
					.findViewById(R.id.progressBarLevel);
			holder.levelAndTitle = (TextView) convertView
					.findViewById(R.id.tvLevelAndTitle);
			holder.winValue = (TextView) convertView
					.findViewById(R.id.tvWinValue);
			holder.lostValue = (TextView) convertView
					.findViewById(R.id.tvLostValue);
			holder.drawValue = (TextView) convertView
					.findViewById(R.id.tvDrawValue);
			holder.quitValue = (TextView) convertView
					.findViewById(R.id.tvQuitValue);
			convertView.setTag(holder);
		}

		// Reading the tag covers both a freshly inflated row and a recycled one.
		holder = (GameViewHolder) convertView.getTag();

		// count is used as a drawable resource id. AchievementFragment.loadLogos sets it before
		// the entries are added.
		holder.gameLogo.setImageResource(current.count);
		holder.nameView.setText(current.url);
		holder.levelProgress.setProgress(current.level);
		holder.levelAndTitle.setText(context.getString(R.string.level_game_with_title,
				current.zOrder, current.iconPath));
		// The win, lost, draw and quit counters come from width, height, posX and posY, printed as
		// decimal numbers.
		holder.winValue.setText(Long.toString(current.width));
		holder.lostValue.setText(Long.toString(current.height));
		holder.drawValue.setText(Long.toString(current.posX));
		holder.quitValue.setText(Long.toString(current.posY));

		if (current.description != null) {
			// Builds the URL from the "hlis" app extra, a "/" and description. The load is skipped
			// when description is null.
			String logoPath = XGameApp.getInstance().extras.get("hlis") + "/"
					+ current.description;
			ImageLoader.getInstance().displayImage(logoPath, holder.levelLogo);
		}
		return convertView;
	}
}
