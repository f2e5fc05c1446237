/*
 * Shows the player's bank account summary as six text lines, with three buttons that route to
 * other bank screens through BankActivity.onItemClick. Each start asks the tutorial service to
 * load account info, and onUserVariables replaces the list with a received AccountOverview. Two
 * other callbacks open new screens. A ListRecord goes to a new AccountRankFragment, and a
 * successful WithdrawStatus opens WithdrawFragment. Both pass the payload through
 * showFragmentWithModel under the key the target fragment reads.
 */
package com.lanmera.outgame.view.bank;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.lanmera.common.text.NumberFormatter;
import com.lanmera.net.ServiceHub;
import com.lanmera.net.wire.model.AccountOverview;
import com.lanmera.wire.model.BoolStringValue;
import com.lanmera.wire.model.ListRecord;
import com.lanmera.net.wire.model.WithdrawStatus;
import com.lanmera.outgame.util.AppUtils;

import gp.gamedanhbaimega68.gma576.R;

public class AccountInfoFragment extends BankBaseFragment {

	private ListView listView;

	private View rootView;

	AccountInfoAdapter adapter;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.bank_account_info, container,
				false);
		// Runs after rootView is set, because initViews looks every view up inside it.
		initViews();

		return rootView;
	}

	@Override
	protected String getScreenName() {
		return "AccountInfoFragment";
	}

	@Override
	public void initViews() {
		listView = (ListView) rootView.findViewById(R.id.bank_list_info);

		adapter = new AccountInfoAdapter(AccountInfoFragment.this,
				getActivity());

		listView.setAdapter(adapter);

		final Button btnRankDetails = (Button) rootView
				.findViewById(R.id.bank_account_rank_details);
		final Button btnWithdrawal = (Button) rootView
				.findViewById(R.id.bank_account_withdrawal);
		final Button btnReceiveAward = (Button) rootView
				.findViewById(R.id.bank_account_receive_award);

		// These codes map in BankActivity.onItemClick: 3 shows loading and requests award info, 1
		// shows loading and requests withdraw info, and 4 opens AwardDrawInfoFragment directly.
		AppUtils.setTouchAction(getActivity(), btnRankDetails, new Runnable() {
			@Override
			public void run() {
				((BankActivity) getActivity()).onItemClick(3);
			}
		});

		AppUtils.setTouchAction(getActivity(), btnWithdrawal, new Runnable() {
			@Override
			public void run() {
				((BankActivity) getActivity()).onItemClick(1);
			}
		});

		AppUtils.setTouchAction(getActivity(), btnReceiveAward, new Runnable() {
			@Override
			public void run() {
				((BankActivity) getActivity()).onItemClick(4);
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		// Called on every start, so returning to this screen fetches the summary again.
		ServiceHub.getInstance().getTutorial().loadAccountInfo();

	}

	@Override
	public void onTroopInfo(final ListRecord event) {
		getBankActivity().hideLoading();
		getBankActivity().showFragmentWithModel(new AccountRankFragment(),
				event);
	}

	@Override
	public void onWin(final WithdrawStatus win) {
		// A failed result keeps this screen and passes the result's message to showResult with a
		// false flag.
		if (win.isSuccess()) {
			getBankActivity().hideLoading();
			getBankActivity().showFragmentWithModel(new WithdrawFragment(), win);
		} else {
			showResult(new BoolStringValue(false, win.getMessage()));
		}
	}

	@Override
	public void onUserVariables(final AccountOverview gameEvent) {
		// Posted to the view's queue so the adapter is changed on the UI thread; clearing first
		// stops a repeated overview from appending a second set of lines.
		rootView.post(new Runnable() {
			@Override
			public void run() {
				adapter.clear();

				// Lines are added in a fixed order: account id, rank, monthly bonus, unclaimed
				// bonus, claimed bonus and balance, with the four amounts passed through
				// NumberFormatter.
				adapter.add(getActivity().getString(R.string.ma_tai_khoan_label,
						gameEvent.getAccountId()));

				adapter.add(getActivity().getString(R.string.hang_tai_khoan_label,
						gameEvent.getRank()));

				adapter.add(getActivity().getString(R.string.thuong_thang_label,
						NumberFormatter.format(gameEvent.getMonthlyBonus())));

				adapter.add(getActivity().getString(R.string.tong_thuong_chua_nhan_label,
						NumberFormatter.format(gameEvent.getUnclaimedBonus())));

				adapter.add(getActivity().getString(R.string.tong_thuong_da_nhan_label,
						NumberFormatter.format(gameEvent.getClaimedBonus())));

				adapter.add(getActivity().getString(R.string.so_du_tai_khoan_label,
						NumberFormatter.format(gameEvent.getBalance())));

			}
		});
	}

}
