/*
 * Shows the player's daily transfer limits, opens the transfer dialog, and fetches sent or
 * received transfer history. onCreateView inflates the layout and calls onExit to wire the buttons
 * and the info list. onStart then reads the limits model from the arguments and fills the list
 * through pollNext. History requests set mode before asking for page 1, and onRankList shows a
 * reply only while mode is set. requestTransfer keeps the amount in pendingAmount until onStatus
 * adds it to the day's total on success.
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
import com.lanmera.wire.model.BoolStringValueWithDefault;
import com.lanmera.wire.model.FailureInfo;
import com.lanmera.wire.model.IntListRecord;
import com.lanmera.outgame.dialog.BankHistoryDialog2;
import com.lanmera.outgame.dialog.BankTransferDialog;
import com.lanmera.outgame.util.AppUtils;
import com.lanmera.outgame.util.SoundManager;

import gp.gamedanhbaimega68.gma576.R;

public class TransferFragment extends BankBaseFragment implements View.OnClickListener{
    //~ Static Initializers -----------------------------------------------------------------------------------
    public static byte MODE_NONE = 0;

    /**
     * MODE_TRANSFER and MODE_RECEIVE tell onRankList which history a reply belongs to. MODE_NONE
     * means no history request is waiting.
     */
    public static byte MODE_TRANSFER = 1;

    public static byte MODE_RECEIVE = 2;

    //~ Instance Initializers -----------------------------------------------------------------------------------
    private View rootView;

    private ListView listView;

    private TransferInfoAdapter adapter;

    private FailureInfo model;

    /**
     * The amount of the transfer in progress. onStatus adds it to the transferred total on success
     * and resets it to 0 in either case.
     */
    private int pendingAmount;

    private byte mode;


    //~ Methods -----------------------------------------------------------------------------------
    @Override
    protected String getScreenName() {
        return "Transfer Info";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bank_transfer_fragment, container, false);
        // Must run after rootView is set, since every lookup goes through it. onStart depends on
        // the adapter created here.
        onExit();
        return rootView;
    }

    @Override
    public void onExit() {
        final Button transferButton = (Button) rootView.findViewById(R.id.bank_transfer_button);
        final Button transferHistoryButton = (Button) rootView.findViewById(R.id.bank_transfer_history_button);
        final Button receiveHistoryButton = (Button) rootView.findViewById(R.id.bank_receive_history_button);

        AppUtils.setTouchAction(getActivity(), transferButton, new Runnable() {
            @Override
            public void run() {
                onClick(transferButton);
            }
        });

        AppUtils.setTouchAction(getActivity(), transferHistoryButton, new Runnable() {
            @Override
            public void run() {
                onClick(transferHistoryButton);
            }
        });

        AppUtils.setTouchAction(getActivity(), receiveHistoryButton, new Runnable() {
            @Override
            public void run() {
                onClick(receiveHistoryButton);
            }
        });

        adapter = new TransferInfoAdapter(this, getActivity());
        listView = (ListView) rootView.findViewById(R.id.bank_list_info);
        listView.setAdapter(adapter);
        listView.setItemsCanFocus(false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The arguments must carry a serializable limits model under "model", because pollNext
        // reads it straight away.
        model = (FailureInfo) getArguments().getSerializable("model");
        pollNext();
    }

    final void pollNext() {
        adapter.clear();
        adapter.add(getActivity().getString(R.string.tong_so_xcoin_da_chuyen_trong_ngay, NumberFormatter.format(model.getTransferredToday())));
        adapter.add(getActivity().getString(R.string.so_xcoin_toi_thieu_trong_1_lan_chuyen, NumberFormatter.format(model.getMinTransfer())));
        adapter.add(getActivity().getString(R.string.so_xcoin_toi_da_duoc_chuyen_trong_ngay, NumberFormatter.format(model.getMaxTransferPerDay())));
        // The fee is passed unformatted, unlike the three amounts above.
        adapter.add(getActivity().getString(R.string.phi_chuyen_xcoin_label, model.getTransferFee()));
    }

    @Override
    public void onStop() {
        super.onStop();
        // The transfer dialog is released whenever the fragment stops, as it also is after a
        // successful transfer.
        BankTransferDialog.release();
    }

    @Override
    public void onClick(View view) {
        SoundManager.playButtonClick();
        switch (view.getId()) {
            case R.id.bank_transfer_button:
                // what is still allowed to be transferred today
                int maxAmount = model.getMaxTransferPerDay() - model.getTransferredToday();
                // Example: a 50,000 daily cap with 45,000 sent leaves 5,000. That is below a
                // 10,000 minimum, so the minimum message shows. With 50,000 sent, 0 is left and
                // the daily cap message shows instead. With 20,000 sent, 30,000 is left and
                // becomes the dialog's upper bound.
                if (maxAmount >= model.getMinTransfer()) {
                    new BankTransferDialog(this, maxAmount, model.getMinTransfer()).show();
                } else if (maxAmount <= 0) {
                    getDialog().showMessage(getActivity().getString(R.string.ban_khong_duoc_chuyen_qua, model.getMaxTransferPerDay()));
                } else {
                    getDialog().showMessage(getActivity().getString(R.string.so_tien_con_lai_duoc_chuyen_phai_lon_hon, model.getMinTransfer()));
                }

                break;
            case R.id.bank_transfer_history_button:
                // mode is set before the request so onRankList can match the reply. Page 1 is
                // requested.
                mode = MODE_TRANSFER;
                showLoading();
                ServiceHub.getInstance().getTutorial().requestTransferHistory(1);
                break;
            case R.id.bank_receive_history_button:
                mode = MODE_RECEIVE;
                showLoading();
                ServiceHub.getInstance().getTutorial().requestReceiveHistory(1);
                break;
            default:
                mode = MODE_NONE;
        }
    }

    public void requestTransfer(String name, int amount, String password) {
        showLoading();
        // Stored before the request is sent so onStatus can apply it when the status arrives.
        pendingAmount = amount;
        ServiceHub.getInstance().getTutorial().transfer(name, amount, password);
    }

    @Override
    public void onRankList(final IntListRecord rankList) {
        if (MODE_NONE != mode) {
            hideLoading();
            // The flag is captured before mode is cleared below, because the posted dialog is
            // built later on the UI thread.
            final boolean isTransfer = mode == MODE_TRANSFER;

            rootView.post(new Runnable() {
                @Override
                public void run() {
                    new BankHistoryDialog2(TransferFragment.this, rankList, isTransfer).show();
                }
            });
            mode = MODE_NONE;
        }
    }

    @Override
    public void onStatus(BoolStringValueWithDefault status) {
        hideLoading();
        if (status.isFlag()) {
            getDialog().showMessage(getActivity().getString(R.string.so_xcoin_da_chuyen_thanh_cong));
            // Updating the local total lets the next transfer click compute a smaller allowance
            // without new data. For example, 20,000 sent plus 5,000 pending gives 25,000.
            model.setTransferredToday(model.getTransferredToday() + pendingAmount);
            // pollNext is posted to the list view so the rows are rebuilt on the UI thread.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    pollNext();
                }
            });
            BankTransferDialog.release();
        } else {
            getDialog().showMessage(status.getText());
        }
        pendingAmount = 0;
    }
}
