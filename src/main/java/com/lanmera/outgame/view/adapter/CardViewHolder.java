/*
 * Holds the title and icon views of one card row and fills them from a TroopInfo, using
 * CardRecyclerAdapter.getCardIcon for the image.
 */
package com.lanmera.outgame.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmera.e.playercontrol.model.TroopInfo;

import gp.gamedanhbaimega68.gma576.R;

public class CardViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;

    public ImageView iconView;

    public TroopInfo card;

    public CardViewHolder(final View itemView) {
        super(itemView);

        this.titleView = (TextView) itemView.findViewById(R.id.textview_title);
        this.iconView = (ImageView) itemView.findViewById(R.id.imageview_icon);
    }

    /**
     * A result of 0 means no icon, so the image is cleared; without that, a recycled holder would
     * keep the previous card's icon.
     */
    public void bind(final TroopInfo card) {
        this.card = card;
        titleView.setText(card.name);

        final int cardIcon = CardRecyclerAdapter.getCardIcon(card.index);
        if (cardIcon == 0) {
            iconView.setImageBitmap(null);
        } else
            iconView.setImageResource(cardIcon);
    }
}
