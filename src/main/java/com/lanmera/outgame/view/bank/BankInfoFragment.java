/*
 * Shows the details of one bank rank as ten text lines. onStart reads the id argument, set by
 * AccountRankFragment.openRankDetail, and asks the tutorial service for that rank's info only when
 * the id is above 0. onItemSelected receives a StatRecord and rebuilds the list, showing the
 * khong_gioi_han text for a missing limit or bonus.
 */
package com.lanmera.outgame.view.bank;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanmera.common.text.NumberFormatter;
import com.lanmera.net.ServiceHub;
import com.lanmera.wire.model.StatRecord;

import gp.gamedanhbaimega68.gma576.R;

public class BankInfoFragment extends BankBaseFragment {

    private ListView listView;

    GroupAdapter adapter;

    private View rootView;

    private int accountId;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bank_list_info, container, false);
        initViews();

        return rootView;
    }

    @Override
    public void initViews() {
        listView = (ListView) rootView.findViewById(R.id.bank_list_info);
        adapter = new GroupAdapter(BankInfoFragment.this, getActivity());
        listView.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A missing key gives 0, and an id of 0 or below sends no request, so the list stays
        // empty.
        this.accountId = getArguments().containsKey("id") ? getArguments().getInt("id") : 0;

        if (accountId > 0) {
            ServiceHub.getInstance().getTutorial().requestBankInfo(accountId);
        }
    }

    @Override
    public void onItemSelected(final StatRecord model) {
        // Posted to the UI thread's queue; clearing first replaces the lines rather than appending
        // when a second record arrives.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                adapter.clear();
                final String none = getActivity().getString(R.string.khong_gioi_han);

                // Lines follow a fixed order: label, ratio, level, score, min value, count, max
                // value, limit, bonus and step, with numeric amounts passed through
                // NumberFormatter.
                adapter.add(getActivity().getString(R.string.hang_label, model.getLabel()));

                adapter.add(getActivity().getString(R.string.phi_chuyen_xcoin_label,
                        model.getRatio()));

                adapter.add(getActivity().getString(R.string.thuong_nang_cap_thanh_cong_label,
                        model.getLevel()));

                adapter.add(getActivity().getString(R.string.so_xcoin_nho_nhat_trong_1_lan_chuyen_label,
                        NumberFormatter.format(model.getScore())));

                adapter.add(getActivity().getString(R.string.so_xcoin_thuong_hang_ngay_1h_choi_label,
                        NumberFormatter.format(model.getMinValue())));

                adapter.add(getActivity().getString(R.string.so_xcoin_thuong_hang_ngay_toi_da_label,
                        NumberFormatter.format(model.getCount())));

                adapter.add(getActivity().getString(R.string.so_xcoin_thuong_hang_thang_cho_1h_choi_label,
                        NumberFormatter.format(model.getMaxValue())));

                // A null limit, like a null bonus below, shows the none text instead of a number.
                adapter.add(getActivity().getString(R.string.tong_so_xcoin_duoc_rut_toi_da_1_ngay_label,
                        (model.getLimit() != null) ? NumberFormatter.format(model.getLimit().intValue())
                                : none));

                adapter.add(getActivity().getString(R.string.tong_so_xcoin_duoc_chuyen_toi_da_1_ngay_label,
                        (model.getBonus() != null) ? NumberFormatter.format(model.getBonus().intValue())
                                : none));

                adapter.add(getActivity().getString(R.string.ty_le_thuong_theo_xcoin_da_nap_label,
                		model.getStep()));
            }
        });
    }
}
