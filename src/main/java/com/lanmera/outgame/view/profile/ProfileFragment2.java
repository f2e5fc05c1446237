/*
 * Shows a pull-to-refresh list of RoomInfo entries, filtered by one of four category buttons under
 * one of two modes (property or give). Picking a category clears the shared gifts list and sends a
 * page-0 request through the ServiceHub map; the mode decides which request method is used.
 * Replies arrive as GameListener callbacks, are posted to the UI thread, and are appended to the
 * list that PropertyListAdapter displays. onEnter (called from onCreate) must build the list and
 * adapter before onExit (called from onCreateView) binds the views and attaches them. onStart
 * registers the listener and, on the first start only, clicks the property tab; onStop unregisters
 * it.
 */
package com.lanmera.outgame.view.profile;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmera.net.ServiceHub;
import com.lanmera.net.events.GameListener;
import com.lanmera.net.events.model.AccountSession;
import com.lanmera.net.events.model.PlayerInfo;
import com.lanmera.net.events.model.RoomInfo;
import com.lanmera.outgame.dialog.PropertyDetailDialog;
import com.lanmera.outgame.lib.pulltorefreshlib.PullToRefreshListView;
import com.lanmera.outgame.lib.pulltorefreshlib.PullToRefreshBase;
import com.lanmera.outgame.lib.pulltorefreshlib.OnRefreshListener;
import com.lanmera.outgame.util.SoundManager;
import com.lanmera.outgame.view.base.BaseFragment;
import com.lanmera.outgame.view.base.BaseOutgameActivity;

import app.buddy.BuddyGroup;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;
import java.util.List;

