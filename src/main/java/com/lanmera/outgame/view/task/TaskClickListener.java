/*
 * Callback for a quest row's buttons, receiving the clicked view and that row's quest.
 */
package com.lanmera.outgame.view.task;

import android.view.View;

import com.lanmera.data.model.PlayerState;

public interface TaskClickListener {
	public void onClick(View view, PlayerState quest);
}
