/*
 * Renders a list of PlayerState quests as task rows for a grid, reusing each row's TaskViewHolder
 * and passing button clicks to the TaskClickListener given at construction. The list is held by
 * reference, so the owner adds to it and calls notifyDataSetChanged to refresh the rows.
 */
package com.lanmera.outgame.view.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fentalix.xgame.XGameApp;
import com.lanmera.data.model.PlayerState;
import com.lanmera.util.FacebookShare;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;

public class TaskListAdapter extends BaseAdapter {
	private ArrayList<PlayerState> quests;
	private LayoutInflater				inflater;
	private Context 					context;
	TaskClickListener					listener;

	public TaskListAdapter(
			Context context, ArrayList<PlayerState> quests,
			TaskClickListener listener) {
		this.context 	  = context;
		this.quests   = quests;
		this.listener 	  = listener;
		inflater 		  = LayoutInflater.from(context);
	}

	public ArrayList<PlayerState> getQuests() {
		return quests;
	}

	@Override
	public int getCount() {
		return quests.size();
	}

	@Override
	public Object getItem(int position) {
		return quests.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are not used; every row reports 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlayerState quest = quests.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_task_list, null);
			convertView.setTag(new TaskViewHolder(this, convertView, quest));
		}
		TaskViewHolder holder = (TaskViewHolder) convertView.getTag();

		// Must run on every call, because a recycled row's holder still holds the quest it last
		// showed and its buttons report that field.
		holder.setQuest(quest);
		// The perform button becomes INVISIBLE rather than GONE, so rows keep the same layout
		// whether or not the title passes FacebookShare.isAppId.
		if (FacebookShare.isAppId(quest.getTitle())) {
			holder.performButton.setVisibility(View.VISIBLE);
		} else {
			holder.performButton.setVisibility(View.INVISIBLE);
		}
		loadIcon(quest.getFooter(), holder.icon);

		holder.nameText.setText(quest.getContent());
		// Finished quests show the badge instead of progress. A height of 0 hides the progress
		// text but keeps its space; otherwise both values are cast to int, so a progress of 3 out
		// of 10 shows "3/10".
		if (quest.getKind() == PlayerState.KIND_DONE) {
			holder.percentText.setVisibility(View.GONE);
			holder.finishBadge.setVisibility(View.VISIBLE);
		} else {
			holder.finishBadge.setVisibility(View.GONE);
			if (quest.getHeight() == 0) {
				holder.percentText.setVisibility(View.INVISIBLE);
			} else {
				holder.percentText.setVisibility(View.VISIBLE);
				holder.percentText.setText((int) quest.getWidth() + "/" + (int) quest.getHeight());
			}
		}

		return convertView;
	}

	private void loadIcon(String icon, ImageView image) {
		// The URL joins the "hlis" extra and the icon name with a slash.
		final String url = XGameApp.getInstance().extras.get("hlis") + "/" + icon;
		float screenDensity = this.context.getResources().getDisplayMetrics().density;
		String urlFinal = url;
		// Screen density picks the image size: 1.0 or lower uses the thumbnail path, 2.0 or higher
		// the zoom path, and anything between, such as 1.5, keeps the plain "sm/" path.
		if (screenDensity <= 1)
			urlFinal = url.replace("sm/", "sm/thumbnail/");
		else if (screenDensity >= 2)
			urlFinal = url.replace("sm/", "sm/zoom/");
		// Images are cached in memory and on disk, and a default quest icon shows while loading or
		// when the URI is empty.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.showImageOnLoading(R.drawable.quest_defaut_ico)
		.showImageForEmptyUri(R.drawable.quest_defaut_ico)
		.build();
		ImageLoader.getInstance().displayImage(urlFinal, image, options);
	}
}
