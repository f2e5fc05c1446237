/*
 * Holds the views of one group item and reacts to taps on it. setFilledStatus shows up to six
 * status icons in proportion to how full the group is, and the window helpers pick the item's
 * picture. On release, a non-empty memberNames list opens an ErrorMessageDialog placed at the
 * item's vertical middle. An empty list passes the game name plus the group name to the adapter's
 * fragment, and a null list does nothing.
 */
package com.lanmera.outgame.view.game;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmera.config.GameConfig;
import com.lanmera.outgame.dialog.ErrorMessageDialog;
import com.lanmera.outgame.view.base.TouchEffectListener;

import gp.gamedanhbaimega68.gma576.R;

import java.util.List;

/**
 * The holder for optimize View perfomance with RecyclerView.
 */
public class GroupViewHolder extends RecyclerView.ViewHolder {
	final GroupAdapter adapter;
	TextView nameText;
	ImageView moneyIcon, windowIcon, statusIcon1, statusIcon2, statusIcon3, statusIcon4, statusIcon5, statusIcon6;
	/**
	 * Set by GroupAdapter on every bind, so the tap handler uses the group the item currently
	 * shows.
	 */
	String groupName = "";
	List<String> memberNames;

	View statusView, nameView;

	public GroupViewHolder(final GroupAdapter adapter, View view) {
		super(view);
		this.adapter = adapter;
		moneyIcon = (ImageView) view.findViewById(R.id.list_group_item_money);
		windowIcon = (ImageView) view.findViewById(R.id.ivWindow);
		statusIcon1 = (ImageView) view.findViewById(R.id.status_blue_1);
		statusIcon2 = (ImageView) view.findViewById(R.id.status_blue_2);
		statusIcon3 = (ImageView) view.findViewById(R.id.status_blue_3);
		statusIcon4 = (ImageView) view.findViewById(R.id.status_blue_4);
		statusIcon5 = (ImageView) view.findViewById(R.id.status_blue_5);
		statusIcon6 = (ImageView) view.findViewById(R.id.status_blue_6);
		nameText = (TextView) view.findViewById(R.id.tvName);

		statusView = view.findViewById(R.id.list_group_sanh_status);
		nameView = view.findViewById(R.id.list_group_sanh_name);

		view.setOnTouchListener(new TouchEffectListener(adapter.context, -1, -1, view) {
			// Move dialog to middle button
			int[] location = new int[2];

			@Override public boolean onTouch(android.view.View v, android.view.MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Records the item's screen position on release, moved down by half its
					// height, before the base listener handles the event, so the dialog anchor
					// matches this tap.
					v.getLocationOnScreen(location);
					location[1] += v.getHeight() / 2;
				}
				return super.onTouch(v, event);
			}

			@Override public void onReleased() {
				super.onReleased();

				if (memberNames != null) {
					if (memberNames.size() > 0) {
						new ErrorMessageDialog(adapter.context, memberNames, location).show();
					} else if (GameConfig.names != null) {
						// The game name is looked up by the fragment's group id, so
						// GameConfig.names must hold that index.
						String gameName = GameConfig.names[adapter.callback.getGroupId()];
						adapter.callback.isShowingFor(gameName + groupName);
					}
				}
			}
		});
	}

	void setFilledStatus(int maxStatus, int currentStatus) {
		// Hide all status
		statusIcon1.setVisibility(View.INVISIBLE);
		statusIcon2.setVisibility(View.INVISIBLE);
		statusIcon3.setVisibility(View.INVISIBLE);
		statusIcon4.setVisibility(View.INVISIBLE);
		statusIcon5.setVisibility(View.INVISIBLE);
		statusIcon6.setVisibility(View.INVISIBLE);

		if (currentStatus != 0) {
			// With a maximum of 10 and a current value of 5, filledLevel is 1 + 30 / 10 = 4, so
			// four icons show; at full capacity it reaches 7 and all six show. The integer
			// division needs maxStatus to be non-zero whenever currentStatus is not.
			int filledLevel = 1 + ((currentStatus * 6) / maxStatus);

			if (filledLevel >= 1) statusIcon1.setVisibility(View.VISIBLE);
			if (filledLevel >= 2) statusIcon2.setVisibility(View.VISIBLE);
			if (filledLevel >= 3) statusIcon3.setVisibility(View.VISIBLE);
			if (filledLevel >= 4) statusIcon4.setVisibility(View.VISIBLE);
			if (filledLevel >= 5) statusIcon5.setVisibility(View.VISIBLE);
			if (filledLevel >= 6) statusIcon6.setVisibility(View.VISIBLE);
		}
	}

	void setWindowImage(int groupId) {

		int remIndex = 0;
		// Positions 1 to 3 map to images 1 to 3; later positions repeat through groupId % 3, so
		// position 4 gets image 2, position 5 image 3 and position 6 image 1.
		if (groupId <= 3) {
			remIndex = groupId - 1;
		} else {
			remIndex = groupId % 3;
		}

		if (remIndex == 0) {
			windowIcon.setImageResource(R.drawable.list_group_sanh1_image);
		} else if (remIndex == 1) {
			windowIcon.setImageResource(R.drawable.list_group_sanh2_image);
		} else if (remIndex == 2) {
			windowIcon.setImageResource(R.drawable.list_group_sanh3_image);
		}
	}

	void setSpecialWindowImage(int groupId) {
		windowIcon.setImageResource(R.drawable.list_group_sanh4_image);
	}
}
