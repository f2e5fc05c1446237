/*
 * Shows the player's per-game achievement list and forwards the other two profile tab buttons to
 * the hosting activity. onCreate calls onEnter, which builds an empty games list and a
 * GameListAdapter over that same list. onCreateView then calls onExit, which binds the buttons,
 * attaches that adapter and installs the row-click handler. The fragment registers as an
 * achievement listener in onStart and unregisters in onStop. It requests data only on the first
 * start. Each callback appends the received entries to games and refreshes the adapter on the UI
 * thread.
 */
package com.lanmera.outgame.view.profile;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lanmera.net.ServiceHub;
import com.lanmera.net.user.AchievementListener;
import com.lanmera.net.events.model.ResourceEntry;
import com.lanmera.outgame.dialog.AchievementDetailsDialog;
import com.lanmera.outgame.util.ClickSound;
import com.lanmera.outgame.view.base.BaseFragment;
import com.lanmera.util.GameConfig;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AchievementFragment extends BaseFragment implements
		View.OnClickListener, AchievementListener {
	private View rootView;
	private RelativeLayout infoButton;
	private RelativeLayout achievementButton;
	private RelativeLayout propertyButton;
	private ListView gameListView;
	private boolean loaded;

	/**
	 * The adapter and this list are the same list object, so adding to games and then notifying is
	 * enough to redraw the rows.
	 */
	GameListAdapter gameAdapter;
	List<ResourceEntry> games;
	private InfoTabListener infoListener;
	private AssetsTabListener assetsListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before onCreateView, because onExit attaches gameAdapter to the list view and
		// would otherwise attach null.
		onEnter();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement both InfoTabListener and AssetsTabListener, or these
		// casts throw ClassCastException.
		infoListener = (InfoTabListener) activity;
		assetsListener = (AssetsTabListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_profile_achievement,
				container, false);
		onExit();
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registration happens on every start and is removed on every stop, so updates are
		// received only while the fragment is started.
		pollNext();
		// Load the achievements only the first time the fragment starts
		if (!loaded) {
			// Set before the request so that later restarts do not request the achievements again
			// and append duplicates to games.
			loaded = true;
			requestData(false);
			showLoading();
		}
	}

	@Override
	public void onStop() {
		unregisterListener();
		super.onStop();
	}

	@Override
	public void onExit() {
		infoButton = (RelativeLayout) rootView.findViewById(R.id.btnInfo);
		achievementButton = (RelativeLayout) rootView
				.findViewById(R.id.btnAchievement);
		propertyButton = (RelativeLayout) rootView.findViewById(R.id.btnProperty);
		gameListView = (ListView) rootView.findViewById(R.id.lvGame);
		infoButton.setOnClickListener(this);
		achievementButton.setOnClickListener(this);
		propertyButton.setOnClickListener(this);
		gameListView.setAdapter(gameAdapter);
		// Setup listener
		setupItemClick();
	}

	@Override
	public void onEnter() {
		games = new ArrayList<ResourceEntry>();
		gameAdapter = new GameListAdapter(getActivity(), games);
	}

	public void pollNext() {
		ServiceHub.getInstance().getMap().addAchievementListener(this);
	}

	public void unregisterListener() {
		ServiceHub.getInstance().getMap().removeAchievementListener(this);
	}

	@Override
	public void onClick(View v) {
		ClickSound.play();
		int id = v.getId();
		switch (id) {
		// Pressing the achievement button plays the click sound but switches nothing, because it
		// falls through to the default case.
		case R.id.btnInfo:
			infoListener.showInfo();
			break;
		case R.id.btnProperty:
			assetsListener.showAssets();
			break;
		case R.id.btnAchievement:
		default:
			break;
		}
	}

	private void setupItemClick() {
		gameListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The entry comes from the adapter, which reads the same games list that
						// is passed to the dialog along with its position.
						ResourceEntry current = (ResourceEntry) parent
								.getAdapter().getItem(position);
						new AchievementDetailsDialog((ProfileActivity) getActivity(),
								games, current, position).show();
					}
				});
	}

	private void requestData(boolean all) {
		ServiceHub.getInstance().getMap().requestAchievements(all);
	}

	@Override
	public void onAchievementsChanged(final List<ResourceEntry> achievements,
			boolean resetData) {
		// Both the list change and the notify run on the UI thread, whichever thread delivers the
		// callback.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideLoading();
				loadLogos(achievements);
				// Entries are appended rather than replacing the existing ones.
				games.addAll(achievements);
				gameAdapter.notifyDataSetChanged();
			}
		});
	}

	private void loadLogos(List<ResourceEntry> achievements) {
		ResourceEntry ite;
		for (Iterator<ResourceEntry> iterator = achievements.iterator(); iterator
				.hasNext();) {
			ite = iterator.next();
			// Overwrites count with the value GameConfig returns for the entry's title. Both list
			// adapters later pass count to setImageResource as the game logo.
			ite.count = GameConfig.getGameLogo(ite.title);
		}
	}

}
