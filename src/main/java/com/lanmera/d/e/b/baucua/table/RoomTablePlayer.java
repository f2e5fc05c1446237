/*
 * Seat model that builds the point text for a hand and shows the seat with a PlayerSeatPanel.
 */
package com.lanmera.d.e.b.baucua.table;

import com.fentalix.xgame.LocaleManager;
import com.lanmera.d.board.BaseBoard;
import com.lanmera.game.table.card.Card;
import com.lanmera.game.table.card.CardPile;
import com.lanmera.ui.table.hud.PlayerSeat;
import com.lanmera.d.e.b.baucua.ThreeCardGame;

import gp.gamedanhbaimega68.gma576.R;

public class RoomTablePlayer extends ThreeCardGame {

	public RoomTablePlayer(BaseBoard board) {
		super(board);
	}

	@Override
	public String formatPoints(CardPile cardPile) {
		String description = "";
		// Stays true only while every card's rank is 11 or more; an empty pile leaves it true.
		boolean bailieng = true;
		int sum_point = 0;
		Card card;
		for (int i = 0; i < cardPile.size(); i++) {
			card = cardPile.getCardAt(i);
			// Ranks of 10 and above count as 10. Example: ranks 7, 12 and 5 sum to 22, which gives
			// 2 plus the nut text. Ranks 10, 13 and 11 sum to 30, which gives the bu text. Ranks
			// 11, 12 and 13 give the ba_tien text.
			sum_point += card.getRank() >= 10 ? 10 : card.getRank();
			if (card.getRank() < 11) {
				bailieng = false;
			}
		}

		if (bailieng) {
			description= LocaleManager.getString(R.string.ba_tien);
		} else {
			sum_point = sum_point % 10;
			if (sum_point == 0) {
				description= LocaleManager.getString(R.string.bu);
			} else {
				description= sum_point + " " + LocaleManager.getString(R.string.nut);
			}
		}
		return description;
	}

	@Override
	public PlayerSeat createView() {
		return new PlayerSeatPanel(this);
	}
}
