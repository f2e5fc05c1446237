/*
 * Shows one text row per award sent by the server. onStart registers the page as a listener
 * through BankBaseFragment, shows the loading view and sends the request. The reply arrives in
 * onItemInfo, which replaces the rows on the UI thread.
 */
package com.lanmera.outgame.view.bank;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanmera.net.ServiceHub;
import com.lanmera.wire.model.CollectionRecord;

import gp.gamedanhbaimega68.gma576.R;

/**
 * Lists the account's awards (name and value per row) as the server sends them.
 */
public class AwardDrawInfoFragment extends BankBaseFragment {

    private View rootView;
    AccountInfoAdapter adapter;

    @Override
    protected String getScreenName() {
        return "Award Draw Info";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bank_list_info, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void initViews() {
        // The adapter is built here and kept in a field, because onItemInfo fills it later.
        adapter = new AccountInfoAdapter(this, getActivity());
        ((ListView) rootView.findViewById(R.id.bank_list_info)).setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        showLoading();
        ServiceHub.getInstance().getTutorial().requestMarchList();
    }

    @Override
    public void onItemInfo(final CollectionRecord record) {
        // Posting to the root view runs the update on the UI thread, where the adapter and the
        // loading view may be changed.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // Clearing first makes each reply replace the rows rather than add to them.
                // Entries at the same index in the two name lists form one row, so "Gold" and
                // "500" give "Gold: 500".
                adapter.clear();
                for (int i = 0; i < record.getIdCount(); i++) {
                    adapter.add(record.getFirstNames().get(i) + ": " + record.getSecondNames().get(i));
                }
            }
        });
    }
}
