/*
 * Binds a list of StateFlags boards to room rows inflated from item_board_list, reusing each row's
 * RoomViewHolder through the view tag. Each row shows a bounded count, a formatted limit, VIP,
 * lock and solo markers, and a seat display. The board's mode sets the number of seats and its
 * type sets how many are filled. notifyDataSetChanged recomputes the width passed to the count
 * formatter from the whole list, so it has to be called after the list changes. Join taps reach
 * the OnBoardClickListener through the holder.
 */
package com.lanmera.outgame.view.game;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanmera.model.StateFlags;
import com.lanmera.util.format.NumberFormatter;

import gp.gamedanhbaimega68.gma576.R;

import java.util.List;

/**
 * The viewAdapter for list view of room.
 */
public class GameBoardAdapter extends BaseAdapter {
	/**
	 * The caller's list is held, not copied, so getView and getCount read whatever the caller has
	 * put in it.
	 */
	private List<StateFlags> boards;
	protected Context context;
	/**
	 * Zero until the first notifyDataSetChanged, then 1 or 2.
	 */
	private byte maxBetLength; // used as max room id length
	private byte maxNameLength;
	/**
	 * Set only for an exact densityDpi of 120, once in the constructor; RoomViewHolder and getView
	 * read it to switch the seat display to text.
	 */
	boolean isLowDensity; // true on ldpi (120) devices
	private boolean selectionEnabled = false;
	private int selectedIndex = -1;
	OnBoardClickListener clickListener;

	@Override public Object getItem(int location) {
		return getItemAt(location);
	}

	public GameBoardAdapter(Context context, List<StateFlags> boards, OnBoardClickListener clickListener) {
		super();
		this.context = context;
		this.boards = boards;
		this.clickListener = clickListener;

		DisplayMetrics disp = context.getResources().getDisplayMetrics();
		if (disp.densityDpi == 120) {
			isLowDensity = true;
		}
	}

	@Override public int getCount() {
		return boards.size();
	}

	public StateFlags getItemAt(int position) {
		return boards.get(position);
	}

	@Override public long getItemId(int position) {
		return 0;
	}

	@Override public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are created once and then recycled, so each branch below sets every view's state
		// explicitly rather than relying on layout defaults.
		if (convertView == null) {
			convertView = createItemView();
			convertView.setTag(new RoomViewHolder(this, convertView));
		}

		RoomViewHolder viewHolder = (RoomViewHolder) convertView.getTag();

		StateFlags board = boards.get(position);
		// The holder keeps the bound board so its join buttons report the board now shown, not the
		// one the row was created for.
		viewHolder.setBoard(board);

		viewHolder.idText.setText(NumberFormatter.formatBounded(board.getCount(), maxBetLength));
		Drawable vipDrawable = null;
		if (board.isDefaultLocked()) {
			vipDrawable = context.getResources().getDrawable(R.drawable.ico_vip);
		}

		// Passing null when the board is not VIP clears an icon left on a recycled row.
		viewHolder.idText.setCompoundDrawables(null, null, null, vipDrawable);
		viewHolder.minBetText.setText(NumberFormatter.formatNumber(board.getLimit(), 999));
		if (board.isEnabled()) {
			viewHolder.lockIcon.setVisibility(View.VISIBLE);
		} else {
			viewHolder.lockIcon.setVisibility(View.GONE);
		}
		// Solo boards hide the capacity area with INVISIBLE, which keeps its space in the layout.
		if (board.isLocked()) {
			viewHolder.soloIcon.setVisibility(View.VISIBLE);
			viewHolder.capacityHideView.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.soloIcon.setVisibility(View.GONE);
			viewHolder.capacityHideView.setVisibility(View.VISIBLE);
		}

