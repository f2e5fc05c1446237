/*
 * Holds a task row's views and turns its perform and detail button clicks into calls on the
 * adapter's TaskClickListener, passing the clicked button and the row's current quest.
 */
package com.lanmera.outgame.view.task;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmera.data.model.PlayerState;

import gp.gamedanhbaimega68.gma576.R;

class TaskViewHolder {
	final TaskListAdapter adapter;
	public ImageView icon;
	public ImageView newBadge;
	public TextView nameText;
	public TextView percentText;
	public ImageView finishBadge;
	public Button performButton;
	public Button detailButton;

	/**
	 * Read at click time rather than at construction, so setQuest on a recycled row changes which
	 * quest a later click reports; it stays null until setQuest first runs.
	 */
	PlayerState quest;

	public TaskViewHolder(TaskListAdapter adapter, View convertView, PlayerState quest) {
		this.adapter = adapter;

		icon 			= (ImageView) 	convertView.findViewById(R.id.ivIcon);
		newBadge 		= (ImageView) 	convertView.findViewById(R.id.ivNew);
		nameText 		= (TextView) 	convertView.findViewById(R.id.tvName);
		percentText 	= (TextView) 	convertView.findViewById(R.id.tvPercentFinish);
		finishBadge 	= (ImageView) 	convertView.findViewById(R.id.ivFinish);
		performButton 	= (Button) 		convertView.findViewById(R.id.btnPerform);
		detailButton 	= (Button) 		convertView.findViewById(R.id.btnDetail);

		// adapter.listener is read on each click, so a click uses whatever listener the adapter
		// holds at that moment.
		performButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				TaskViewHolder.this.adapter.listener.onClick(performButton, TaskViewHolder.this.quest);
			}
		});

		detailButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				TaskViewHolder.this.adapter.listener.onClick(detailButton, TaskViewHolder.this.quest);
			}
		});
	}

	public void setQuest(PlayerState quest) {
		this.quest = quest;
	}

}
