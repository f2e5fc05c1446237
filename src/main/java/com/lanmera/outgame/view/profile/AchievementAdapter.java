/*
 * Backs a list in which each row shows up to four achievement name and value pairs, taken from one
 * inner list of the nested list it wraps. For a new row, getView inflates the row layout once,
 * looks up the eight text views and stores them in an AchievementViewHolder kept as the row's tag.
 * Recycled rows reuse that holder. Each call then blanks all eight fields and fills one slot for
 * each of the first four items.
 */
package com.lanmera.outgame.view.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanmera.e.achievement.model.AchievementItem;

import gp.gamedanhbaimega68.gma576.R;

import java.util.List;

public class AchievementAdapter extends BaseAdapter{
	
	/**
	 * Shared across getView calls and reassigned on each one, so clearTexts must run only after
	 * getView has set it for the current row.
	 */
	private AchievementViewHolder holder;
	private Context context;
	private List<List<AchievementItem>> items;

	public AchievementAdapter(Context context, List<List<AchievementItem>> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		List<AchievementItem> current = items.get(position);

		if (convertView == null) {
			holder = new AchievementViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_profile_achievement_list, null);
			holder.value1 = (TextView) convertView
					.findViewById(R.id.tvAchievementValue1);
			holder.value2 = (TextView) convertView
					.findViewById(R.id.tvAchievementValue2);
			holder.value3 = (TextView) convertView
					.findViewById(R.id.tvAchievementValue3);
			holder.value4 = (TextView) convertView
					.findViewById(R.id.tvAchievementValue4);
			holder.name1 = (TextView) convertView
					.findViewById(R.id.tvAchievementName1);
			holder.name2 = (TextView) convertView
					.findViewById(R.id.tvAchievementName2);
			holder.name3 = (TextView) convertView
					.findViewById(R.id.tvAchievementName3);
			holder.name4 = (TextView) convertView
					.findViewById(R.id.tvAchievementName4);
			convertView.setTag(holder);
		}
		// Reading the tag covers both a freshly inflated row and a recycled one.
		holder = (AchievementViewHolder) convertView.getTag();
		
		// A recycled row may still show text from a longer row. For example, a row that held four
		// items and is reused for a two-item row would keep stale slots 3 and 4 without this
		// reset.
		clearTexts();
		
		// Each row shows up to four achievements
		for (int i = 0; i < current.size(); i++) {
			
			// Indexes from 4 upward match no branch, so any items after the fourth are not shown.
			if (i == 0) {
				holder.name1.setText(current.get(0).name);
				holder.value1.setText(current.get(0).value);
			} else if (i == 1) {
				holder.name2.setText(current.get(1).name);
				holder.value2.setText(current.get(1).value);
			} else if (i == 2) {
				holder.name3.setText(current.get(2).name);
				holder.value3.setText(current.get(2).value);
			} else if (i == 3) {
				holder.name4.setText(current.get(3).name);
				holder.value4.setText(current.get(3).value);
			}
		}

		return convertView;
	}
	
	private void clearTexts() {
		holder.name1.setText("");
		holder.name2.setText("");
		holder.name3.setText("");
		holder.name4.setText("");
		
		holder.value1.setText("");
		holder.value2.setText("");
		holder.value3.setText("");
		holder.value4.setText("");
	}
}
