/*
 * Lists ItemSlot offers in a ListView, each row showing the cost and gain amounts and a buy
 * button. getView inflates a row only when none is recycled, caches its views in a
 * ChargingCoinHolder kept as the row tag, and wires the button at that time. Tapping the button
 * checks the player's score of type 1 against the slot's gain. It then either shows an info dialog
 * or opens ConfirmBuyCoinDialog with the slot.
 */
package com.lanmera.outgame.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lanmera.common.text.NumberFormatter;
import com.lanmera.e.playercontrol.model.ItemSlot;
import com.lanmera.net.ServiceHub;
import com.lanmera.outgame.dialog.ConfirmBuyCoinDialog;
import com.lanmera.outgame.dialog.InfoDialog2;
import com.lanmera.outgame.util.AppUtils;
import com.lanmera.util.ScoreHelper;

import gp.gamedanhbaimega68.gma576.R;

import java.util.List;

public class ChargingCoinAdapter extends ArrayAdapter<ItemSlot> {
    Context context;

    private List<ItemSlot> items;

    private ChargingCoinHolder holder;

    /**
     * The same list goes to ArrayAdapter and to items, so getCount and getView read the list the
     * base class was given.
     */
    public ChargingCoinAdapter(final Context c, final List<ItemSlot> prices) {
        super(c, 0, prices);
        this.context = c;
        this.items = prices;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final ItemSlot item = items.get(position);
        View rowView = convertView;
        // Views are looked up and the button is wired only for a freshly inflated row; recycled
        // rows reuse the holder stored in their tag.
        if (convertView == null) {
            holder = new ChargingCoinHolder(this);
            final LayoutInflater inflater = LayoutInflater.from(context);
            rowView = inflater.inflate(R.layout.item_charging_buy_coin_list, null);
            holder.coinAmount = (TextView) rowView.findViewById(R.id.dialog_charging_coin_amount);
            holder.goldAmount = (TextView) rowView.findViewById(R.id.dialog_charging_gold_amount);
            holder.buyButton = (Button) rowView.findViewById(R.id.dialog_charging_buy_button);
            // setTouchAction runs the given Runnable when the button is touched, using this
            // adapter's context for the dialogs it opens.
            AppUtils.setTouchAction(getContext(), holder.buyButton, new Runnable() {
                @Override
                public void run() {
                    final String message = getContext().getString(R.string.confirm_buy_xcoin,
                            item.cost, item.gain);

                    // score type 1 holds the player's xgold
                    long xgold = ScoreHelper.readScoreByType(ServiceHub.getInstance().getBus()
                            .getScores(), 1);
                    // For example, a score of 500 against a gain of 1000 shows the not-enough
                    // message with both numbers and returns before any purchase dialog opens.
                    if (xgold < item.gain) {
                        String msg = getContext().getString(R.string.not_enough_xgold_to_buy_xcoin, xgold, item.gain);
                        InfoDialog2.show2(getContext(), msg);
                        return;
                    }

                    new ConfirmBuyCoinDialog(context, message, item).show();
                }

            });
            rowView.setTag(holder);
        }

        // Re-read from the tag so the holder matches this row, whether it was just inflated or
        // recycled.
        holder = (ChargingCoinHolder) rowView.getTag();
        // cost fills the coin text and gain the gold text, each passed through NumberFormatter
        // with 7.
        holder.coinAmount.setText(NumberFormatter.format(item.cost, 7));
        holder.goldAmount.setText(NumberFormatter.format(item.gain, 7));

        return rowView;
    }
}
