/*
 * Play screen for the bonus variant that uses a BonusLayer and adds two text buttons carrying
 * codes 500 and 501, the same codes BonusPiece.handleAction dispatches.
 */
package com.lanmera.table.bonus;

import com.badlogic.gdx.Gdx;
import com.fentalix.xgame.LocaleManager;
import com.lanmera.d.board.BaseBoard;
import com.lanmera.table.play.PlayScreen;

import gp.gamedanhbaimega68.gma576.R;

public class BonusScreen extends PlayScreen {
	/**
	 * Half the screen height, computed once when the class loads.
	 */
	public static final float centerY2 = Gdx.graphics.getHeight()/2;

	@Override
    public BaseBoard createController() {
        return new BonusLayer();
    }

    @Override
    protected void addSeatPanel() {
        super.addSeatPanel();
        actionBar.addTextButton(LocaleManager.getString(R.string.bao_xam), 3, 500);
        actionBar.addTextButton(LocaleManager.getString(R.string.bo_bao), 5, 501);
    }

   /**
    * Moves the own-card group to centerX and centerY2; BonusLayer calls this before showing a hint
    * pile.
    */
   public void initCardGroup(){
       ownCards.setPosition(centerX,centerY2);
   }
}
