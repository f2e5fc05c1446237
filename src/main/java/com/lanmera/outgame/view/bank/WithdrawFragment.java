/*
 * Shows the player's daily withdrawal totals and balance, opens the withdrawal dialog, and fetches
 * withdrawal history. onCreateView wires the buttons and the info list through onExit. onStart
 * then loads the model from the arguments and fills the list through refreshInfo. The history
 * button's handler sets mode before page 1 is requested, and onRankList shows a reply only while
 * mode is set. onReport applies pendingAmount to the local totals on success and then clears it.
 */
package com.lanmera.outgame.view.bank;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.lanmera.common.format.NumberFormatter;
import com.lanmera.net.ServiceHub;
import com.lanmera.wire.model.BoolStringRecord;
import com.lanmera.wire.model.GameEventR;
import com.lanmera.wire.model.IntListRecord;
import com.lanmera.outgame.dialog.BankWithdrawDialog;
import com.lanmera.outgame.dialog.BankWithdrawHistoryDialog;
import com.lanmera.outgame.util.AppUtils;
import com.lanmera.outgame.util.SoundManager;

import gp.gamedanhbaimega68.gma576.R;

public class WithdrawFragment extends BankBaseFragment implements View.OnClickListener{
    //~ Static Initializers -----------------------------------------------------------------------------------

    static byte MODE_WITHDRAW = 1;
    private static byte MODE_NONE = 0;

    //~ Instance Initializers -----------------------------------------------------------------------------------
    private View rootView;
    private ListView listView;
    private WithdrawInfoAdapter adapter;
    private GameEventR model;
    /**
     * The amount onReport applies on success. In this class only setPendingAmount sets it, and
     * onReport resets it to 0.
     */
    private int pendingAmount;
    /**
     * Non-zero while a withdrawal history reply is awaited. It is cleared once onRankList shows
     * that reply.
     */
    byte mode;

    //~ Methods -----------------------------------------------------------------------------------
    @Override
    protected String getScreenName() {
        return "Withdrawal Info";
    }

    public void setPendingAmount(int pendingAmount) {
        this.pendingAmount = pendingAmount;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bank_withdrawal_fragment, container, false);
        onExit();
        return rootView;
    }

    @Override
    public void onExit() {
        final Button withdrawButton = (Button) rootView.findViewById(R.id.bank_withdrawal_button);
        final Button withdrawHistoryButton = (Button) rootView.findViewById(R.id.bank_withdrawal_history_button);

        AppUtils.setTouchAction(getActivity(), withdrawButton, new Runnable() {
            @Override
            public void run() {
                onClick(withdrawButton);
            }
        });

        AppUtils.setTouchAction(getActivity(), withdrawHistoryButton, new Runnable() {
            @Override
            public void run() {
                // mode is set here rather than in onClick, so only this touch path marks a history
                // reply as expected.
                mode = MODE_WITHDRAW;
                onClick(withdrawHistoryButton);
            }
        });

        adapter = new WithdrawInfoAdapter(this, getActivity());
        listView = (ListView) rootView.findViewById(R.id.bank_list_info);
        listView.setAdapter(adapter);
        listView.setItemsCanFocus(false);
    }

    @Override
    public void onClick(View view) {
        SoundManager.playButtonClick();
        switch (view.getId()) {
            case R.id.bank_withdrawal_button:
                // Without a model the button does nothing.
                if (model != null) {
                    int maxAmount = model.getBalance();
                    int remaining = model.getMaxWithdrawPerDay() - model.getWithdrawnToday();
                    // the amount offered is capped by the account balance
                    int amount = remaining;
                    // amount is the smaller of the day's remaining allowance and the balance.
                    // Example: a 100,000 cap with 30,000 withdrawn leaves 70,000, and with a
                    // 50,000 balance the dialog offers 50,000. No allowance left shows the daily
                    // limit message, and a zero balance shows the insufficient-balance message.
                    if (remaining >= maxAmount) {
                        amount = maxAmount;
                    }
                    if (remaining <= 0) {
                        getDialog().showMessage(getActivity().getString(R.string.ban_chi_duoc_rut, model.getMaxWithdrawPerDay()));
                    } else if (maxAmount <= 0 || amount <= 0) {
                        getDialog().showMessage(getActivity().getString(R.string.so_du_khong_du_de_rut));
                    } else {
                        new BankWithdrawDialog(this, amount).show();
                    }
                }
                break;
            case R.id.bank_withdrawal_history_button:
                getDialog().showLoading();
                ServiceHub.getInstance().getTutorial().requestWithdrawHistory(1);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The arguments must carry a serializable model under "model", because refreshInfo reads
        // it at once.
        model = (GameEventR) getArguments().getSerializable("model");

        refreshInfo();
    }

    final void refreshInfo() {
        // Rows are rebuilt from the model in this order: withdrawn today, daily cap, balance.
        adapter.clear();
        adapter.add(getActivity().getString(R.string.tong_so_xcoin_da_rut_trong_ngay_label, NumberFormatter.format(model.getWithdrawnToday())));
        adapter.add(getActivity().getString(R.string.tong_so_xcoin_da_rut_toi_da_trong_ngay_label, NumberFormatter.format(model.getMaxWithdrawPerDay())));
        adapter.add(getActivity().getString(R.string.so_du_tai_khoan_label, NumberFormatter.format(model.getBalance())));
    }

    @Override
    public void onRankList(final IntListRecord rankList) {
        if (mode != MODE_NONE) {
            // The history dialog is posted to the root view so it is built on the UI thread. mode
            // is cleared so later replies are ignored.
            hideLoading();
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    new BankWithdrawHistoryDialog(WithdrawFragment.this, rankList).show();
                }
            });
            mode = MODE_NONE;
        }
    }

    @Override
    public void onReport(BoolStringRecord report) {
        getDialog().hideLoading();
        if (report.isFlag()) {
            // The local totals are updated without new data: 30,000 withdrawn and a 50,000 balance
            // with 20,000 pending become 50,000 and 30,000. refreshInfo is then posted so the rows
            // redraw on the UI thread.
            model.setWithdrawnToday(model.getWithdrawnToday() + pendingAmount);
            model.setBalance(model.getBalance() - pendingAmount);
            listView.post(new Runnable() {
                @Override
                public void run() {
                    refreshInfo();
                }
            });
            getDialog().showMessage(getActivity().getString(R.string.withdrawal_xcoin_success));
        } else {
            getDialog().showMessage(report.getText());
        }
        // Cleared after every report so the same amount is not applied twice.
        pendingAmount = 0;
    }
}