		int[] usedIndex;
		// The mode gives the seat count, from 2 to 6, and usedIndex lists the icon slots in use;
		// any other mode shows no seats. For mode 4, slots 0 to 3 are shown and slots 4 and 5 are
		// hidden.
		switch (board.getMode()) {
			case 6:
				usedIndex = new int[] {0,1,2,3,4,5};
				viewHolder.playerIcons.get(0).setVisibility(View.VISIBLE);
				viewHolder.playerIcons.get(1).setVisibility(View.VISIBLE);
				viewHolder.playerIcons.get(2).setVisibility(View.VISIBLE);
				viewHolder.playerIcons.get(3).setVisibility(View.VISIBLE);
				viewHolder.playerIcons.get(4).setVisibility(View.VISIBLE);
				viewHolder.playerIcons.get(5).setVisibility(View.VISIBLE);
				break;

			case 5:
				usedIndex = new int[] {0,1,2,3,4};
				viewHolder.playerIcons.get(0).setVisibility(View.VISIBLE);
				viewHolder.playerIcons.get(1).setVisibility(View.VISIBLE);
				viewHolder.playerIcons.get(2).setVisibility(View.VISIBLE);
				viewHolder.playerIcons.get(3).setVisibility(View.VISIBLE);
				viewHolder.playerIcons.get(4).setVisibility(View.VISIBLE);
				viewHolder.playerIcons.get(5).setVisibility(View.INVISIBLE);
				break;

			case 4:
				usedIndex = new int[] {0,1,2,3};
				viewHolder.playerIcons.get(0).setVisibility(View.VISIBLE);
				viewHolder.playerIcons.get(1).setVisibility(View.VISIBLE);
				viewHolder.playerIcons.get(2).setVisibility(View.VISIBLE);
				viewHolder.playerIcons.get(3).setVisibility(View.VISIBLE);
				viewHolder.playerIcons.get(4).setVisibility(View.INVISIBLE);
				viewHolder.playerIcons.get(5).setVisibility(View.INVISIBLE);
				break;

			case 3:
				usedIndex = new int[] {0,1,2};
				viewHolder.playerIcons.get(0).setVisibility(View.VISIBLE);
				viewHolder.playerIcons.get(1).setVisibility(View.VISIBLE);
				viewHolder.playerIcons.get(2).setVisibility(View.VISIBLE);
				viewHolder.playerIcons.get(3).setVisibility(View.INVISIBLE);
				viewHolder.playerIcons.get(4).setVisibility(View.INVISIBLE);
				viewHolder.playerIcons.get(5).setVisibility(View.INVISIBLE);
				break;

			case 2:
				usedIndex = new int[] {0,1};
				viewHolder.playerIcons.get(0).setVisibility(View.VISIBLE);
				viewHolder.playerIcons.get(1).setVisibility(View.VISIBLE);
				viewHolder.playerIcons.get(2).setVisibility(View.INVISIBLE);
				viewHolder.playerIcons.get(3).setVisibility(View.INVISIBLE);
				viewHolder.playerIcons.get(4).setVisibility(View.INVISIBLE);
				viewHolder.playerIcons.get(5).setVisibility(View.INVISIBLE);
				break;

			default:
				usedIndex = new int[0];
				viewHolder.playerIcons.get(0).setVisibility(View.INVISIBLE);
				viewHolder.playerIcons.get(1).setVisibility(View.INVISIBLE);
				viewHolder.playerIcons.get(2).setVisibility(View.INVISIBLE);
				viewHolder.playerIcons.get(3).setVisibility(View.INVISIBLE);
				viewHolder.playerIcons.get(4).setVisibility(View.INVISIBLE);
				viewHolder.playerIcons.get(5).setVisibility(View.INVISIBLE);
				break;
		}

		byte typeCount = board.getType();
		/*
		 * Low density (ldpi) devices show the player count as text instead of icons.
		 */
		if (isLowDensity) {
			// For mode 4 and type 3 this reads 3/4.
			viewHolder.capacityText.setText(typeCount + "/" + usedIndex.length);
		} else {
			for (int i = 0; i < usedIndex.length; i++) {
				ImageView icon = viewHolder.playerIcons.get(usedIndex[i]);
				icon.setVisibility(View.VISIBLE);
				// The first typeCount seats get the focused image and the rest get the normal one;
				// with mode 4 and type 3, slots 0 to 2 are focused and slot 3 is normal. A type
				// above the seat count marks every seat.
				if (i < typeCount) {
					icon.setImageResource(R.drawable.room_list_human_focus);
				} else {
					icon.setImageResource(R.drawable.room_list_human_normal);
				}
			}
		}

		// Each bound row is shown fully opaque, whatever alpha its recycled view carried.
		ViewCompat.setAlpha(convertView, 1);
		return convertView;
	}

	protected View createItemView() {
		View view = LayoutInflater.from(context).inflate(R.layout.item_board_list, null);
		return view;
	}

	@Override public void notifyDataSetChanged() {
		super.notifyDataSetChanged();

		// Both maxima start at 0, so an empty list or all-negative values give a single digit.
		int maxId = 0;
		int maxCount = 0;
		for (StateFlags board : boards) {
			maxId = Math.max(maxId, board.getLimit());
			maxCount = Math.max(maxCount, board.getCount());
		}

		maxNameLength = (byte) Integer.toString(maxId).length();
		// The digit count of the largest board count, capped at 2. With counts 7, 42 and 105, the
		// longest is 105 with three digits, so the width becomes 2.
		maxBetLength = (byte) Math.min(2, Integer.toString(maxCount).length()); // max 2

	}
}
