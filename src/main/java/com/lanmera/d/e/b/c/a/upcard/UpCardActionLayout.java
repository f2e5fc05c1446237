/*
 * A seat view that places the card group to the right of the name badge: the local seat at scale
 * 0.8 with selection off, and other seats at 0.6 with a different align and layout mode.
 */
package com.lanmera.d.e.b.c.a.upcard;

import com.lanmera.app.assets.ScreenScale;
import com.lanmera.d.board.GamePlayer;
import com.lanmera.game.room.cards.table.betting.lieng.LiengSeatView;

public class UpCardActionLayout extends LiengSeatView {

	public UpCardActionLayout(GamePlayer cell) {
		super(cell);
	}

	@Override
	protected void buildHeader() {
		if (getAccount().isCurrentSeat()) {
			
			getChipGroup().setAlign((byte) 0);
			getChipGroup().setLayoutMode((byte) 1);
			getChipGroup().setOrder((byte) 1);
			getChipGroup().setCardScale(0.8f);
			getChipGroup().setSelectable(false);
			
			// Both coordinates are truncated. The y centers the row on the top edge of moneyLabel.
			getChipGroup().setPosition((int) (nameBadge.getX() + nameBadge.getWidth() + 5 * ScreenScale.uniformScale),
					(int) (moneyLabel.getY() + moneyLabel.getHeight() - getChipGroup().getItemHeight() / 2f));

		} else {
			getChipGroup().setAlign((byte) 3);
			getChipGroup().setLayoutMode((byte) 0);
			getChipGroup().setOrder((byte) 1);
			getChipGroup().setCardScale(0.6f);
			// Other seats shift right by half an item width and sit with their base on the top of
			// moneyLabel.
			getChipGroup().setPosition((int) (nameBadge.getX() + nameBadge.getWidth() + getChipGroup().getItemWidth() / 2f + 5 * ScreenScale.uniformScale),
					(int) (moneyLabel.getY() + moneyLabel.getHeight()));
		}
	}
}
