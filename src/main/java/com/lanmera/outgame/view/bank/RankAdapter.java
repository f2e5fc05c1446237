/*
 * Shows each RankItem as one multi-line TextView: the title, then the three requirement texts,
 * each followed by the player's progress percent. The row is bold when the item's status equals
 * its own id. A tap on a row opens that rank in the owning AccountRankFragment.
 */
package com.lanmera.outgame.view.bank;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Rank rows: name (bold for the player's own rank) and each requirement with the player's
 * progress; a tap opens the rank's details.
 */
class RankAdapter extends ArrayAdapter<RankItem> {
    final AccountRankFragment owner;

    RankAdapter(AccountRankFragment owner, Context context) {
        super(context, android.R.layout.simple_list_item_1);
        this.owner = owner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RankItem item = getItem(position);
        // A TextView convertView is reused; its text, typeface and click listener are all set
        // again below, so nothing from the old row carries over.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
        // info1 is paired with chargePercent, info2 with levelPercent and info3 with monthPercent.
        // For example, title "Gold", info1 "Charge 100" and chargePercent 40 give the lines "Gold"
        // and "Charge 100 (40%)".
        view.setText(item.title + "\n" + item.info1 + " (" + item.chargePercent + "%)\n"
                + item.info2 + " (" + item.levelPercent + "%)\n"
                + item.info3 + " (" + item.monthPercent + "%)");
        view.setTypeface(null, item.status == item.achievedStatus ? Typeface.BOLD : Typeface.NORMAL);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                owner.openRankDetail(item);
            }
        });
        return view;
    }
}
