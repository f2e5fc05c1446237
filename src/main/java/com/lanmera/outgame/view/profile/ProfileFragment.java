/*
 * Shows a player's profile and, on the own profile, lets the player edit status, phone, password
 * and avatar. onCreate decides own versus other from the username argument. onStart registers with
 * the getMap() and getNetwork() services and requests the account, and the matching
 * onUserInfoChanged stores it through setAccount, which fills the profile texts and the avatar.
 * Edits send a PaymentInfo or a password pair through the map service after showLoading, and
 * onSoundChanged or onVibrateChanged hide the loading state and toast the outcome. Rank and reward
 * taps are handed to the host activity as URIs through ProfileListener.
 */
package com.lanmera.outgame.view.profile;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fentalix.xgame.XGameApp;
import com.lanmera.common.text.NumberFormatter;
import com.lanmera.net.ServiceHub;
import com.lanmera.content.ContentListener;
import com.lanmera.content.item.ContentItem;
import com.lanmera.net.user.GameListener;
import com.lanmera.user.events.SettingsListener;
import com.lanmera.net.events.model.AccountSession;
import com.lanmera.net.events.model.PaymentInfo;
import com.lanmera.net.events.model.PlayerInfo;
import com.lanmera.net.events.model.RoomInfo;
import com.lanmera.outgame.dialog.AvatarPickerDialog;
import com.lanmera.outgame.dialog.DialogActionListener;
import com.lanmera.outgame.dialog.GameDialog;
import com.lanmera.outgame.dialog.PasswordDialog;
import com.lanmera.outgame.dialog.PasswordListener;
import com.lanmera.outgame.dialog.PhoneUpdateDialog;
import com.lanmera.outgame.dialog.TextInputDialog;
import com.lanmera.outgame.view.base.BaseFragment;
import com.lanmera.outgame.view.base.BaseOutgameActivity;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;
import java.util.List;

