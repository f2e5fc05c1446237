/*
 * Shows the given message with yes and no buttons. Yes sends the pack's kind through the analytics
 * service's sendBroadcastCode and closes; no only closes.
 */
package com.lanmera.outgame.dialog;

import android.content.Context;
import android.widget.TextView;

import com.lanmera.e.playercontrol.model.ItemSlot;
import com.lanmera.net.ServiceHub;

import gp.gamedanhbaimega68.gma576.R;

/**
 * Asks before exchanging xgold for an xcoin pack; the answer comes to the charging dialog.
 */
public class ConfirmBuyCoinDialog extends BaseDialog {
    private final ItemSlot item;

    public ConfirmBuyCoinDialog(Context context, String message, ItemSlot item) {
        super(context, context.getString(R.string.buy_coin));
        this.item = item;
        inflateContent(R.layout.dialog_content_info);
        ((TextView) findViewById(R.id.dialog_content_info_view)).setText(message);
        setButtonTextRes(R.string.yes, R.string.no);
    }

    @Override
    protected void onPositiveAction() {
        // Only item.kind goes out; no other part of the ItemSlot is used here.
        ServiceHub.getInstance().getAnalytics().sendBroadcastCode(item.kind);
        dismiss();
    }

    @Override
    protected void onNegativeAction() {
        dismiss();
    }
}
