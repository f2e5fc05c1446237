/*
 * Builds the three-card table's on-screen controls and its deal animation. addSeatPanel puts the
 * bet, reveal and down buttons plus the huc and ke toggle buttons on the action bar, and onResize
 * clears both toggles. animateCards gathers every seat's cards at the screen centre and deals them
 * out seat by seat. createController supplies the PlayTableScene that ThreeCardGame casts its
 * board to.
 */
package com.lanmera.d.e.b.baucua;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.fentalix.xgame.LocaleManager;
import com.lanmera.core.action.Interpolator2;
import com.lanmera.d.board.BaseBoard;
import com.lanmera.d.board.GamePlayer;
import com.lanmera.game.actor.CardActor;
import com.lanmera.game.actor.ShadowActor;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.friend.ui.ActionBar;
import com.lanmera.table.card.ArrangeGroup;
import com.lanmera.core.ui.widget.card.Card;
import com.lanmera.util2.SoundPlayer;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;

public class ThreeCardTableView extends ShadowActor {
    protected TextButton hucButton;
    protected TextButton keButton;

    @Override
    public BaseBoard createController() {
        return new PlayTableScene();
    }

    @Override
    protected void addSeatPanel() {
        super.addSeatPanel();
        // The last numbers, 509, 508 and 510, are the action codes that ThreeCardGame.handleAction
        // maps to showBetDialog, flipCards and forceDown.
        this.actionBar.addTextButton(LocaleManager.getString3(R.string.cuoc), 8, 509);
        this.actionBar.addTextButton(LocaleManager.getString3(R.string.lat_het), 8, 508);
        this.actionBar.addTextButton(LocaleManager.getString3(R.string.ha_bai), 8, 510);
        this.hucButton = this.actionBar.addStyledTextButton(LocaleManager.getString3(R.string.HUC), 6, 506, ActionBar.
                createStyle("3cay_huc_ke", "3cay_huc"));
        this.keButton = this.actionBar.addStyledTextButton(LocaleManager.getString3(R.string.KE), 7, 507, ActionBar.
                createStyle("3cay_huc_ke", "3cay_ke"));
        // The checked and checked-over states reuse the 3cay_huc and 3cay_ke patches, so a checked
        // toggle shows the same patch as its style name.
        final NinePatchDrawable huc = this.resources.makeNinePatchDrawable("3cay_huc", 10);
        final NinePatchDrawable ke = this.resources.makeNinePatchDrawable("3cay_ke", 10);
        this.hucButton.getStyle().checkedOver = huc;
        this.hucButton.getStyle().checked = huc;
        this.keButton.getStyle().checkedOver = ke;
        this.keButton.getStyle().checked = ke;
    }

    public void setHucChecked(boolean flag) {
        this.hucButton.setChecked(flag);
    }

    public void setKeChecked(boolean flag) {
        this.keButton.setChecked(flag);
    }

    @Override
    public void onResize() {
        super.onResize();
        this.setHucChecked(false);
        this.setKeChecked(false);
    }

    /**
     * Each seat's hand starts after a delay of 0.05 per seat index, and the third argument is 0.05
     * times the seat count. With 4 seats the delays are 0, 0.05, 0.1 and 0.15, and the third
     * argument is 0.2 for each. onFinish is handed to every seat's animation, not once for the
     * whole deal.
     */
    public void animateCards(final Runnable onFinish) {
        final ArrayList players = this.getTable().getSeats();
        final int playerCount = players.size();

        for (int i = 0; i < playerCount; ++i) {
            GamePlayer player = (GamePlayer) players.get(i);
            ArrangeGroup cards = ((CardActor) player).getModel().getView();
            cards.setVisible(true);
            float startX = ScreenScale.centerX - ScreenScale.smallCardWidth / 2.0F;
            float startY = ScreenScale.centerY - ScreenScale.smallCardHeight / 2.0F;

            // stack every card at the screen centre before dealing
            for (int c = 0; c < ((CardActor) player).getModel().size(); ++c) {
                Card card = ((CardActor) player).getModel().getCardAt(c).getView();
                card.setAbsolutePosition(startX, startY);
                card.setRotation(com.lanmera.game.table.core.SortableTable.defaultRotation);
                card.setScale(defaultScale);
            }

            float delay = (float) i * 0.05F;
            cards.animateWithCallbacks(true, delay, (float) this.getTable().getSeats().size() * 0.05F, (new Interpolator2() {
                @Override
                public boolean act(float delta) {
                    SoundPlayer.play("sound/audio_btn_click.mp3");
                    return true;
                }
            }), (Interpolator2) null, onFinish);
        }

    }
}
