/*
 * Drives a two-state history dialog: a list of StatisticRecord rows you can pull, and a hidden
 * detail list of strings. A pull at the list's end raises the page counter and hands it to the
 * subclass's loadPage. The server's answers arrive as GameListener callbacks, which are posted
 * back to the dialog's own thread before they touch any view. A rank-list answer ends the pull,
 * and a target-info answer swaps to the detail list. Back swaps again and restores the titles
 * given to setTitles.
 */
package com.lanmera.outgame.dialog;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanmera.notify.GameListener;
import com.lanmera.outgame.lib.pulltorefreshlib.OnRefreshListener;
import com.lanmera.outgame.lib.pulltorefreshlib.PullMode;
import com.lanmera.outgame.lib.pulltorefreshlib.PullToRefreshBase;
import com.lanmera.outgame.lib.pulltorefreshlib.PullToRefreshListView;
import com.lanmera.outgame.view.base.BaseFragment;
import com.lanmera.wire.model.BoolStringRecord;
import com.lanmera.wire.model.BoolStringValueWithDefault;
import com.lanmera.wire.model.CollectionRecord;
import com.lanmera.wire.model.FailureInfo;
import com.lanmera.wire.model.IntListRecord;
import com.lanmera.wire.model.IntStringValue;
import com.lanmera.wire.model.ListRecord;
import com.lanmera.wire.model.LongBoolValue;
import com.lanmera.wire.model.LongListRecord;
import com.lanmera.wire.model.StatRecord;
import com.lanmera.net.notify.model.PlayerInfo;
import com.lanmera.net.notify.model.ResultInfo;
import com.lanmera.net.notify.model.WinInfo;

import gp.gamedanhbaimega68.gma576.R;

/**
 * A bank history: the records list, which loads its next page (loadPage) when pulled up at its end,
 * and a detail list of the record tapped, filled by handleError when the server answers it. Back
 * from the details shows the list again.
 */
public abstract class BankHistoryDialog extends BaseDialog implements GameListener {

	protected final BaseFragment bankView;
	protected final IntListRecord data;
	/** Set once a page came back incomplete: there are no further pages. */
	protected boolean hasMoreData;
	protected boolean itemClickEnabled = true;
	protected StatisticRecord selectedRecord;
	protected final ArrayAdapter<StatisticRecord> historyAdapter;
	protected final ArrayAdapter<String> infoAdapter;
	protected final PullToRefreshListView pullRefresh;

	private final ListView infoList;
	/**
	 * Made on the thread that builds the dialog, so work posted to it runs on that thread's
	 * looper.
	 */
	private final Handler handler = new Handler();
	private String listTitle;
	private String detailTitle;
	/**
	 * Starts at 1 and is raised before loadPage, so the first pull asks for page 2 and the next
	 * for page 3. Nothing in this class lowers it.
	 */
	private int page = 1;

	public BankHistoryDialog(BaseFragment bankView, IntListRecord data) {
		super(bankView.getActivity());
		this.bankView = bankView;
		this.data = data;
		View view = inflateContent(R.layout.dialog_content_bank_history);
		pullRefresh = (PullToRefreshListView) view.findViewById(R.id.bank_history_list);
		infoList = (ListView) view.findViewById(R.id.bank_history_detail);
		historyAdapter = new ArrayAdapter<StatisticRecord>(getContext(), android.R.layout.simple_list_item_1);
		infoAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1);
		pullRefresh.getRefreshableView().setAdapter(historyAdapter);
		infoList.setAdapter(infoAdapter);
		setButtonTextRes(0, 0);

		pullRefresh.setMode(PullMode.PULL_FROM_END);
		pullRefresh.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadPage(++page);
			}
		});
		pullRefresh.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// While itemClickEnabled is false, taps on records are ignored; the flag starts
				// true.
				if (itemClickEnabled) {
					onRecordSelected(historyAdapter.getItem(position));
				}
			}
		});
	}

	/**
	 * The titles stay null until this is called, and handleError and onBackPressed then switch
	 * between them. Without this call, both leave whatever title the dialog already has.
	 */
	protected void setTitles(String listTitle, String detailTitle) {
		this.listTitle = listTitle;
		this.detailTitle = detailTitle;
		setTitle(listTitle);
	}

	/**
	 * Asks the server for a further page of records.
	 */
	protected abstract void loadPage(int page);

	/**
	 * Does nothing by default; a subclass overrides it to act on the tapped record.
	 */
	protected void onRecordSelected(StatisticRecord record) {
	}

	/**
	 * The details of the selected record came: shows the detail list, emptied for the subclass to
	 * fill.
	 */
	protected void handleError(IntStringValue data) {
		// Runs first, so the activity's loading indicator is hidden before the detail list
		// appears.
		bankView.getGameActivity().hideLoading();
		infoAdapter.clear();
		if (detailTitle != null) {
			setTitle(detailTitle);
		}
		pullRefresh.setVisibility(View.GONE);
		infoList.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		// While the details show, back only returns to the list and its title; the dialog closes
		// only when back is pressed from the list.
		if (infoList.getVisibility() == View.VISIBLE) {
			infoList.setVisibility(View.GONE);
			pullRefresh.setVisibility(View.VISIBLE);
			if (listTitle != null) {
				setTitle(listTitle);
			}
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * A page of records came; the subclass adds them, and the pull that asked for it ends.
	 */
	@Override
	public void onRankList(IntListRecord record) {
		// finishRefresh is posted through handler so it runs on the dialog's thread, whatever
		// thread delivers the callback.
		handler.post(new Runnable() {
			@Override
			public void run() {
				pullRefresh.finishRefresh();
			}
		});
	}

	@Override
	public void onTargetInfo(final IntStringValue value) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Also posted, because handleError changes view visibility and adapter contents.
				handleError(value);
			}
		});
	}

	/**
	 * This and the other empty GameListener callbacks below are events the history does not use.
	 */
	@Override
	public void onUserVariables(PlayerInfo event) {
	}

	@Override
	public void onItemSelected(StatRecord record) {
	}

	@Override
	public void onTroopInfo(ListRecord record) {
	}

	@Override
	public void onItemInfo(CollectionRecord event) {
	}

	@Override
	public void onResultInfo(ResultInfo event) {
	}

	@Override
	public void onFailure(FailureInfo info) {
	}

	@Override
	public void onStatus(BoolStringValueWithDefault value) {
	}

	@Override
	public void onExchange(LongBoolValue value) {
	}

	@Override
	public void onListInfo(LongListRecord info) {
	}

	@Override
	public void onWin(WinInfo event) {
	}

	@Override
	public void onReport(BoolStringRecord record) {
	}
}
