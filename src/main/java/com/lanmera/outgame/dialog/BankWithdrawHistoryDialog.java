/*
 * Lists withdrawal history with row clicks turned off. Pages are requested through ServiceHub
 * unless hasMoreData is true, in which case the refresh control is just closed through a posted
 * task. Replies arrive in onRankList and are appended on the handler's thread. onStart replays the
 * constructor data and registers the dialog as a listener, and onStop unregisters it.
 */
package com.lanmera.outgame.dialog;

import android.os.Bundle;
import android.os.Handler;

import com.lanmera.net.ServiceHub;
import com.lanmera.outgame.view.bank.WithdrawFragment;
import com.lanmera.wire.model.IntListRecord;

import gp.gamedanhbaimega68.gma576.R;

public class BankWithdrawHistoryDialog extends BankHistoryDialog {
	private Handler handler = new Handler();
	
	public BankWithdrawHistoryDialog(WithdrawFragment view, IntListRecord data) {
		super(view, data);
		// Turns off row selection, so no detail request is made for a withdrawal row.
		itemClickEnabled = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.bank_withdrawal_history);
	}
	
	@Override
	protected void loadPage(int page) {
		// This class never sets hasMoreData itself, so the request branch runs unless the parent
		// class has set it.
		if (!hasMoreData) {
			ServiceHub.getInstance().getTutorial().requestWithdrawPage(page);
		} else {
			// There is no more data to load.
			// Simulate request.
			handler.post(new Runnable() {
				@Override
				public void run() {
					pullRefresh.finishRefresh();
				}
			});
		}
	}

	@Override
	public void onRankList(final IntListRecord data) {
		super.onRankList(data);
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Each index i of the name, extraNames and extraIds lists forms one row; an
				// incomplete reply adds nothing and leaves the paging state as it is.
				if (!data.isIncomplete()) {
					int n = data.getIdCount();
					for (int i = 0; i < n; ++i) {
						StatisticRecord record = new StatisticRecord(BankWithdrawHistoryDialog.this);
						record.username = data.getNames().get(i);
						// The time text is stored as received, with no date parsing.
						record.time = data.getExtraNames().get(i);
						record.money = Integer.toString(data.getExtraIds().get(i));
						historyAdapter.add(record);
					}
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Replaying the constructor data before registering fills the list before any live reply
		// can be appended.
		onRankList(data);
		ServiceHub.getInstance().getTutorial().addListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ServiceHub.getInstance().getTutorial().removeListener(this);
	}
}
