/*
 * Builds a confirmation text from the item's name and one of its prices. Yes asks the AI
 * controller's sendBroadcast to buy the item by its id; either button closes the dialog.
 */
package com.lanmera.outgame.dialog;

import android.content.Context;
import android.widget.TextView;

import com.lanmera.net.ServiceHub;
import com.lanmera.net.event.data.PlayerInfo;

import gp.gamedanhbaimega68.gma576.R;

/**
 * Asks before buying one of a shop item; the server checks the balance and answers the store's
 * listeners.
 */
public class ConfirmBuyItemDialog extends BaseDialog {
    private final PlayerInfo item;

    public ConfirmBuyItemDialog(Context context, PlayerInfo item) {
        super(context, context.getString(R.string.chi_tiet_vat_pham));
        this.item = item;
        inflateContent(R.layout.dialog_content_info);
        // The first currency is shown when its price is above zero, otherwise the second. For
        // example, prices 0 and 500 show the second-currency label with 500.
        String price = item.getCurrency1Price() > 0
                ? context.getString(R.string.currency1_price_label, item.getCurrency1Price())
                : context.getString(R.string.currency2_price_label, item.getCurrency2Price());
        ((TextView) findViewById(R.id.dialog_content_info_view)).setText(
                context.getString(R.string.confirm_buy_item, item.getName(), price));
        setButtonTextRes(R.string.yes, R.string.no);
    }

    @Override
    protected void onPositiveAction() {
        // The quantity is fixed at one, passed as a short.
        ServiceHub.getInstance().getAiController().sendBroadcast(item.getId(), (short) 1);
        dismiss();
    }

    @Override
    protected void onNegativeAction() {
        dismiss();
    }
}
