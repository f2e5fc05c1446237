/*
 * Shows either the transfer history or the receive history of the bank, chosen once by isTransfer.
 * Pages are requested from the tutorial service of ServiceHub, and replies arrive through
 * onRankList, which appends one row per entry on the handler's thread. Selecting a row asks the
 * service for that record, and handleError fills the detail list from the reply text and from
 * selectedRecord. onStart replays the data passed to the constructor and registers the dialog as a
 * listener, and onStop unregisters it.
 */
package com.lanmera.outgame.dialog;

import android.annotation.SuppressLint;
import android.os.Handler;

import com.lanmera.net.ServiceHub;
import com.lanmera.outgame.view.bank.TransferFragment;
import com.lanmera.wire.model.IntListRecord;
import com.lanmera.wire.model.IntStringValue;

import gp.gamedanhbaimega68.gma576.R;

@SuppressLint("InflateParams")
public class BankHistoryDialog2 extends BankHistoryDialog {
	private boolean isTransfer;
	/**
	 * Built with no Looper argument, so the posted work runs on the looper of the thread that
	 * constructs the dialog.
	 */
	private Handler handler2 = new Handler();

	public BankHistoryDialog2(TransferFragment view, IntListRecord data, boolean isTransfer) {
		super(view, data);
		this.isTransfer = isTransfer;
		// The flag picks both the title and the detail heading, so a single class serves both
		// directions.
		setTitles(getContext().getString(
				isTransfer ? R.string.bank_transfer_history : R.string.bank_receive_history), 
				getContext().getString(isTransfer ?
						R.string.bank_transfer_history_detail : R.string.bank_receive_history_detail));
	}
	
	@Override
	protected void loadPage(int page) {
		// Once an incomplete reply has set hasMoreData to true, no more page requests go out, and
		// the refresh control is just closed through a posted task.
		if (!hasMoreData) {
			if (isTransfer) {
				ServiceHub.getInstance().getTutorial().requestTransferPage(page);
			}
			else {
				ServiceHub.getInstance().getTutorial().requestReceivePage(page);
			}
		} else {
			// There is no more data to load.
			// Simulate request.
			handler2.post(new Runnable() {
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
		// The rows are added inside a posted task, so adapter changes happen on the handler's
		// thread rather than on the thread that delivered the reply.
		handler2.post(new Runnable() {
			@Override
			public void run() {
				// A complete reply is read as parallel lists: index i of the ids, names,
				// extraNames and extraIds lists forms one row, so every list must hold at least
				// getIdCount() entries.
				if (!data.isIncomplete()) {
					int n = data.getIdCount();
					for (int i = 0; i < n; ++i) {
						StatisticRecord record = new StatisticRecord(BankHistoryDialog2.this);
						record.index = data.getIds().get(i);
						record.username = data.getNames().get(i);
						// The date text comes from extraNames and the amount from extraIds. For
						// example, 5000 becomes the string "5000".
						record.parseDateTime(data.getExtraNames().get(i));
						record.money = Integer.toString(data.getExtraIds().get(i));
						historyAdapter.add(record);
					}
				}
				else {
					// An incomplete reply adds no rows and stops further page loads.
					hasMoreData = true;
					pullRefresh.finishRefresh();
				}
			}
		});
	}
	
	@Override
	protected void handleError(IntStringValue data) {
		super.handleError(data);
		if (isTransfer) {
			// Both directions list the time, the amount, the account and the reason. Only the
			// account label differs, naming the target for a transfer and the sender for a
			// receipt. With no row selected, the time and account are blank and the amount shows
			// "0".
			infoAdapter.add(getContext().getString(R.string.thoi_gian_label, selectedRecord != null ? selectedRecord.rawDateTime : ""));
			infoAdapter.add(getContext().getString(R.string.so_xcoin_label, selectedRecord != null ? ("" + selectedRecord.money) : "0"));
			infoAdapter.add(getContext().getString(R.string.tai_khoan_den_label, selectedRecord != null ? ("" + selectedRecord.username) : ""));
			infoAdapter.add(getContext().getString(R.string.ly_do_chuyen_den_label, data.getText()));
		} else {
			infoAdapter.add(getContext().getString(R.string.thoi_gian_label, selectedRecord != null ? selectedRecord.rawDateTime : ""));
			infoAdapter.add(getContext().getString(R.string.so_xcoin_label, selectedRecord != null ? ("" + selectedRecord.money) : "0"));
			infoAdapter.add(getContext().getString(R.string.tai_khoan_gui_label, selectedRecord != null ? ("" + selectedRecord.username) : ""));
			infoAdapter.add(getContext().getString(R.string.ly_do_chuyen_den_label, data.getText()));
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Replaying the constructor data first fills the list before any live reply can arrive
		// through the listener.
		onRankList(data);
		ServiceHub.getInstance().getTutorial().addListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ServiceHub.getInstance().getTutorial().removeListener(this);
	}
	
	@Override
	protected void onRecordSelected(StatisticRecord record) {
		super.onRecordSelected(record);
		bankView.getGameActivity().showLoading();
		// The request goes out with the row's index, and the row is kept in selectedRecord so that
		// handleError can show its time, amount and account.
		ServiceHub.getInstance().getTutorial().selectRecord(record.index);
		selectedRecord = record;
	}
}
