/*
 * Builds the rank table from a ListRecord passed in the fragment arguments under "model". onStart
 * turns each index of the record's parallel lists into a RankItem and adds it to a RankAdapter.
 * refreshRankList then copies the adapter's rows into a LinearLayout rather than a ListView, so
 * every row is inflated at once. openRankDetail opens BankInfoFragment with the row's
 * achievedStatus as its id.
 */
package com.lanmera.outgame.view.bank;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanmera.common.text.NumberFormatter;
import com.lanmera.wire.model.ListRecord;
import com.lanmera.outgame.view.base.BaseFragment;
import com.lanmera.outgame.view.base.BaseGameActivity;

import gp.gamedanhbaimega68.gma576.R;

/**
 * Suppresses the lint warning about inflating views with a null parent, which refreshRankList's
 * getView calls use.
 */
@SuppressLint("InflateParams")
public class AccountRankFragment extends BankBaseFragment {

	RankAdapter adapter;

	private View rootView;

	LinearLayout layout;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.bank_rank_fragment, container,
				false);
		initViews();

		return rootView;
	}

	@Override
	protected String getScreenName() {
		return "Account Rank";
	}

	@Override
	public void initViews() {
		layout = (LinearLayout) rootView.findViewById(R.id.bank_rank_layout);

		adapter = new RankAdapter(AccountRankFragment.this, getActivity());
	}

	@Override
	public void onStart() {
		super.onStart();
		// Set by BankActivity.showFragmentWithModel; without that argument record is null and the
		// posted runnable fails on its first use.
		final ListRecord record = (ListRecord) getArguments()
				.getSerializable("model");

		rootView.post(new Runnable() {
			@Override
			public void run() {
				adapter.clear();

				// names, ids, shorts, extraIds and data are all read at the same index, so each
				// must have at least getDataLength entries or the loop throws.
				final int n = record.getDataLength();
				for (int i = 0; i < n; i++) {
					final RankItem item = new RankItem(
							AccountRankFragment.this);

					// The tag is shared by every row, while achievedStatus differs per row and
					// later becomes the id sent to BankInfoFragment.
					item.status = record.getTag();
					item.achievedStatus = record.getData()[i];
					item.title = record.getNames().get(i);

					item.info1 = getActivity().getString(
							R.string.bank_rank_charge_xcoin)
							+ NumberFormatter.format(record
									.getIds().get(i));
					item.info2 = getActivity().getString(
							R.string.level_label)
							+ record.getShorts().get(i);
					item.info3 = getActivity().getString(
							R.string.bank_rank_charge_per_month)
							+ NumberFormatter.format(record
									.getExtraIds().get(i));

					// Per-row values (shorts, ids and extraIds at i) are combined with the
					// record-wide flags, size and mode.
					item.computePercents(record.getFlags(), record.getShorts()
							.get(i), record.getSize(), record.getIds().get(i),
							record.getMode(), record.getExtraIds().get(i));

					adapter.add(item);
				}
			}
		});

		// The layout copy reads the adapter when its own runnable runs, so it needs the
		// row-building runnable above to have run first.
		refreshRankList();
	}
	
	// rebuilds the rank rows from the adapter inside the linear layout
	private void refreshRankList() {
		layout.post(new Runnable() {
			@Override
			public void run() {
				// Clearing first keeps a restart from showing each row twice.
				layout.removeAllViewsInLayout();

				final int count = adapter.getCount();
				for (int i = 0; i < count; i++) {
					// Passing no recycled view makes the adapter inflate a fresh view for every
					// row.
					final View view = adapter.getView(i, null, null);
					layout.addView(view);
				}
			}
		});
	}

	public void openRankDetail(final RankItem item) {
		final BaseFragment fragment = new BankInfoFragment();

		final Bundle args = new Bundle();
		// BankInfoFragment sends its request only when this id is above 0.
		args.putInt("id", item.achievedStatus);
		fragment.setArguments(args);

		((BaseGameActivity) getActivity()).replaceFragment(
				R.id.group_main_content, fragment, true, true);
		getBankActivity().hideLoading();
	}

}