public class ProfileFragment extends BaseFragment implements View.OnClickListener,
		ContentListener, SettingsListener, GameListener {
	/**
	 * Passed to the host's onProfileAction by the reward and rank branches of onClick.
	 */
	public static final Uri rewardUri = Uri.parse("profile://action/reward");
	public static final Uri rankUri = Uri.parse("profile://action/rank");
	/**
	 * Set in onAttach only when the activity implements ProfileListener and cleared in onDetach;
	 * rank and reward taps do nothing while it is null.
	 */
	ProfileListener listener;
	/**
	 * Null until a matching onUserInfoChanged arrives; bindAccount, loadAvatar and the status and
	 * phone dialogs all read it.
	 */
	PaymentInfo account;
	private a.a.d.f user;
	private String username;
	private boolean isSelf;

	private View rootView;
	private PasswordDialog passwordDialog;
	private AvatarPickerDialog avatarDialog;
	/**
	 * Makes onStart request the account only once per created view; onCreateView resets it, so a
	 * recreated view loads the account again.
	 */
	private boolean started = false;

	/**
	 * Builds a fragment with the name in its arguments; a null or empty name, or one equal to
	 * user.b(), gives the own profile in onCreate.
	 */
	public static ProfileFragment isShowingFor(String username) {
		ProfileFragment frag = new ProfileFragment();
		Bundle args = new Bundle();
		args.putString("username", username);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null && getArguments().containsKey("username")) {
			username = getArguments().getString("username");
		}

		user = ServiceHub.getInstance().getBus().getBuddyGroup();
		isSelf = user.b().equals(username) || username == null
				|| "".equals(username);
		// In the own case username becomes user.b(), the value onUserInfoChanged later compares
		// incoming accounts against.
		if (isSelf) {
			username = user.b();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_new_profile, container,
				false);
		started = false;

		if (!isSelf) {
			rootView.setBackgroundResource(R.drawable.background);
		}

		// onExit looks up views in rootView, so it must run after the inflate above.
		onExit();

		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof ProfileListener) {
			listener = ((ProfileListener) activity);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Listeners are added on every start and removed in onStop, so account and result
		// callbacks reach this fragment only while it is started.
		pollNext();
		if (!started) {
			started = true;
			if (isSelf) {
				loadOwnAccount();
			} else {
				loadAccount(username);
			}
		}
	}

	@Override
	public void onStop() {
		unregisterListeners();
		super.onStop();
	}

	@Override
	public void onExit() {
		super.onExit();

		List<View> views = new ArrayList<View>();
		views.add(rootView.findViewById(R.id.button_change_password));
		views.add(rootView.findViewById(R.id.button_change_avatar));
		views.add(rootView.findViewById(R.id.button_change_status));
		views.add(rootView.findViewById(R.id.button_account_rank));
		views.add(rootView.findViewById(R.id.button_receive_reward));
		// Each id must exist in fragment_new_profile; findViewById returns null otherwise and the
		// loop below throws NullPointerException.
		views.add(rootView.findViewById(R.id.textview_account_phone));

		// Editing controls are only shown on the player's own profile
		int visibility = (isSelf ? View.VISIBLE : View.GONE);

		for (int i = 0; i < views.size(); i++) {
			View view = views.get(i);
			view.setOnClickListener(this);
			view.setVisibility(visibility);
		}
	}

	public void setAccount(PaymentInfo account) {
		this.account = account;
		bindAccount();
	}

	/**
	 * Needs account set and the view created. balance and goldBalance must be decimal strings,
	 * since Long.parseLong throws NumberFormatException on anything else.
	 */
	final void bindAccount() {
		setTextById(R.id.tvName, this.account.username);
		setTextById(R.id.textview_coin1,
				NumberFormatter.format(Long.parseLong(this.account.balance), 99999));
		setTextById(R.id.tvBalanceGold,
				NumberFormatter.format(Long.parseLong(this.account.goldBalance), 99999));
		setTextById(R.id.textview_account_status, this.account.status);
		setTextById(R.id.textview_user_exp, this.account.expProgress);
		setTextById(R.id.textview_user_level,
				getString(R.string.level_game, (int) this.account.level + ""));

		setTextById(R.id.textview_total_win, this.account.wins);
		setTextById(R.id.textview_total_lost, this.account.losses);
		setTextById(R.id.textview_total_draw, this.account.draws);
		setTextById(R.id.textview_total_give_up, this.account.quits);

		setTextById(R.id.textview_account_code, getString(
				R.string.ma_tai_khoan_label, this.account.accountRef + ""));
		setTextById(
				R.id.textview_account_phone,
				getString(R.string.phone_number) + ": "
						+ this.account.phone);
		setTextById(R.id.textview_account_rank, this.account.accountName);
		setTextById(R.id.textview_account_getted_reward,
				this.account.rewardRate + "");
		setTextById(R.id.textview_account_remain_reward,
				this.account.giftRate + "");

		// Hien thi tu danh hieu
		com.e.b.a.a.b levelData = ServiceHub.getInstance().getBus()
				.getBuddyGroup().a("lv").g();
		// On the player's own profile, when "tle" is present, the plain level text set above is
		// replaced by the same text followed by " - " and the title.
		if (isSelf && levelData.b("tle")) {
			String title = levelData.j("tle").toString();
			setTextById(R.id.textview_user_level,
					getString(R.string.level_game, (int) this.account.level + "")
							+ " - " + title);
		}

		loadAvatar();
	}

	/**
	 * Assumes the id names a TextView inside rootView.
	 */
	private void setTextById(int id, String text) {
		((TextView) rootView.findViewById(id)).setText(text);
	}

	private void loadAvatar() {
		ImageView imageview_avatar = (ImageView) rootView
				.findViewById(R.id.imageview_avatar);

		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.home_avatar_default)
				.showImageForEmptyUri(R.drawable.home_avatar_default).build();

		// The "hlis" extra plus "/avatar/", the username and ".jpg"; for username "bob" the URL
		// ends in "/avatar/bob.jpg".
		String server = (String) XGameApp.getInstance().extras.get("hlis") + "/";
		String url = server + "avatar/" + this.account.username + ".jpg";
		ImageLoader.getInstance().displayImage(url, imageview_avatar, options);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_account_rank:
			openRankPage();
			break;
		case R.id.textview_account_phone:
			showPhoneDialog();
			break;
		case R.id.button_change_status:
			showStatusDialog();
			break;
		case R.id.button_change_password:
			showPasswordDialog();
			break;
		case R.id.button_change_avatar:
			showAvatarDialog();
			break;
		case R.id.button_receive_reward:
			openRewardPage();
			break;
		}
	}

	private void showStatusDialog() {
		TextInputDialog dialog = new TextInputDialog(getActivity(),
				R.string.social_cap_nhap_status, R.string.social_hint_trang_thai,
				1);
		dialog.setInputText(this.account.status);
		dialog.setListener(new DialogActionListener() {
			@Override
			public void onConfirm(GameDialog dialog) {
				dialog.dismiss();
				// The edited text comes back from initViews(); an empty result sends nothing and
				// leaves the local status unchanged.
				String status = ((TextInputDialog) dialog).initViews();
				if (!"".equals(status)) {
					// Only status is filled in on the new PaymentInfo passed to saveAccount; the
					// local account takes the same value so a successful result can rebind from
					// it.
					PaymentInfo acc = new PaymentInfo();
					acc.status = status;

					ProfileFragment.this.account.status = status;
					showLoading();
					saveAccount(acc);
				}
			}

			@Override
			public void onCancel(GameDialog dialog) {
			}
		});
		dialog.show();
	}

	private void showPhoneDialog() {
		// No emptiness check is made here, unlike the status dialog; the local phone is
		// overwritten before the result callback, and onSoundChanged reloads the own account on
		// failure.
		PhoneUpdateDialog dialog = new PhoneUpdateDialog(getActivity()) {
			@Override
			protected void onPositiveAction() {
				dismiss();
				PaymentInfo acc = new PaymentInfo();
				acc.phone = getInputText();
				account.phone = getInputText();
				saveAccount(acc);
				ProfileFragment.this.showLoading();
			}
		};
		dialog.setPhone(account.phone);
		dialog.show();
	}

	private void openRankPage() {
		if (listener != null) {
			listener.onProfileAction(rankUri);
		}
	}

	private void openRewardPage() {
		if (listener != null) {
			listener.onProfileAction(rewardUri);
		}
	}

	private void showPasswordDialog() {
		// Created on first use and reused; its callback sends the old and new passwords, and the
		// outcome arrives in onVibrateChanged.
		if (passwordDialog == null) {
			passwordDialog = new PasswordDialog(getActivity(),
					new PasswordListener() {
						@Override
						public void onPasswordChanged(String op, String np) {
							ProfileFragment.this.changePassword(op, np);
							showLoading();
						}
					});
		}
		passwordDialog.show();
	}

	private void showAvatarDialog() {
		// Created once and reused on later taps.
		if (avatarDialog == null) {
			avatarDialog = new AvatarPickerDialog(getActivity());
		}
		avatarDialog.show();
	}

	/**
	 * Adds this fragment as a listener on both the getMap() and getNetwork() services; each call
	 * is paired with unregisterListeners in onStop.
	 */
	public void pollNext() {
		ServiceHub.getInstance().getMap().addListener(this);
		ServiceHub.getInstance().getNetwork().addListener(this);
	}

	public void unregisterListeners() {
		ServiceHub.getInstance().getMap().removeListener(this);
		ServiceHub.getInstance().getNetwork().removeListener(this);
	}

	private void loadAccount(String username) {
		showLoading();
		ServiceHub.getInstance().getMap().requestAccount(username);
	}

	private void loadOwnAccount() {
		showLoading();
		ServiceHub.getInstance().getMap().requestOwnAccount();
	}

	private void saveAccount(PaymentInfo info) {
		ServiceHub.getInstance().getMap().updateAccount(info);
	}

	public void changePassword(String current, String next) {
		ServiceHub.getInstance().getMap().updatePassword(current, next);
	}

	public void uploadAvatar(byte[] bytes) {
		ServiceHub.getInstance().getMap().uploadAvatar(0, bytes);
	}

	@Override
	public void onContent(ContentItem item) {

	}

	@Override
	public void onUserInfoChanged(final PaymentInfo info) {
		// Only accounts whose username equals this fragment's username are shown; any other is
		// ignored.
		if (info.username.equals(username)) {
			// Views are updated on the UI thread; hideLoading here pairs with the showLoading from
			// loadAccount or loadOwnAccount.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					hideLoading();
					setAccount(info);
				}
			});
		}
	}

	@Override
	public void onSoundChanged(final boolean response) {
		// On true, rebinds from the local account, which already holds the edited field. On false,
		// a toast is shown and the own account is requested again to replace the local edit.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideLoading();
				if (response) {
					((BaseOutgameActivity) getActivity())
							.showToast(getActivity().getString(
									R.string.profile_cap_nhat_thanh_cong));
					bindAccount();
				} else {
					((BaseOutgameActivity) getActivity())
							.showToast(getActivity().getString(
									R.string.profile_cap_nhat_that_bai));
					loadOwnAccount();
				}

			}
		});
	}

	@Override
	public void onVibrateChanged(final boolean response) {
		// Reports the result of changePassword; unlike onSoundChanged it only toasts and rebinds
		// nothing.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideLoading();
				if (response) {
					((BaseOutgameActivity) getActivity())
							.showToast(getActivity().getString(
									R.string.profile_doi_mau_khau_thanh_cong));
				} else {
					((BaseOutgameActivity) getActivity())
							.showToast(getActivity().getString(
									R.string.profile_doi_mau_khau_that_bai));
				}
			}
		});
	}

	/**
	 * These deprecated callbacks have empty bodies, so this screen does not react to them.
	 */
	@Deprecated
	@Override
	public void onSettingsChanged(AccountSession session) {

	}

	@Deprecated
	@Override
	public void onHistoryChanged(byte connectedStatus, List<RoomInfo> items) {

	}

	@Deprecated
	@Override
	public void onGoalsChanged(byte game, byte game2, boolean tryCount,
			List<RoomInfo> items, List<Integer> goalItems) {

	}

	@Override
	public void onItemsChanged(PlayerInfo playerInfo) {
		// Only a getVip() value of 1 triggers the refresh; any other value is ignored.
		if (playerInfo.getVip() == 1) {
			// the views change on the UI thread, as in the other callbacks
			getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
			((BaseOutgameActivity) getActivity()).refreshAvatarCache();

			a.a.d.f buddyOwner = ServiceHub.getInstance().getBus().getBuddyGroup();
			if (buddyOwner != null) {
				((BaseOutgameActivity) getActivity()).setGroupName(buddyOwner
						.b());
			}

			// loadAvatar reads account.username, so the avatar is reloaded only after an account
			// has been bound.
			if (account != null) {
				loadAvatar();
			}
			}
			});
		}
	}

	@Deprecated
	@Override
	public void onStatusChanged(boolean paused, int gameId, boolean sale,
			byte vipLevel) {
	}

	@Deprecated
	@Override
	public void onItemsRemoved(List<Integer> removedItemIds) {
	}
}
