/*
 * Callback through which a card picker reports the card the user tapped.
 */
package com.lanmera.topup.dialog;

import com.lanmera.e.playercontrol.model.TroopInfo;

public interface CardSelectListener
{
	void onCardSelected(TroopInfo card);
}
