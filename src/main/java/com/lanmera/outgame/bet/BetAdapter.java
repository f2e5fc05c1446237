/*
 * Supplies a spinner with minimum-bet choices. The constructor picks one of three fixed bet tables
 * by maLoai and wraps each amount in a MinBetItem, and the adapter then serves those items. The
 * closed view shows a fixed label until setShowAmounts(true) switches it to the formatted amount,
 * while the drop-down rows always show amounts. updateItems can replace or extend the list
 * afterwards.
 */
package com.lanmera.outgame.bet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanmera.core.util.NumberFormatter;
import com.lanmera.outgame.view.game.MinBetItem;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;
import java.util.List;

public class BetAdapter extends BaseAdapter {

    /**
     * SMALL_BETS ends at 500, where MEDIUM_BETS starts, and MEDIUM_BETS ends at 5000, where
     * LARGE_BETS starts, so neighbouring tables share one amount.
     */
    public static final int[] SMALL_BETS = new int[] { 5, 10, 100, 200, 300, 400, 500 };
    public static final int[] MEDIUM_BETS = new int[] { 500, 1000, 1500, 2000, 2500, 3000, 3500, 4000, 4500, 5000 };
    public static final int[] LARGE_BETS = new int[] { 5000, 10000, 15000, 20000, 25000, 30000, 35000, 40000, 45000, 50000 };
    private LayoutInflater inflater;
    private int[] bets;
    private boolean showAmounts = false;
    /**
     * Backs getCount, getItem and both view methods. It holds one item per bet from the chosen
     * table until updateItems changes it.
     */
    List<MinBetItem> items;

    public BetAdapter(Context context, int maLoai) {
        inflater = LayoutInflater.from(context);
        bets = getBetsFor(maLoai);

        items = new ArrayList<MinBetItem>();
        for (int bet : bets) {
            MinBetItem item = new MinBetItem();
            item.minBet = bet;

            items.add(item);
        }
    }

    /**
     * Does not call notifyDataSetChanged, so a spinner already showing this adapter needs a
     * separate notify to redraw. With replace false, the new items are appended after the current
     * ones, duplicates included.
     */
    public void updateItems(List<MinBetItem> items, boolean replace) {
        if (replace) {
            this.items.clear();
        }

        this.items.addAll(items);
    }

    /**
     * Only 2 and 3 select other tables; every other value, including 0 and negatives, falls back
     * to SMALL_BETS. For example, maLoai 2 yields the ten amounts 500 to 5000. The shared static
     * array itself is returned, so writing into it changes the table for every caller.
     */
    public static int[] getBetsFor(int maLoai) {
        int[] bets = SMALL_BETS;
        if (maLoai == 2) {
            bets = MEDIUM_BETS;
        }
        else if (maLoai == 3) {
            bets = LARGE_BETS;
        }
        return bets;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position ) {
        return getBetItem(position);
    }

    public MinBetItem getBetItem(int position ) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position ) {
        return position;
    }

    @Override
    public View getView(int position , View convertView, ViewGroup parent ) {
        if (convertView == null ) {
            // Rows are inflated without a parent and reused through convertView, so each call must
            // overwrite the text.
            convertView = inflater.inflate(R.layout.view_spinner_min_bet, null );
        }

        TextView tvTienCuoc = (TextView) convertView.findViewById(R.id.tiencuoc_edit);
        // A placeholder label is shown until amounts are enabled
        if (!showAmounts) {
            tvTienCuoc.setText("Tiền cược");
        }
        else {
            tvTienCuoc.setText(NumberFormatter.format(items.get(position).minBet, 9000));
        }

        return convertView;
    }

    /**
     * notifyDataSetChanged makes the spinner call getView again, so the closed view switches
     * between the label and the amount.
     */
    public void setShowAmounts(boolean showAmounts) {
        this.showAmounts = showAmounts;
        notifyDataSetChanged();
    }

    @Override
    public View getDropDownView(int position , View convertView, ViewGroup parent ) {
        if (convertView == null ) {
            convertView = inflater.inflate(R.layout.view_spinner_min_bet, null );
        }
        TextView tvTienCuoc = (TextView) convertView.findViewById(R.id.tiencuoc_edit);
        tvTienCuoc.setText(NumberFormatter.format(items.get(position).minBet, 9000));
        return convertView;
    }

}
