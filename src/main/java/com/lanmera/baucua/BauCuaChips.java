/*
 * Draws a player's seat with an extra icon and, beside it, a column of small item icons, one per
 * bet unit. buildLayout must run before showChips or resetSeat, because its buildHeader call
 * creates the chip list and records the column's x and top edge. showChips first clears the
 * previous column through getUserName and then rebuilds it.
 */
package com.lanmera.baucua;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.d.board.GamePlayer;
import com.lanmera.ui.table.hud.PlayerSeat;

import java.util.ArrayList;

public class BauCuaChips extends PlayerSeat {

    private ArrayList<Image> chipImages;
    /**
     * Indexed by bet slot, in the same order as the bet counts.
     */
    private static String[] smallIconNames = new String[]{
            "ingame_baucua_tom_small_ico",
            "ingame_baucua_cua_small_ico",
            "ingame_baucua_ca_small_ico",
            "ingame_baucua_bau_small_ico",
            "ingame_baucua_huou_small_ico",
            "ingame_baucua_ga_small_ico"
    };
    private float startX, rowHeight;

    public BauCuaChips(GamePlayer p) {
        super(p);
    }

    @Override
    protected void buildRankGroup() {
        super.buildRankGroup();
        this.extraIcon = this.resources.createImage("ingame_baucua_chuong_ico");
        this.extraIcon.setTouchable(null);
        addActor(this.extraIcon);
        this.extraIcon.setPosition(this.nameBadge.getWidth(), this.moneyLabel.getHeight() + this.nameBadge.getHeight() + this.nameLabel.getHeight() - this.extraIcon.getHeight());
        // The extra icon is shown only when the seat's account reports isNextSeat.
        setExtraIconVisible(getAccount().isNextSeat());
    }

    public void showChips(byte... chips) {
        getUserName();
        int lastY = 1;
        for (int i = 0; i < chips.length; i++)
            // one small icon per bet unit, stacked downwards
            if (chips[i] > 0) {
                for (int j = 0; j < chips[i]; j++) {
                    final Image chipImg = resources.createImage(smallIconNames[i]);
                    // y = rowHeight - lastY * height stacks icons downward from the seat's top.
                    // With counts [2,0,1,0,0,0], two slot-0 icons take rows 1 and 2 and one slot-2
                    // icon takes row 3.
                    chipImg.setPosition((int) startX, (int) (rowHeight - lastY * chipImg.getHeight()));
                    addActor(chipImg);
                    chipImages.add(chipImg);
                    lastY += 1;
                }
            }
    }

    @Override
    public void buildLayout() {
        super.buildLayout();
        buildChipItems();
        buildHeader();
    }

    @Override
    public void resetSeat() {
        super.resetSeat();
        getUserName();
        setLastValue(0);
    }

    public void getUserName() {
        for (final Image b : chipImages)
            b.remove();
        chipImages.clear();
    }

    private void buildHeader() {
        startX = this.getWidth() + 5 * ScreenScale.scaleX;
        rowHeight = this.getHeight();
        chipImages = new ArrayList<Image>();
    }
}
