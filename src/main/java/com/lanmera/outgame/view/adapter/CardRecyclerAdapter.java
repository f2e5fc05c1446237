/*
 * Shows a list of TroopInfo entries in a RecyclerView, one CardViewHolder per row, and maps a
 * numeric card index to an icon drawable. onCreateViewHolder inflates the row layout.
 * onBindViewHolder looks the entry up by position and hands it to the holder's bind, which calls
 * the static getCardIcon.
 */
package com.lanmera.outgame.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lanmera.e.playercontrol.model.TroopInfo;

import gp.gamedanhbaimega68.gma576.R;

import java.util.List;

public class CardRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Both getItemCount and onBindViewHolder read this list, so it must be set before the
     * RecyclerView asks for rows; it is assigned outside this class.
     */
    List<TroopInfo> items;

    private TroopInfo getItem(final int i) {
        return items.get(i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int position) {
        final View view = View.inflate(parent.getContext(), R.layout.apdater_nap_the_card_item, null);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast has no check, so onCreateViewHolder must keep returning CardViewHolder.
        final CardViewHolder holder2 = (CardViewHolder) holder;
        final TroopInfo item = getItem(position);
        holder2.bind(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Indices 1 to 4 each select one drawable. Any other value, including 0 or a negative, falls
     * through the switch and returns 0; for example, 7 gives 0.
     */
    public static int getCardIcon(final int cardIndex) {
    	int cardIcon = 0;

        switch (cardIndex) {
	        case 1:
	            cardIcon = R.drawable.ico_card_viettel;
	            break;
	        case 2:
	            cardIcon = R.drawable.ico_card_mobiphone;
	            break;
	        case 3:
	            cardIcon = R.drawable.ico_card_vinaphone;
	            break;
	        case 4:
	            cardIcon = R.drawable.ico_card_fptgate;
	            break;
        }

        return cardIcon;
    }
}
