/*
 * Chip-showing view for Lieng seats; it adds nothing to the ChipView behaviour it inherits.
 */
package com.lanmera.game.room.cards.table.betting.lieng;

import com.lanmera.d.board.GamePlayer;
import com.lanmera.game.play.table.core.bet.ChipView;

public class LiengSeatView extends ChipView {
    public LiengSeatView(GamePlayer seat) {
        super(seat);
    }
}
