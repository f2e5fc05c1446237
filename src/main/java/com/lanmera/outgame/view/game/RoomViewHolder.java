/*
 * Looks up and keeps the views of one room row, so GameBoardAdapter can fill them without
 * searching again, and wires the row's join and spectator buttons. Both buttons call the adapter's
 * OnBoardClickListener with the board last passed to setBoard: false to join as a player, true to
 * join as a spectator. playerIcons lists the six seat icons in order so the adapter can address
 * them by index.
 */
package com.lanmera.outgame.view.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmera.model.StateFlags;
import com.lanmera.outgame.util.AppUtils;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The holder for optimize View perfomance with ListView.
 */
public class RoomViewHolder {
	final GameBoardAdapter adapter;
	public View buttonLayout;
	public TextView idText;
	public TextView minBetText;
	public ImageView soloIcon;
	public ImageView sortIcon;
	public ImageView betTypeIcon;
	public ImageView lockIcon;
	public ImageView player1Icon;
	public ImageView player2Icon;
	public ImageView player3Icon;
	public ImageView player4Icon;
	public ImageView player5Icon;
	public ImageView player6Icon;
	public TextView capacityText;
	public TextView joinButton;
	public TextView joinSpectatorButton;
	public View capacityHideView;
	public List<ImageView> playerIcons;
	/**
	 * Reassigned on each bind; the button callbacks read this field when tapped, so they follow
	 * the row's current board.
	 */
	StateFlags board;

	public void setBoard(StateFlags board) {
		this.board = board;
	}


	/**
	 * Reads the adapter's isLowDensity while building the row and its clickListener on each tap,
	 * so both must already be set on the adapter.
	 */
	public RoomViewHolder(final GameBoardAdapter adapter, View view) {
		super();
		this.adapter = adapter;
		idText = (TextView) view.findViewById(R.id.room_list_id);
		minBetText = (TextView) view.findViewById(R.id.room_list_board_min_bet);
		soloIcon = (ImageView) view.findViewById(R.id.room_list_board_solo);
		capacityHideView = view.findViewById(R.id.room_list_room_capacity_hide_if_solo);
		lockIcon = (ImageView) view.findViewById(R.id.room_list_lock);
		sortIcon = (ImageView) view.findViewById(R.id.room_list_sort);
		betTypeIcon = (ImageView) view.findViewById(R.id.room_list_bet_type);
		buttonLayout = view.findViewById(R.id.room_list_button_layout); // button group
		buttonLayout.setVisibility(View.VISIBLE);

		joinButton = (TextView) view.findViewById(R.id.room_list_button_join);
		AppUtils.setTouchAction(adapter.context, joinButton, new Runnable() {
			@Override public void run() {
				adapter.clickListener.onBoardClicked(board, false);
			}
		});

		joinSpectatorButton = (TextView) view.findViewById(R.id.room_list_button_join_as_spectator);
		AppUtils.setTouchAction(adapter.context, joinSpectatorButton, new Runnable() {
			@Override public void run() {
				adapter.clickListener.onBoardClicked(board, true);
			}
		});
		capacityText = (TextView) view.findViewById(R.id.room_list_room_capacity_text_view);
		player1Icon = (ImageView) view.findViewById(R.id.room_list_player_1);
		player2Icon = (ImageView) view.findViewById(R.id.room_list_player_2);
		player3Icon = (ImageView) view.findViewById(R.id.room_list_player_3);
		player4Icon = (ImageView) view.findViewById(R.id.room_list_player_4);
		player5Icon = (ImageView) view.findViewById(R.id.room_list_player_5);
		player6Icon = (ImageView) view.findViewById(R.id.room_list_player_6);

		// On 120 dpi devices the row starts with the capacity text shown and the seat icons
		// removed from the layout.
		if (adapter.isLowDensity) {
			// Hide the icons on low density devices
			capacityText.setVisibility(View.VISIBLE);
			player1Icon.setVisibility(View.GONE);
			player2Icon.setVisibility(View.GONE);
			player3Icon.setVisibility(View.GONE);
			player4Icon.setVisibility(View.GONE);
			player5Icon.setVisibility(View.GONE);
			player6Icon.setVisibility(View.GONE);
		}

		// Index i holds the icon for seat i + 1, which is the slot numbering GameBoardAdapter uses
		// in usedIndex.
		playerIcons = new ArrayList<ImageView>();
		playerIcons.add(player1Icon);
		playerIcons.add(player2Icon);
		playerIcons.add(player3Icon);
		playerIcons.add(player4Icon);
		playerIcons.add(player5Icon);
		playerIcons.add(player6Icon);
	}
}