public class ProfileFragment2 extends BaseFragment implements OnClickListener,
		GameListener {

	private RelativeLayout infoButton;
	private RelativeLayout achievementButton;
	private RelativeLayout propertyButton;

	private LinearLayout avatarButton;
	private LinearLayout garnishButton;
	private LinearLayout propsButton;
	private LinearLayout rosettaButton;

	private ImageView avatarImage;
	private ImageView garnishImage;
	private ImageView propsImage;
	private ImageView rosettaImage;

	private TextView avatarLabel;
	private TextView garnishLabel;
	private TextView propsLabel;
	private TextView rosettaLabel;

	PullToRefreshListView pullListView;
	private ListView listView;
	List<RoomInfo> gifts;
	PropertyListAdapter giftAdapter;
	private View rootView;

	/**
	 * Both fields hold the hosting activity, cast in onAttach; a host that lacks either interface
	 * fails there with ClassCastException.
	 */
	private InfoTabListener hostListener;
	private AchievementTabListener hostNavigator;

	/**
	 * Category codes sent to the server; the values 1 to 4 equal the *_TAB values below, which
	 * lets the refresh handler pass selectedTab as the category.
	 */
	private final byte AVATAR_TYPE = 1;
	private final byte GARNISH_TYPE = 2;
	private final byte PROPS_TYPE = 3;
	private final byte ROSETTA_TYPE = 4;
	private final byte NONE_TYPE = 0;

	private final byte AVATAR_TAB = 1;
	private final byte GARNISH_TAB = 2;
	private final byte PROPS_TAB = 3;
	private final byte ROSETTA_TAB = 4;

	/**
	 * Set only from the result callbacks and not reset on a category switch; pull-to-refresh asks
	 * for currentPage + 1.
	 */
	byte currentPage = 0;
	byte selectedTab = AVATAR_TAB;
	private TextView propertyTab;
	private TextView giveTab;
	private RoomInfo selectedGift;
	
	/**
	 * Mode values 6 and 7 stay apart from the category values 1 to 4; currentTab decides between
	 * requestGifts and requestGiftsPaged.
	 */
	public final byte TAB_PROPERTY = 6;
	public final byte TAB_GIVE = 7;
	public byte currentTab = TAB_PROPERTY;
	private List<Integer> giftIds;
	/**
	 * Makes the default-tab load happen on the first onStart only; later starts keep the list
	 * already shown.
	 */
	private boolean loaded = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Creates the list and adapter before onCreateView attaches them; getActivity() is already
		// set because onAttach runs before onCreate.
		onEnter();
	}

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		hostListener = (InfoTabListener) activity;
		hostNavigator = (AchievementTabListener) activity;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_profile_property,
				container, false);
		// Binds views and listeners right after inflation, since onStart clicks propertyTab and
		// needs it bound.
		onExit();
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registers before the initial tab click sends its request, so the listener is in place
		// before any reply to it.
		pollNext();
		if (!loaded) {
			loaded = true;
			propertyTab.performClick();
		}
	}

	@Override
	public void onStop() {
		// Pairs the registration done in each onStart with a removal.
		unregisterBus();
		super.onStop();
	}

	@Override
	public void onExit() {

		infoButton = (RelativeLayout) rootView.findViewById(R.id.btnInfo);
		achievementButton = (RelativeLayout) rootView.findViewById(R.id.btnAchievement);
		propertyButton = (RelativeLayout) rootView.findViewById(R.id.btnProperty);

		avatarButton = (LinearLayout) rootView.findViewById(R.id.btnAvatar);
		garnishButton = (LinearLayout) rootView.findViewById(R.id.btnGarnish);
		propsButton = (LinearLayout) rootView.findViewById(R.id.btnProps);
		rosettaButton = (LinearLayout) rootView.findViewById(R.id.btnRosetta);

		avatarImage = (ImageView) rootView.findViewById(R.id.ivAvatar);
		garnishImage = (ImageView) rootView.findViewById(R.id.ivGarnish);
		propsImage = (ImageView) rootView.findViewById(R.id.ivProps);
		rosettaImage = (ImageView) rootView.findViewById(R.id.ivRosetta);

		avatarLabel = (TextView) rootView.findViewById(R.id.tvAvatar);
		garnishLabel = (TextView) rootView.findViewById(R.id.tvGarnish);
		propsLabel = (TextView) rootView.findViewById(R.id.tvProps);
		rosettaLabel = (TextView) rootView.findViewById(R.id.tvRosetta);

		pullListView = (PullToRefreshListView) rootView.findViewById(R.id.pullProperty);
		listView = pullListView.getRefreshableView();

		propertyTab = (TextView) rootView.findViewById(R.id.tabProperty);
		giveTab = (TextView) rootView.findViewById(R.id.tabGive);
		
		infoButton.setOnClickListener(this);
		achievementButton.setOnClickListener(this);
		propertyButton.setOnClickListener(this);

		avatarButton.setOnClickListener(this);
		garnishButton.setOnClickListener(this);
		propsButton.setOnClickListener(this);
		rosettaButton.setOnClickListener(this);

		propertyTab.setOnClickListener(this);
		giveTab.setOnClickListener(this);
		
		setupRefresh();

		// giftAdapter was built by onEnter during onCreate, so it is non-null here.
		listView.setAdapter(giftAdapter);

	}

	@Override
	public void onEnter() {
		gifts = new ArrayList<RoomInfo>();
		giftAdapter = new PropertyListAdapter(getActivity(), this, gifts);
	}

	public void pollNext() {
		ServiceHub.getInstance().getMap().addListener(this);
	}

	public void unregisterBus() {
		ServiceHub.getInstance().getMap().removeListener(this);
	}

	private void setupRefresh() {

		// pulling loads the next page of the current category
		pullListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (currentTab == TAB_GIVE) {
					// With currentPage 2 this asks for page 3 of the selected category; the (byte)
					// cast wraps, so 127 + 1 becomes -128.
					requestGifts((byte) (currentPage + 1), selectedTab);
				} else {
					requestGiftsPaged((byte) (currentPage + 1), selectedTab, false);
				}

			}

		});
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(final View v) {
		// Every click plays the button sound first, including the performClick calls made by the
		// mode switch.
		SoundManager.playButtonClick();
		switch (v.getId()) {
		case R.id.btnInfo:
			openInfo();
			break;
		case R.id.btnAchievement:
			openAchievement();
			break;
		case R.id.btnProperty:
			openProperty();
			break;
		case R.id.btnAvatar:
			avatarImage.setPressed(true);
			avatarLabel.setPressed(true);
			selectAvatarTab();
			break;
		case R.id.btnGarnish:
			garnishImage.setPressed(true);
			garnishLabel.setPressed(true);
			selectGarnishTab();
			break;
		case R.id.btnProps:
			propsImage.setPressed(true);
			propsLabel.setPressed(true);
			selectPropsTab();
			break;
		case R.id.btnRosetta:
			rosettaImage.setPressed(true);
			rosettaLabel.setPressed(true);
			selectRosettaTab();
			break;
		case R.id.tabProperty:
			showPropertyTab();
			break;
		case R.id.tabGive:
			showGiveTab();
			break;
		default:
			break;
		}
	}

	private void openInfo() {
		hostListener.showInfo();
	}

	private void openAchievement() {
		hostNavigator.showAchievement();
	}

	private void openProperty() {

	}

	private void selectAvatarTab() {
		selectedTab = AVATAR_TAB;

		avatarButton.setBackgroundResource(R.drawable.chong_phong_list_room_game_select);
		garnishButton.setBackgroundResource(android.R.color.transparent);
		propsButton.setBackgroundResource(android.R.color.transparent);
		rosettaButton.setBackgroundResource(android.R.color.transparent);
		
		// Replies are appended, not replaced, so the list is emptied before asking for page 0;
		// otherwise the previous category's rows would stay.
		gifts.clear();
		giftAdapter.notifyDataSetChanged();

		// The give mode uses requestGifts, and the property mode uses requestGiftsPaged with paged
		// false.
		if (currentTab == TAB_GIVE) {
			requestGifts((byte) 0, AVATAR_TYPE);
		} else {
			requestGiftsPaged((byte) 0, AVATAR_TYPE, false);
		}
	}

	private void selectGarnishTab() {
		selectedTab = GARNISH_TAB;

		avatarButton.setBackgroundResource(android.R.color.transparent);
		garnishButton.setBackgroundResource(R.drawable.chong_phong_list_room_game_select);
		propsButton.setBackgroundResource(android.R.color.transparent);
		rosettaButton.setBackgroundResource(android.R.color.transparent);
		
		gifts.clear();
		giftAdapter.notifyDataSetChanged();

		if (currentTab == TAB_GIVE) {
			requestGifts((byte) 0, GARNISH_TYPE);
		} else {
			requestGiftsPaged((byte) 0, GARNISH_TYPE, false);
		}
	}

	private void selectPropsTab() {
		selectedTab = PROPS_TAB;

		avatarButton.setBackgroundResource(android.R.color.transparent);
		garnishButton.setBackgroundResource(android.R.color.transparent);
		propsButton.setBackgroundResource(R.drawable.chong_phong_list_room_game_select);
		rosettaButton.setBackgroundResource(android.R.color.transparent);
		
		gifts.clear();
		giftAdapter.notifyDataSetChanged();
		
		if (currentTab == TAB_GIVE) {
			requestGifts((byte) 0, PROPS_TYPE);
		} else {
			requestGiftsPaged((byte) 0, PROPS_TYPE, false);
		}
		
	}

	private void selectRosettaTab() {
		selectedTab = ROSETTA_TAB;

		avatarButton.setBackgroundResource(android.R.color.transparent);
		garnishButton.setBackgroundResource(android.R.color.transparent);
		propsButton.setBackgroundResource(android.R.color.transparent);
		rosettaButton.setBackgroundResource(R.drawable.chong_phong_list_room_game_select);
		
		gifts.clear();
		giftAdapter.notifyDataSetChanged();
		
		if (currentTab == TAB_GIVE) {
			requestGifts((byte) 0, ROSETTA_TYPE);
		} else {
			requestGiftsPaged((byte) 0, ROSETTA_TYPE, false);
		}
		
	}

	private void showPropertyTab() {
		currentTab = TAB_PROPERTY;
		propertyTab.setSelected(true);
		giveTab.setSelected(false);
		// A mode switch always restarts on the avatar category, going through onClick so the
		// sound, highlight and page-0 request all happen.
		avatarButton.performClick();
	}

	private void showGiveTab() {
		currentTab = TAB_GIVE;
		propertyTab.setSelected(false);
		giveTab.setSelected(true);
		avatarButton.performClick();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanmera.net.events.GameListener#onHistoryChanged(byte,
	 * java.util.List)
	 */
	@Override
	public void onHistoryChanged(final byte page,
			final List<RoomInfo> items) {

		// Every callback posts its list and view changes to the UI thread, where Android requires
		// view updates to run.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				hideLoading();
				currentPage = page;
				if (pullListView.i()) {
					pullListView.onRefreshComplete();
				}
				// New items go after those already shown; only selecting a category clears the
				// list.
				gifts.addAll(items);
				
				giftAdapter.setLocked(true);
				giftAdapter.notifyDataSetChanged();
			}
		});
		
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanmera.net.events.GameListener#onGoalsChanged(byte, byte,
	 * boolean, java.util.List, java.util.List)
	 */
	@Override
	public void onGoalsChanged(final byte selectedTab,
			byte paged, boolean lastPage,
			final List<RoomInfo> items,
			final List<Integer> react) {

		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				hideLoading();
				// The first byte argument is named selectedTab and shadows the field, so
				// currentPage receives that argument, not the field.
				currentPage = selectedTab;
				if (pullListView.i()) {
					pullListView.onRefreshComplete();
				}
					gifts.addAll(items);
					giftAdapter.setLocked(false);
					giftAdapter.notifyDataSetChanged();
					// The id list that comes with this page replaces any earlier one and is read
					// back through getGiftIds.
					setGiftIds(react);
			}
		});
		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanmera.net.events.GameListener#onItemsRemoved(java.util.List)
	 */
	@Override
	public void onItemsRemoved(final List<Integer> item) {
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				hideLoading();
				RoomInfo roomInfo=null;
				// The first id in the argument is matched against getCount(), and only the first
				// matching entry is removed. An empty argument throws at item.get(0) once gifts is
				// non-empty.
				for(RoomInfo info: gifts){
					if(info.getCount()==item.get(0)){
						roomInfo=info;
						break;
					}
				}
				// The removal happens after the loop, because changing gifts inside the for-each
				// would throw ConcurrentModificationException; the toast shows only when a match
				// was found.
				if(roomInfo!=null){
					gifts.remove(roomInfo);
					((BaseOutgameActivity)getActivity())
					.showToast(getActivity().getString(R.string.xoa_vat_pham_thanh_cong));
				}
				
				giftAdapter.notifyDataSetChanged();
			}
		});
		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanmera.net.events.GameListener#onStatusChanged(boolean, int,
	 * boolean, byte)
	 */
	@Override
	public void onStatusChanged(final boolean accepted, final int goalId,
			final boolean status, final byte reason) {
		
		getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				hideLoading();
				// When accepted, status picks the toast and the entry whose getRoomId() equals
				// goalId is dropped. When not accepted, reason codes 1 to 4 each pick a message,
				// any other code shows nothing, and the list is left as it is.
				if (accepted) {
					if (status) {
						((BaseOutgameActivity)getActivity())
						.showToast(getActivity().getString(R.string.ban_da_nhan_qua_thanh_cong));
					} else {
						((BaseOutgameActivity)getActivity())
						.showToast(getActivity().getString(R.string.ban_da_tu_choi_qua_tang_nay));
					}
					
					RoomInfo roomInfo=null;
					for(RoomInfo info: gifts){
						if(info.getRoomId()==goalId){
							roomInfo=info;
							break;
						}
					}

					if(roomInfo!=null){
						gifts.remove(roomInfo);
					}
					
					giftAdapter.notifyDataSetChanged();
				} else {
					
					if (reason == 1) {
						((BaseOutgameActivity)getActivity())
						.showToast(getActivity().getString(R.string.qua_tang_nay_khong_ton_tai));
					} else if (reason == 2) {
						((BaseOutgameActivity)getActivity())
						.showToast(getActivity().getString(R.string.khong_ton_tai_goi_ban_tuong_ung_voi_so_luong));
					} else if (reason == 3) {
						((BaseOutgameActivity)getActivity())
						.showToast(getActivity().getString(R.string.ban_da_nhan_qua_tang_roi));
					} else if (reason == 4) {
						((BaseOutgameActivity)getActivity())
						.showToast(getActivity().getString(R.string.ban_da_tu_choi_qua_tang_nay));
					}
					
					
				}
				
			}
		});
		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.lanmera.net.events.GameListener#onSettingsChanged(com.lanmera.net.events
	 * .model.AccountSession)
	 */
	@Override
	public void onSettingsChanged(final AccountSession account) {
		getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				hideLoading();
				
				// getSelectedGift returns what onItemInfo last stored, so that call must come
				// before this reply; otherwise the dialog receives null.
				PropertyDetailDialog dlg = new PropertyDetailDialog(getActivity(), getSelectedGift(), account);
				dlg.show();
			}
		});
		
	}

	@Override
	public void onItemsChanged(final PlayerInfo item) {
		getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				hideLoading();
				// Every entry is rewritten: type 1 where getCount() equals the player's level,
				// type 0 elsewhere. With level 5 and counts 3, 5, 5 the types become 0, 1, 1.
				for (RoomInfo gift : gifts) {
					if (gift.getCount() == item.getLevel()) {
						gift.setType((byte) 1);
					} else {
						gift.setType((byte) 0);
					}
				}
				giftAdapter.notifyDataSetChanged();
				
				// A vip value of 1 also refreshes the host's avatar cache and, when a buddy group
				// exists, the group name it shows.
				if (item.getVip() == 1) {
					((BaseOutgameActivity)getActivity()).refreshAvatarCache();
					
					// refresh group name
					BuddyGroup group = ServiceHub.getInstance().getBus().getBuddyGroup();
					if (group != null) {
						((BaseOutgameActivity)getActivity()).setGroupName(group.getName());
					}
				}
				// isOnline picks the success toast; otherwise only status 1 shows a message.
				if(item.isOnline()){
					((BaseOutgameActivity)getActivity())
					.showToast(getActivity().getString(R.string.su_dung_vat_pham_thanh_cong));
				}else{
					if(item.getStatus()== 1){
						((BaseOutgameActivity)getActivity())
						.showToast(getActivity().getString(R.string.khong_du_so_luong_de_su_dung));
					}
				}
			}
		});
		
	}

	/**
	 * @param page
	 */
	public void requestPage(final int page) {
		// Each request shows the loading indicator, and each GameListener callback here hides it
		// again on the UI thread.
		showLoading();
		ServiceHub.getInstance().getMap().requestPage(page);
	}

	/**
	 * @param page
	 * @param name
	 * @param paged
	 */
	public void requestItems(final int page, final String name,
			final boolean paged) {
		showLoading();
		ServiceHub.getInstance().getMap().requestItems(page, name, paged);
	}

	/**
	 * @param page
	 * @param category
	 */
	private void requestGifts(final byte page, final byte category) {
		showLoading();
		ServiceHub.getInstance().getMap().requestGifts(page, category);
	}

	private void requestGiftsPaged(final byte page, final byte category, final boolean paged) {
		showLoading();
		ServiceHub.getInstance().getMap().requestGiftsPaged(page, category, paged);
	}
	
	public void sendGiftIds(final List<Integer> giftList) {
		showLoading();
		ServiceHub.getInstance().getMap().sendGiftIds(giftList);
	}

	/**
	 * @param goalId
	 * @param action
	 * @param accepted
	 */
	public void sendGiftAction(final int goalId, final byte action,
			final boolean accepted) {
		showLoading();
		ServiceHub.getInstance().getMap().sendGiftAction(goalId, action, accepted);
	}

	public void sendPayload(final int pid, final byte[] uid) {
		// Unlike the other senders, this one does not show the loading indicator.
		ServiceHub.getInstance().getMap().sendPayload(pid, uid);
	}

	public void onItemInfo(RoomInfo item) {
		// Stores the entry that onSettingsChanged later passes to PropertyDetailDialog.
		selectedGift = item;
	}
	
	public RoomInfo getSelectedGift() {
		return selectedGift;
	}

	public void setGiftIds(List<Integer> giftIds) {
		this.giftIds = giftIds;
	}

	public List<Integer> getGiftIds() {
		return giftIds;
	}
}
