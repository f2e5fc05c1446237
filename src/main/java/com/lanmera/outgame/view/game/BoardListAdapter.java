package com.lanmera.outgame.view.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lanmera.model.StateFlags;

import gp.gamedanhbaimega68.gma576.R;

import java.util.List;

/**
 * Adapter to display list of board in the board list screen.
 *
 */
class BoardListAdapter extends GameBoardAdapter {
	/**
	 * Reference to the fragment that owns this adapter and its list.
	 */
	final PagingBoardListFragment fragment;

	/**
	 * Create list adapter of game board in board list screen
	 * 
	 * @param boardFragment
	 *            the fragment showing the list
	 * @param ctx
	 *            Context
	 * @param dataSource
	 *            the boards to display
	 * @param clickListener
	 *            listener for board clicks
	 */
	public BoardListAdapter(PagingBoardListFragment boardFragment, Context ctx, List<StateFlags> dataSource, OnBoardClickListener clickListener) {
		super(ctx, dataSource, clickListener);
		this.fragment = boardFragment;
	}

	@Override
	protected View createItemView() {
		// A null parent means the root's layout_ attributes in the row layout are not applied.
		View rowView = LayoutInflater.from(context).inflate(R.layout.item_board_list_new_navigation, null);
		return rowView;
	}

	
}
