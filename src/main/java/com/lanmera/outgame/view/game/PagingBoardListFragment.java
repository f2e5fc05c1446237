/*
 * Shows a paged, pull-to-refresh list of game boards for the current game config, lets the player
 * create, quick-join or tap into a board, and checks bets against config limits. onCreate runs
 * onEnter to build the lists and adapter, onCreateView inflates the layout and runs onExit to wire
 * views, and onStart and onStop register and unregister this with the inventory and particle
 * services. Pages are requested through joinBoard with page and lastId as a cursor, and
 * onRoomInfoReceived merges each page into boards by score and copies it into displayedBoards2,
 * the adapter's list. The app-wide sfxEnabled flag, cleared before joining, creating or
 * quick-playing, decides how onBoardUpdate treats an update.
 */
package com.lanmera.outgame.view.game;

import app.buddy.BuddyGroup;
import app.buddy.ExtendedBuddy;
import app.core.buddy.values.MessageValue;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.xgame.XGameApp;
import com.paging.listview.PagingListView;
import com.lanmera.net.ServiceHub;
import com.lanmera.e.listeners.ErrorMessages;
import com.lanmera.e.room.ItemInfoListener;
import com.lanmera.e.room.PlayerListListener;
import com.lanmera.model.ServerEntry;
import com.lanmera.model.StateFlags;
import com.lanmera.outgame.dialog.CreateTableDialog;
import com.lanmera.outgame.dialog.CreateTableListener;
import com.lanmera.outgame.dialog.TablePasswordDialog;
import com.lanmera.outgame.view.base.BaseGameActivity;
import com.lanmera.outgame.view.base.TouchEffectListener;
import com.lanmera.outgame.view.home.HomeActivity;
import com.lanmera.util.ScoreHelper;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PagingBoardListFragment extends RoomListFragment
implements AdapterView.OnItemClickListener, ItemInfoListener, PlayerListListener, CreateTableListener {
	PagingListView boardList;
	SwipeRefreshLayout swipeRefresh;
	
	/**
	 * Backs displayedBoards2; built in onEnter and attached to the list in quickPlay, so onEnter
	 * must run first.
	 */
	GameBoardAdapter adapter;
	
	/**
	 * Every board received so far, merged by score across pages; cleared when a page 1 reply
	 * arrives.
	 */
	List<StateFlags> boards;
	/**
	 * The list the adapter renders; refilled from boards after each page and sorted or pruned in
	 * place.
	 */
	List<StateFlags> displayedBoards2;
	/**
	 * Current page number, 1 for the first; incremented before a load-more request and rolled back
	 * if none can be sent.
	 */
	short page;
	/**
	 * Size of the first page, the benchmark for whether later pages may have more.
	 */
	int totalCount;
	/**
	 * Score of the last board in the previous page, sent to loadRooms as a cursor; -1 on the first
	 * page.
	 */
	int lastId;
	private int gameId2;
	private View rootView2;
	private View createBoardButton2;
	private View quickPlayButton2;
	private View minBetLayout;
	private ImageView sortIcon2;
	private BoardLeaveListener listener;
	/**
	 * 0 until a sort runs, then 1 after sortByBetAscending and 2 after sortByBetDescending; the
	 * min-bet header toggles on it.
	 */
	byte sortOrder;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The lists and adapter are built here because onExit, run from onCreateView, attaches
		// that adapter.
		onEnter();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement BoardLeaveListener or this cast throws
		// ClassCastException.
		listener = (BoardLeaveListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView2 = inflater.inflate(R.layout.fragment_room_list_paging, container, false);
		// View wiring needs rootView2, so it runs only after inflation.
		onExit();
		return rootView2;
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
		((HomeActivity) getActivity()).initTopBarViews();
		// Registers for service events while visible; onStop undoes this through unregisterEvents.
		pollNext();
	}

	@Override
	protected String getScreenName() {
		return "Board List - Paging";
	}

	@Override
	public void onStop() {
		unregisterEvents();
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("GameRoomPagingListFragment.onResume", "--------> " + XGameApp.getInstance().gameConfig);
	}

	

	@Override
	public void onExit() {
		// Needs rootView2 from onCreateView and the adapter from onEnter.
		createBoardButton2 = rootView2.findViewById(R.id.btnCreateBoard);
		quickPlayButton2 = rootView2.findViewById(R.id.btnQuickPlay);
		rootView2.findViewById(R.id.room_list_action_button_layout).setVisibility(View.VISIBLE);
		minBetLayout = rootView2.findViewById(R.id.room_list_board_min_bet_layout);
		sortIcon2 = (ImageView) rootView2.findViewById(R.id.room_list_sort);
		// Binds the list to the adapter and installs the load-more handler.
		quickPlay();
		TextView tvMinBet = (TextView) rootView2.findViewById(R.id.room_list_board_min_bet);
		tvMinBet.setText(getString(R.string.board_min_bet));
		tvMinBet.setTextColor(Color.WHITE);
		TextView tvRoomId = (TextView)rootView2.findViewById(R.id.room_list_id);
		tvRoomId.setText(getString(R.string.board_id));
		rootView2.findViewById(R.id.room_list_title).setBackgroundResource(R.drawable.room_list_title_bg);
		setupCreateBoardTouch();
		setupQuickPlayTouch();
		setupHideBoardFullTouch();
		// Must run before the first page arrives, since onRoomInfoReceived stops swipeRefresh on
		// page 1.
		setupPullToRefresh();			
	}

	/**
	 * Shared by onItemClick and other callers: a true byUser skips the balance check in canAfford
	 * and is passed to enterBoard as inviteOnly. The board's score is used as room id, its count
	 * as bet amount and isEnabled as userEntered, which decides whether the password dialog opens
	 * first.
	 */
	OnBoardClickListener clickHandler = new OnBoardClickListener() {
		@Override
		public void onBoardClicked(StateFlags item, boolean byUser) {
			// Clearing this makes the next onBoardUpdate skip the leave callback and set the flag
			// back to true.
			XGameApp.getInstance().sfxEnabled = false;
			XGameApp.getInstance().adsEnabled = true;
			item.setVisible(byUser);
			if (canAfford(getActivity(), item.getLimit(), byUser)) {
				enterBoard((BaseGameActivity) getActivity(), item.getCount(), item.getScore(), null, byUser, item.isEnabled(), false);
			}
		}
	};
	
	
	private void quickPlay(){
		boardList = (PagingListView) rootView2.findViewById(R.id.gridBoard);	
		boardList.setAdapter(adapter);
		boardList.setOnItemClickListener(this);
		// Allows the first load-more; onRoomInfoReceived turns it off when a page is empty or
		// short.
		boardList.setHasMoreItems(true);

		boardList.setPagingableListener(new PagingListView.Pagingable() {
			@Override
			public void onLoadMoreItems() {
				// Advanced before the request so joinBoard sends the next page number.
				page++;
				ExtendedBuddy config = XGameApp.getInstance().gameConfig;
				Log.i("GameRoomPagingListFragment.onLoadMoreItems", "--------> " + config);
				if(config != null){
					Log.i("GameRoomPagingListFragment.onLoadMoreItems", "--------> " + config.getName());
					joinBoard(config);
				} else {
					// With no config to load from, the increment is undone and the loading state
					// cleared so a later scroll can try again.
					page--;
					boardList.setIsLoading(false);
				}
			}
		});
	}


	@Override
	public void onEnter() {
		// The fragment must be created with an arguments bundle holding gi, since it is read
		// without a null check.
		gameId2 = getArguments().getInt("gi");
		page = 1;
		boards = new ArrayList<StateFlags>();
		displayedBoards2 = new ArrayList<StateFlags>();
		// The adapter shares displayedBoards2, so changes to that list show after
		// notifyDataSetChanged.
		adapter = new BoardListAdapter(this, getActivity(), displayedBoards2, clickHandler);
	}

	@Override
	public void pollNext() {
		// Registers this fragment on both services; must be paired with unregisterEvents so no
		// callbacks arrive after onStop.
		ServiceHub.getInstance().getInventory().addListener(this);
		ServiceHub.getInstance().getParticles().addListener(this);
	}

	@Override
	public void unregisterEvents() {
		ServiceHub.getInstance().getInventory().removeListener(this);
		ServiceHub.getInstance().getParticles().removeListener(this);
	}

	@Override
	protected void joinBoard(ExtendedBuddy item) {
		// Nothing is requested for a config that is not verified.
		if (item.isVerified()) {
			if (page == 1) {
				// A fresh first page drops the cursor left over from earlier pages.
				lastId = -1;
			}
			// Paired with markDone in onRoomInfoReceived.
			markLoading("load_room");
			ServiceHub.getInstance().getInventory().loadRooms(item, page, lastId);
		}
	}

	@Override
	public void createTable(boolean swipeJoinEnabled, int rate, int minScore, String password, boolean withPwd, ExtendedBuddy createRate) {
		XGameApp.getInstance().sfxEnabled = false;
		// Both onBoardUpdate and onPlayersReceived hide this indicator.
		getGameActivity().showLoading();
		ServiceHub.getInstance().getInventory().createRoom(swipeJoinEnabled, rate, minScore, password, withPwd, createRate);
	}

	final void updateBoardItems() {
		// As in clickHandler: leaving the lobby room for the table is no leave.
		XGameApp.getInstance().sfxEnabled = false;
		getGameActivity().showLoading();
		ServiceHub.getInstance().getShop().quickPlay();
	}

	@Override
	public void onRoomInfoReceived(final List<StateFlags> modelList, String extra) {
		// The work touches views, so it is posted to the UI thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				markDone("load_room");
				boardList.setIsLoading(false);
				if (page == 1) {
					boards.clear();
					// The first page's size becomes the benchmark for later pages.
					totalCount = modelList.size();
					boardList.setHasMoreItems(true);

					// Set page to top
					boardList.setSelection(0);
					// Ends a pull-to-refresh, which always requests page 1.
					swipeRefresh.setRefreshing(false);
				} else {
					// A later page keeps paging on only if it is at least as large as the first: a
					// first page of 20 and a later page of 12 stops loading more.
					boardList.setHasMoreItems(modelList.size() >= totalCount);
				}

				if (modelList.size() == 0) {
					boardList.setHasMoreItems(false);
				} else {
					
					// Read before the sorts below reorder modelList, so the cursor is the last
					// board in server order.
					lastId = modelList.get(modelList.size()-1).getScore();
					
					// Sorts the incoming page and, as a side effect, sets the sort icon, sets
					// sortOrder to 2 and notifies the adapter.
					sortByBetDescending(modelList);
					// Merges the page into boards by score, leaving only boards that were not
					// already known in modelList.
					sortBoardsAscending(modelList);
					// Computes the active flag for those newly added boards only.
					sortBoardsDescending(modelList);
					
					// Rebuilt from boards, so any earlier client-side sort or removeFullBoards
					// pruning of the displayed list is replaced.
					displayedBoards2.clear();
					displayedBoards2.addAll(boards);
					adapter.notifyDataSetChanged();
				}
				
			}
		});

	}

	/**
	 * For each known board, the first page entry with the same score updates it in place through
	 * copyFrom and is removed from modelList; what remains is appended. Example: boards with
	 * scores [5, 7] and a page [7, 9] give boards [5, 7, 9] with 7 refreshed.
	 */
	private void sortBoardsAscending(final List<StateFlags> modelList) {
		for (int i = 0; i < boards.size(); i++) {
			StateFlags target = boards.get(i);
			for (int j = 0; j < modelList.size(); j++) {
				StateFlags added = modelList.get(j);
				if (target.getScore() == added.getScore()) {
					modelList.remove(j);
					target.copyFrom(added);
					break;
				} 
			}
		}
		boards.addAll(modelList);
	}

	/**
	 * Sets active on each board in modelList without a toast; isFavorite is false, so the balance
	 * rule in canAffordAndNotify applies.
	 */
	private void sortBoardsDescending(final List<StateFlags> modelList) {
		for (int j = 0; j < modelList.size(); j++) {
			final StateFlags added = modelList.get(j);
			added.active = canAffordAndNotify(getActivity(), added.getLimit(), false, false);
		}
	}

	@Override
	public void onPlayersReceived(List<BuddyGroup> modelList) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only hides the loading indicator; the received player list is not used here.
				getGameActivity().hideLoading();
			}
		});
	}

	private void setupPullToRefresh() {
		swipeRefresh = (SwipeRefreshLayout) rootView2.findViewById(R.id.swipe_refresh_layout);

		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				ExtendedBuddy next = XGameApp.getInstance().gameConfig;
				// Refresh restarts at page 1, which clears boards when the reply arrives.
				if (next != null) {
					page = 1;
					joinBoard(next);
				} else {
					// Without a config nothing loads, so the spinner is stopped through a posted
					// runnable.
					stopRefreshDelayed(swipeRefresh);
				}
			}
		});
	}

	private void stopRefreshDelayed(final SwipeRefreshLayout swipeRefresh) {
		// The Handler uses the calling thread's looper, so setRefreshing(false) runs about 1 ms
		// later, after the current callback returns.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				swipeRefresh.setRefreshing(false);
			}
		}, 1);
	}

	private void setupCreateBoardTouch() {
		// Built once per view setup; the isShowing check stops a second show while it is open.
		final CreateTableDialog createTableDialog = new CreateTableDialog(getActivity(), gameId2, this, XGameApp.getInstance().getVersion());
		createBoardButton2.setOnTouchListener(new TouchEffectListener(getActivity(), -1,-1, createBoardButton2) {
			@Override
			public void onReleased() {
				super.onReleased();
				if(!createTableDialog.isShowing()) {
					if(XGameApp.getInstance().musicEnabled) {
						// The bet choices are refreshed from the app's screens list only when
						// musicEnabled is set.
						createTableDialog.setBetItems(XGameApp.getInstance().screens);
					}
					createTableDialog.show();
				}
			}
		});
	}

	
	private void setupQuickPlayTouch() {
		quickPlayButton2.setOnTouchListener(new TouchEffectListener(getActivity(), -1,-1, quickPlayButton2) {
			@Override
			public void onReleased() {
				super.onReleased();
				// Sends a quick-play request instead of changing the list.
				updateBoardItems();
			}
		});
	}

	private void setupHideBoardFullTouch() {
		minBetLayout.setOnTouchListener(new TouchEffectListener(getActivity(),-1, -1,minBetLayout) {
			@Override
			public void onReleased() {
				super.onReleased();
				// Toggles the order: after an ascending sort (1) it sorts descending, otherwise
				// ascending; both sort the displayed list in place and refresh the adapter.
				if (sortOrder == 1) {
					sortByBetDescending(displayedBoards2);
				} else if (sortOrder == 2) {
					sortByBetAscending(displayedBoards2);
				} else {
					sortByBetAscending(displayedBoards2);
				}
			}
		});
	}

	/**
	 * With userEntered set and checkOnly clear, the password dialog opens first, and its answer
	 * re-enters this method with the dialog's flag as userEntered, so a false flag reaches the
	 * join branch. Otherwise a non-null activity shows loading and the shop joins roomId with the
	 * password, which is null when no dialog ran.
	 */
	public static void enterBoard(final BaseGameActivity activity, final int betAmount, final int roomId, String password, final boolean inviteOnly, boolean userEntered, final boolean checkOnly) {
		if (userEntered && !checkOnly) {
			new TablePasswordDialog(activity, new ConfirmCallback() {
				@Override
				public void onConfirm(String password2, boolean withPwd) {
					enterBoard(activity, betAmount, roomId, password2, inviteOnly, withPwd, checkOnly);
				}
			}, betAmount).show();
		} else if(activity != null){
			activity.showLoading();
			ServiceHub.getInstance().getShop().joinRoom(roomId, password, inviteOnly);
		}
	}

	@Override
	public void handleBoardInfo(ExtendedBuddy gameConfig) {
		// Adopts the config as current only when it is not a favorite and its t relation holds 1.
		MessageValue v = gameConfig.getRelation("t");
		if (!gameConfig.isFavorite() && v != null && v.getIntValue() == 1) {
			XGameApp.getInstance().setGameConfig(gameConfig);
		}
	}

	@Override
	public void onBoardUpdate(ExtendedBuddy item, BuddyGroup modelList) {
		getGameActivity().hideLoading();
		ExtendedBuddy current = XGameApp.getInstance().gameConfig;
		// With sfxEnabled true, an update for the current config whose group isDefault clears the
		// config and tells the host the board was left. With sfxEnabled false, the update causes
		// no leave and only sets the flag back to true.
		if (XGameApp.getInstance().sfxEnabled && current != null && item.getId() == current.getId() && modelList.isDefault()) {
			XGameApp.getInstance().setGameConfig((ExtendedBuddy)null);
			listener.onLeave();
		} else if (!XGameApp.getInstance().sfxEnabled) {
			XGameApp.getInstance().sfxEnabled = true;
		}
	}
	
	/**
	 * Same check that shows a toast on failure; isFavorite true always passes when a config
	 * exists.
	 */
	public static boolean canAfford(Activity activity, int minBet, boolean isFavorite) {
		return canAffordAndNotify(activity, minBet, isFavorite, true);
	}
	
	/**
	 * Returns false when no game config is set. Otherwise it passes for isFavorite, for an mmb
	 * that is 0 or absent, or when the balance covers minBet times mmb: minBet 500 and mmb 4 need
	 * a balance of at least 2000. The product is taken in long so large bets cannot overflow int.
	 */
	public static boolean canAffordAndNotify(Activity activity, int minBet, boolean isFavorite, boolean notify) {
		boolean allowToBet = false;
		if (XGameApp.getInstance().gameConfig != null) {
			if (isFavorite) {
				allowToBet = true;
			} else {
				long myBalance = ScoreHelper.readScore(ServiceHub.getInstance().getBus().getMoney());
				int mmb = XGameApp.getInstance().gameConfig.hasRelation("mmb") ? XGameApp.getInstance().gameConfig.getRelation("mmb").getIntValue() : 0;
				if (mmb == 0 || (myBalance >= (long) minBet * mmb)) {
					allowToBet = true;
				} else {
					// The message is built even when notify is false but is shown only when it is
					// true.
					String message = ErrorMessages.formatMessage((short) 4, new Object[] { mmb });
					if (notify) {
						XGameApp.getInstance().showToast(activity, message);
					}
				}
			}
		}
		return allowToBet;
	}

	@Override
	public boolean validateBet(int minBet) {
		if (XGameApp.getInstance().gameConfig != null) {
			long myBalance = ScoreHelper.readScore(ServiceHub.getInstance().getBus().getMoney());
			
			int mmbb = (XGameApp.getInstance().gameConfig.hasRelation("mimb")) ? XGameApp.getInstance().gameConfig.getRelation("mimb").getIntValue() : 0;
			int mmmb = (XGameApp.getInstance().gameConfig.hasRelation("mxmb")) ? XGameApp.getInstance().gameConfig.getRelation("mxmb").getIntValue() : 0;
			int mxr = 0;
			if (XGameApp.getInstance().gameConfig.hasRelation("mxr")) {
				mxr = XGameApp.getInstance().gameConfig.getRelation("mxr").getIntValue();
				// a configured limit of 0 falls back to 50 rooms
				if (mxr == 0) {
					mxr = 50;
				}
			}
			int mmb = (XGameApp.getInstance().gameConfig.hasRelation("mmb")) ? XGameApp.getInstance().gameConfig.getRelation("mmb").getIntValue() : 0;
					
			
			if(minBet == 0){
				XGameApp.getInstance().showToast(getActivity(), getActivity().getString(R.string.dialog_error_tien_cuoc_nho_hon_0));
				
			}else if (mmb != 0 && minBet > Integer.MAX_VALUE/mmb){
				XGameApp.getInstance().showToast(getActivity(), getActivity().getString(R.string.so_tien_cuoc_khong_hop_le));
			} else if (mmbb == 0 || minBet >= mmbb) {
				if (mmmb == 0 || minBet <= mmmb) {
					// Counts the adapter's displayed boards against the room limit.
					if (adapter.getCount() < mxr) {
						if (mmb == 0 || (myBalance >= minBet * mmb)) {
							return true;
						} else {
							String message = ErrorMessages.formatMessage((short) 4,new Object[] { mmb});
							XGameApp.getInstance().showToast(getActivity(), message);
						}
					} else {
						String message = ErrorMessages.formatMessage((short) 12,
								new Object[] { mxr});
						XGameApp.getInstance().showToast(getActivity(), message);
					}
				} else {
					String message = ErrorMessages.formatMessage((short) 11,
							new Object[] { mmmb});
					XGameApp.getInstance().showToast(getActivity(), message);
				}
			} else {
				String message = ErrorMessages.formatMessage((short) 10,
						new Object[] { mmbb});
				XGameApp.getInstance().showToast(getActivity(), message);
			}
		}

		return false;
	}
	

	@Override
	public void removeFullBoards() {
		// Removes boards whose getType equals getMode; i is stepped back after a removal so the
		// element shifted into slot i is checked too.
		for (int i= 0; i<displayedBoards2.size(); i++) {
			StateFlags boardItem = displayedBoards2.get(i);
			if (boardItem.getType() == boardItem.getMode()) {
				displayedBoards2.remove(boardItem);
				i--;
			}
		}
	}
	
	/**
	 * Orders by limit ascending, with ties by type ascending: limits 200 and 100 become 100, 200.
	 * Also sets the up icon, sets sortOrder to 1 and notifies the adapter, so sortIcon2 and the
	 * adapter must already exist.
	 */
	final void sortByBetAscending(List<StateFlags> list) {
		Collections.sort(list, new Comparator() {
			@Override
			public int compare(Object arg0, Object arg1) {
				return compareByBet((StateFlags) arg0,(StateFlags) arg1);
			}

			public int compareByBet(StateFlags obj1, StateFlags obj2) {
				int limitDiff = obj1.getLimit() - obj2.getLimit();
				return (limitDiff == 0) ? (obj1.getType() - obj2.getType()) : limitDiff;
			}
		});

		sortIcon2.setImageResource(R.drawable.room_list_tien_tang);
		adapter.notifyDataSetChanged();
		sortOrder = 1;
		sortIcon2.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Sorts by limit ascending with type descending on ties, then reverses, giving limit
	 * descending and type ascending within equal limits: (100,t2), (200,t1), (100,t1) ends as
	 * (200,t1), (100,t1), (100,t2).
	 */
	final void sortByBetDescending(List<StateFlags> list) {
		Collections.sort(list, new Comparator() {
			@Override
			public int compare(Object arg0, Object arg1) {
				return compareByBetDesc((StateFlags) arg0,(StateFlags) arg1);
			}

			public int compareByBetDesc(StateFlags obj1, StateFlags obj2) {
				int limitDiff = obj1.getLimit() - obj2.getLimit();
				return (limitDiff == 0) ? (obj2.getType() - obj1.getType()) : limitDiff;
			}
		});

		Collections.reverse(list);
		sortIcon2.setImageResource(R.drawable.room_list_tien_giam);
		adapter.notifyDataSetChanged();
		sortOrder =2 ;
		sortIcon2.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onItemInfo(final ServerEntry item) {
		// showInvite is run on the UI thread.
		getGameActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showInvite(item, true, true);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions include header rows, so the header count is subtracted to index the
		// adapter.
		final StateFlags selectedItem = adapter.getItemAt(position - boardList.getHeaderViewsCount());
		// byUser is false, so the click goes through the balance check in canAfford.
		clickHandler.onBoardClicked(selectedItem, false);
		
	}

	

}
