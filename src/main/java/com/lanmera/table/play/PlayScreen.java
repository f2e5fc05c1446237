/*
 * Table screen whose createController supplies a PlayLayer.
 */
package com.lanmera.table.play;

import com.lanmera.d.board.BaseBoard;
import com.lanmera.table.base.TableScreen;

public class PlayScreen extends TableScreen {

	@Override
    public BaseBoard createController() {
        return new PlayLayer();
    }
}
