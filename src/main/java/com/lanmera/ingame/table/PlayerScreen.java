/*
 * Draws one seat's HUD for the table game, placing its chip group by seat and keeping a lazily
 * made animated bonus icon on the name badge. buildHeader sets the chip group's scale, layout and
 * start position once. relayoutChips later moves the same group by the same per-seat rules when
 * readiness changes. Player.notifyRoundResult shows the bonus icon when the seat is closed.
 */
package com.lanmera.ingame.table;

import com.badlogic.gdx.Gdx;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.game.table.core.SeatView;
import com.lanmera.d.board.GamePlayer;
import com.lanmera.app.ui.widget.anim.AnimatedActor;

public class PlayerScreen extends SeatView {

    /**
     * Created only on the first request to show it, so hiding before that does nothing.
     */
    private AnimatedActor bonusIcon;

    public PlayerScreen(GamePlayer cell) {
        super(cell);
    }

    public void setBonusIconVisible(boolean visible) {
        if (visible || bonusIcon != null) {
            if (bonusIcon == null) {
                createBonusIcon();
            }
            bonusIcon.setVisible(visible);
        }
    }

    /**
     * Uses regions split from the "ingame_cong_ico" sheet; the icon lives on nameBadge and moves
     * with it.
     */
    private void createBonusIcon() {
        bonusIcon = new AnimatedActor(.25f, resources.splitRegions("ingame_cong_ico", 1, 2));
        nameBadge.addActor(bonusIcon);
    }


    @Override
    protected void buildOverlay() {
        super.buildOverlay();
        setBonusIconVisible(false);
    }

    @Override
    protected void buildHeader() {
        super.buildHeader();
        getChipGroup().setAlign((byte) 1);
        if (getPlayer().isCurrentSeat()) {
            // di is the width left to the right of the own seat after 1.3 seat widths. Example:
            // screen 1280, seat x 200, width 100 gives di 950, so tx = 110 + 475 = 585, centering
            // the chips in that gap.
            float di = (Gdx.graphics.getWidth() - (getLayout().getLoader().getOwnSeatPosition().x + getWidth() * 1.3f));
            float tx = getWidth() * 1.1f + di / 2;
            getChipGroup().setPosition((int) tx, (int) (nameBadge.getY() + ScreenScale.smallCardHeight / 2));
            getChipGroup().setLayoutMode((byte) 1);
            getChipGroup().setOrder((byte) 1);
            getChipGroup().setAutoFit(true);
            // Auto-fit with a fit length of di keeps the chip row inside the free width.
            getChipGroup().setFitLength(di);
        } else {
            getChipGroup().setCardScale(0.6f);
            getChipGroup().setAlign((byte) 1);
            // goal is the off-screen push: a quarter of a small card height times the 0.6 chip
            // scale, e.g. height 120 gives 18.
            float goal = ScreenScale.smallCardHeight / 4 * 0.6f;
            float x = Gdx.graphics.getWidth();
            float y = Gdx.graphics.getHeight();
            // Positions 1, 7, 3 and 5 put the chips at the middle of the bottom, left, right and
            // top screen edges, pushed out by goal; any other position keeps its defaults.
            if (getSeatInfo().seatPosition == 1) {
                getChipGroup().setLayoutMode((byte) 1);
                getChipGroup().setOrder((byte) 1);
                getChipGroup().setOffset(0.0f);
                getChipGroup().setAbsolutePosition(x / 2, -goal);
            } else if (getSeatInfo().seatPosition == 7) {
                getChipGroup().setLayoutMode((byte) 0);
                getChipGroup().setOrder((byte) 1);
                getChipGroup().setOffset(-90.0f);
                getChipGroup().setAbsolutePosition(-goal, y / 2);
            } else if (getSeatInfo().seatPosition == 3) {
                getChipGroup().setLayoutMode((byte) 0);
                getChipGroup().setOrder((byte) 2);
                getChipGroup().setOffset(90.0f);
                getChipGroup().setAbsolutePosition(goal + x, y / 2);
            } else if (getSeatInfo().seatPosition == 5) {
                getChipGroup().setLayoutMode((byte) 1);
                getChipGroup().setOrder((byte) 2);
                getChipGroup().setOffset(180.0f);
                getChipGroup().setAbsolutePosition(x / 2, goal + y);
            }
        }
    }

    @Override
    public void relayoutChips() {
        // place the chip group next to the seat's screen edge
        float goal;
        // Once the chip group reports all ready, goal drops to 0 so the chips sit exactly on the
        // edge instead of past it.
        if (getChipGroup().isAllReady()) {
            goal = 0.0f;
        } else {
            goal = ScreenScale.smallCardHeight / 4 * 0.6f;
        }
        float x = Gdx.graphics.getWidth();
        float y = Gdx.graphics.getHeight();
        // Position 1 is skipped for the current seat because buildHeader placed its chips beside
        // the seat instead of at an edge.
        if (!getAccount().isCurrentSeat() && getSeatInfo().seatPosition == 1) {
            getChipGroup().setAbsolutePosition(x / 2, -goal);
        } else if (getSeatInfo().seatPosition == 7) {
            getChipGroup().setAbsolutePosition(-goal, y / 2);
        } else if (getSeatInfo().seatPosition == 3) {
            getChipGroup().setAbsolutePosition(goal + x, y / 2);
        } else if (getSeatInfo().seatPosition == 5) {
            getChipGroup().setAbsolutePosition(x / 2, goal + y);
        }
    }

}
