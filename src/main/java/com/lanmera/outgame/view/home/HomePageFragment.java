package com.lanmera.outgame.view.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmera.config.GameConfig;
import com.lanmera.outgame.util.AppUtils;
import com.lanmera.outgame.view.game.ItemCountListener;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the home game grid: a tile (logo, name) for each game code of the page. A tile
 * tells the activity the game's position in the navigator's game list.
 */
public class HomePageFragment extends Fragment {

	private static final int[] TILES = { R.id.home_game_1, R.id.home_game_2, R.id.home_game_3, R.id.home_game_4,
			R.id.home_game_5, R.id.home_game_6, R.id.home_game_7, R.id.home_game_8 };

	private final List<ItemViewHolder> holders = new ArrayList<ItemViewHolder>();

	public static HomePageFragment newInstance(ArrayList<String> codes) {
		HomePageFragment fragment = new HomePageFragment();
		Bundle args = new Bundle();
		args.putStringArrayList("cl", codes);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_home_page, container, false);
		holders.clear();
		for (int i = 0; i < TILES.length; i++) {
			holders.add(new ItemViewHolder(this, rootView.findViewById(TILES[i]), TILES[i], R.id.ivGameIcon,
					R.id.ivGameArrow, R.id.tvGameName, i));
		}
		loadItems();
		return rootView;
	}

	/**
	 * Fills the tiles; before the views exist it does nothing, and onCreateView fills them.
	 */
	public void loadItems() {
		ArrayList<String> codes = getArguments().getStringArrayList("cl");
		for (int i = 0; i < holders.size() && i < codes.size(); i++) {
			final String code = codes.get(i);
			ItemViewHolder holder = holders.get(i);
			holder.icon.setImageResource(GameConfig.lookup(code));
			holder.label.setText(GameConfig.get(getActivity(), code).getName());
			holder.setVisibility(View.VISIBLE);
			AppUtils.setTouchAction(getActivity(), holder.root, new Runnable() {
				@Override
				public void run() {
					((ItemCountListener) getActivity())
							.onCountChanged(((HomeActivity) getActivity()).presenter.gameCodes.indexOf(code));
				}
			});
		}
	}
}
