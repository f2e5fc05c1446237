/*
 * Table piece that uses a PlayView and, after the base round result, shows how many cards are
 * left.
 */
package com.lanmera.table.play;

import com.fentalix.xgame.LocaleManager;
import com.lanmera.d.board.BaseBoard;
import com.lanmera.game.table.card.CardPile;
import com.lanmera.table.base.TablePiece;
import com.lanmera.ui.table.hud.PlayerSeat;

import gp.gamedanhbaimega68.gma576.R;

public class PlayPiece extends TablePiece {
	public PlayPiece(BaseBoard controller) {
		super(controller);
	}

	@Override
	public PlayerSeat createView() {
		return new PlayView(this);
	}

	
	@Override
	public void notifyRoundResult(byte slot, byte outcome, byte finishKind) {
		super.notifyRoundResult(slot, outcome, finishKind);
		CardPile pile = getModel();
		// Shown for 5000 ms only at slot 0 with finishKind not 1 and a non-empty hand; for
		// example, 3 cards gives R.string.la with 3.
		boolean cntmau = (pile.size() > 0 && slot == 0
				&& (finishKind != 1));
		if (cntmau) {
			showValue(LocaleManager.getString(R.string.la, pile.size()), 5000L);
		}
	}

}
