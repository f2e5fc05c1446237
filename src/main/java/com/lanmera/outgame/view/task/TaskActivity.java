/*
 * Hosts the quest list: on creation it adds a TaskListFragment into the main content area, and
 * Back closes the sliding menu before it leaves the screen.
 */
package com.lanmera.outgame.view.task;

import android.os.Bundle;

import com.lanmera.outgame.view.base.BaseOutgameActivity;

import gp.gamedanhbaimega68.gma576.R;

public class TaskActivity extends BaseOutgameActivity {
	private TaskListFragment listFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setupFragment();
	}

	@Override
	public void initViews() {
		super.initViews();
	}

	@Override
	public void loadData() {
		super.loadData();
	}

	private void setupFragment() {
		listFragment = new TaskListFragment();
		addFragment(R.id.group_main_content, listFragment, false);
	}
	@Override
	public void onBackPressed() {
		// An open menu absorbs the Back press, so the activity stays.
		if (slidingMenu.isOpen())
			slidingMenu.close();
		else {
			super.onBackPressed();
			// Set after super.onBackPressed so the transition applies to this exit.
			this.overridePendingTransition(R.anim.anim_left_to_current, R.anim.anim_current_to_right);
		}
	}
}
