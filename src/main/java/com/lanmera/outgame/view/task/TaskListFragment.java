/*
 * Shows the player's quests in a pull-to-refresh grid and handles quest actions through
 * ServiceHub's getAudio() service, whose listener it joins while started. onCreate makes the
 * shared quest list, onCreateView builds the adapter on it and wires the views, and onStart asks
 * for a page until a reply has arrived. Replies append pages, pulling from the end asks for the
 * next page, and a row's buttons either share the quest or request its details, which end in a
 * reward dialog. Every service callback switches to the UI thread before it touches views or the
 * list.
 */
package com.lanmera.outgame.view.task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lanmera.net.ServiceHub;
import com.lanmera.net.team.TeamListener;
import com.lanmera.net.team.model.PlayerInfo;
import com.lanmera.data.model.PlayerState;
import com.lanmera.outgame.dialog.RewardDialog2;
import com.lanmera.outgame.lib.pulltorefreshlib.PullToRefreshGridView;
import com.lanmera.outgame.lib.pulltorefreshlib.PullToRefreshBase;
import com.lanmera.outgame.lib.pulltorefreshlib.PullMode;
import com.lanmera.outgame.lib.pulltorefreshlib.OnRefreshListener;
import com.lanmera.outgame.util.SoundManager;
import com.lanmera.outgame.view.base.BaseFragment;
import com.lanmera.outgame.view.base.BaseOutgameActivity;
import com.lanmera.util.FacebookShare;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;

public class TaskListFragment extends BaseFragment implements TeamListener {
	private View				 rootView;
	PullToRefreshGridView 		 questList;
	private GridView 			 gridView;

	/**
	 * Set by the first list reply; until then every onStart requests again.
	 */
	private boolean 			 loaded				= false;
	private byte 				 initialPage;

	/**
	 * The same list instance the adapter reads, so appending here and notifying updates the grid.
	 */
	ArrayList<PlayerState> quests;
	/**
	 * Stored on every button click so onRewardRequested can pass it to the dialog.
	 */
	PlayerState 						 selectedQuest;
	private TaskListAdapter         	 adapter;
	byte							 currentPage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		quests = new ArrayList<PlayerState>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_quest_list, container, false);

		adapter = new TaskListAdapter(getActivity(), quests, new TaskClickListener() {				
			@Override
			public void onClick(View view, PlayerState quest) {
				selectedQuest = quest;
				// Buttons are told apart by view id; a click from any other view only stores the
				// quest.
				if(view.getId() == R.id.btnPerform) {
					FacebookShare.share(getGameActivity(), quest.getTitle());					
				} else if (view.getId() == R.id.btnDetail) {
					isShowingFor(quest.getTitle());
				}
			}
		});
		// Runs after the adapter exists, since onExit installs it on the grid.
		onExit();
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		pollNext();

		if (!loaded) {
			// Starts request quests until a list has arrived. initialPage is never assigned here,
			// so that request is for page 0.
			loadQuests(initialPage);
		}
	}

	@Override
	public void onStop() {
		unregister();
		super.onStop();
	}

	@Override
	public void onExit() {
		questList = (PullToRefreshGridView) rootView.findViewById(R.id.pullQuest);
		questList.setMode(PullMode.PULL_FROM_END);
		gridView = questList.getRefreshableView();

		// setting listener
		initRefresh();
		initItemClick();

		// set data
		gridView.setAdapter(getAdapter());
	}

	public void pollNext() {
		ServiceHub.getInstance().getAudio().addListener(this);
	}
	public void unregister() {
		ServiceHub.getInstance().getAudio().removeListener(this);
	}
	private void initItemClick() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row taps only play the click sound; the quest actions are on the row's buttons.
				SoundManager.playButtonClick();
			}
		});
	}
	private void initRefresh() {
		questList.setOnRefreshListener(new OnRefreshListener<GridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				// Byte arithmetic wraps, so after page 127 the next request is for page -128.
				byte nextPage = (byte) (currentPage + 1);
				loadQuests(nextPage);
			}
		});
	}
	@Override
	public void onTeamList(final byte page, final ArrayList<PlayerState> list, byte key) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideLoading();
				if (questList.i()) {
					questList.onRefreshComplete();
				}

				// The page is taken from the reply, so the next pull asks for the one after it;
				// items are appended, never replaced.
				currentPage = page;
				quests.addAll(list);
				loaded = true;
				adapter.notifyDataSetChanged();
			}
		});
	}
	@Override
	public void onTeamTarget(final String questId, final byte message) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String text = null;
				// Code 0 marks every quest whose title equals questId as kind 1 and names the last
				// match in the toast; codes 1 to 5 pick fixed messages; any other code, or 0 with
				// no match, leaves text null and shows nothing.
				if (message == 0) {
					for (PlayerState quest : adapter.getQuests()) {
						if (quest.getTitle().equals(questId)) {
							quest.setKind((byte) 1);
							text = getActivity().getString(
									R.string.nhan_nhiem_vu_thanh_cong,
									quest.getContent());
						}
					}
					adapter.notifyDataSetChanged();
				} else if (message == 1) {
					text = getActivity().getString(
							R.string.nhiem_vu_khong_ton_tai);
				} else if (message == 2) {
					text = getActivity().getString(
							R.string.khong_du_tien_dang_ki);
				} else if (message == 3) {
					text = getActivity().getString(
							R.string.nhiem_vu_da_hoan_thanh);
				} else if (message == 4) {
					text = getActivity().getString(
							R.string.nhiem_vu_da_het_han);
				} else if (message == 5) {
					text = getActivity().getString(
							R.string.nhiem_vu_da_dang_ki);
				}
				if (text != null) {
					((BaseOutgameActivity) getActivity()).showToast(text);
				}
			}
		});
	}
	@Override
	public void onRewardRequested(final PlayerInfo info) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Closes the loading indicator opened by isShowingFor; selectedQuest is the quest
				// whose button was clicked last.
				hideLoading();
				new RewardDialog2(getActivity(),
						selectedQuest,
						info).show();
			}
		});
	}

	private void loadQuests(byte page) {
		// Always requests with FILTER_ALL, whatever the page.
		ServiceHub.getInstance().getAudio().requestQuests(page, PlayerState.FILTER_ALL);
	}

	private void isShowingFor(String targetId) {
		// This indicator is hidden again in onRewardRequested.
		showLoading();
		ServiceHub.getInstance().getAudio().requestQuestInfo(targetId);
	}

	public TaskListAdapter getAdapter() {
		return adapter;
	}
}
