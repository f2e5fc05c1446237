/*
 * Bank home screen: a list of module cells backed by BankHomeAdapter, whose taps go to
 * BankActivity.onItemClick. Replies to those modules come back as listener callbacks and open the
 * matching page on the UI thread, with the reply as its model. A successful failure-info reply
 * opens TransferFragment, a successful win reply opens WithdrawFragment, and any troop-info reply
 * opens AccountRankFragment. Unsuccessful replies show their message instead.
 */
package com.lanmera.outgame.view.bank;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanmera.net.notify.model.WinInfo;
import com.lanmera.wire.model.BoolStringValue;
import com.lanmera.wire.model.FailureInfo;
import com.lanmera.wire.model.ListRecord;

import gp.gamedanhbaimega68.gma576.R;

/**
 * Bank home: the module cells (BankHomeAdapter) whose taps go to BankActivity.onItemClick, and the
 * pages opened by the replies to those requests. Started with a "viewType" argument it opens that
 * module at once.
 */
public class BankGridFragment extends BankBaseFragment {

    private View rootView;
    /**
     * Set once the viewType argument has been acted on, so a later onStart, such as one after
     * coming back from another screen, does not open the module again.
     */
    private boolean opened;

    @Override
    protected String getScreenName() {
        return "Bank";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bank_list_info, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void initViews() {
        ListView grid = (ListView) rootView.findViewById(R.id.bank_list_info);
        grid.setAdapter(new BankHomeAdapter(this, getActivity(), getBankActivity()));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Checks for the key itself, since getInt would return 0 for a missing key and open module
        // 0.
        if (!opened && getArguments() != null && getArguments().containsKey("viewType")) {
            opened = true;
            getBankActivity().onItemClick(getArguments().getInt("viewType"));
        }
    }

    @Override
    public void onFailure(final FailureInfo info) {
        // Posted so the fragment change or the message runs on the UI thread.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (info.isSuccess()) {
                    getBankActivity().showFragmentWithModel(new TransferFragment(), info);
                } else {
                    showResult(new BoolStringValue(false, info.getMessage()));
                }
            }
        });
    }

    @Override
    public void onWin(final WinInfo win) {
        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (win.isSuccess()) {
                    getBankActivity().showFragmentWithModel(new WithdrawFragment(), win);
                } else {
                    showResult(new BoolStringValue(false, win.getMessage()));
                }
            }
        });
    }

    @Override
    public void onTroopInfo(final ListRecord record) {
        rootView.post(new Runnable() {
            @Override
            public void run() {
                // There is no success check here: every troop-info reply opens the rank page.
                getBankActivity().showFragmentWithModel(new AccountRankFragment(), record);
            }
        });
    }
}
