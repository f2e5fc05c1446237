/*
 * Shows a timed popup where the local player spreads up to five bet units over six items, then
 * confirms or cancels. Each BauCuaItem reports clicks to selectItem, which attaches the shared
 * plus/except/all menu to that item. The item methods change counts and call back refreshButtons,
 * so the menu disables choices that would pass the limit. Confirm sends a MappedEvent holding
 * getBetCounts under "bl" and closes; cancel only closes. Counts are loaded and read back in the
 * same six-slot order that the rest of the game packs and unpacks.
 */
package com.lanmera.baucua;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lanmera.core.Game;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.ui.event.MappedEvent;
import com.lanmera.ui.widget.PositionedGroup;
import com.lanmera.ui.popup.TimedPopup;
import com.lanmera.util2.Fonts;

public class BauCuaBetPanel extends TimedPopup {
    private Image background;
    private BauCuaItem tigerItem, shrimpItem, chickenItem;
    private BauCuaItem crabItem, gourdItem, fishItem;
    public TextButton confirmButton;
    private TextButton cancelButton;
    private int seatIndex;
    /**
     * Read only by setBetCounts in buildContent; an array of any length other than 6 leaves every
     * item at zero.
     */
    private byte[] initialBets;
    /**
     * The item the quantity menu currently acts on; only selectItem sets it.
     */
    BauCuaItem selectedItem;

    // Popup menu
    private Group quantityMenu;
    private ImageButton plusButton, exceptButton, allButton;

    /**
     * seat becomes each item's unit value; BauCuaBet passes the player count here.
     */
    public BauCuaBetPanel(int seat, byte[] bets, int requestId) {
        super(requestId);
        this.seatIndex = seat;
        popupWidth = 446 * ScreenScale.uniformScale;
        popupHeight = 355 * ScreenScale.uniformScale;
        // Centers the popup. For example, on a 1280-wide screen at scale 1, popupX = (1280 - 446)
        // / 2 = 417.
        popupX = (Gdx.graphics.getWidth() - popupWidth) / 2;
        popupY = (Gdx.graphics.getHeight() - popupHeight) / 2;
        initialBets = bets;
    }

    @Override
    public void show() {
        initFullScreen();
        super.show();
    }

    @Override
    public void buildContent() {
        this.content = new PositionedGroup();
        this.content.setPosition(popupX, popupY);
        this.content.setSize(popupWidth, popupHeight);
        super.addActor(this.content);

        resources = Game.getInstance().getAssets();
        background = resources.createImage("ingame_baucua_popup_bkg", 10, popupWidth, popupHeight);

        // Items start at zero. Their real counts are applied by setBetCounts below, which must
        // wait until all six items exist because it touches each of them.
        gourdItem = new BauCuaItem(this, "ingame_baucua_popup_bau_ico", seatIndex, (byte) 0);
        fishItem = new BauCuaItem(this, "ingame_baucua_popup_ca_ico", seatIndex, (byte) 0);
        crabItem = new BauCuaItem(this, "ingame_baucua_popup_cua_ico", seatIndex, (byte) 0);
        chickenItem = new BauCuaItem(this, "ingame_baucua_popup_ga_ico", seatIndex, (byte) 0);
        tigerItem = new BauCuaItem(this, "ingame_baucua_popup_huou_ico", seatIndex, (byte) 0);
        shrimpItem = new BauCuaItem(this, "ingame_baucua_popup_tom_ico", seatIndex, (byte) 0);

        float designWidth = 136 * ScreenScale.uniformScale;
        confirmButton = resources.createTextButton(Fonts.AGREE_TEXT, "ingame_popup_moi_nguoi_choi_btn_normal", "ingame_popup_moi_nguoi_choi_btn_focus", 7, designWidth, -1);
        cancelButton = resources.createTextButton(Fonts.CANCEL_TEXT, "ingame_popup_moi_nguoi_choi_btn_normal", "ingame_popup_moi_nguoi_choi_btn_focus", 7, designWidth, -1);

        confirmButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                final MappedEvent message = new MappedEvent(getMsgId());
                message.putValue("bl", getBetCounts());
                getController().onEvent(message);
                close();
            }
        });
        cancelButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                close();
            }
        });

        // Leaves three equal gaps around two buttons. If each button is 136 wide in a 446-wide
        // popup, the gap is (446 - 272) / 3 = 58, which puts cancel at 58 and confirm at 252.
        float paddingX = (popupWidth - confirmButton.getWidth() * 2) / 3;
        cancelButton.setPosition(paddingX, 14 * ScreenScale.uniformScale);
        confirmButton.setPosition(paddingX * 2 + confirmButton.getWidth(), 14 * ScreenScale.scaleY);

        addContent(background);
        addContent(confirmButton);
        addContent(cancelButton);

        float leftX = 26 * ScreenScale.uniformScale, middleX = 161 * ScreenScale.uniformScale, rightX = 296 * ScreenScale.uniformScale;
        float topY = 208 * ScreenScale.uniformScale, bottomY = 74 * ScreenScale.uniformScale;
        // The top row holds slots 0-2 and the bottom row slots 3-5, left to right in getBetCounts
        // order.
        shrimpItem.setPosition(leftX, topY);
        crabItem.setPosition(middleX, topY);
        fishItem.setPosition(rightX, topY);
        gourdItem.setPosition(leftX, bottomY);
        tigerItem.setPosition(middleX, bottomY);
        chickenItem.setPosition(rightX, bottomY);

        addContent(shrimpItem);
        addContent(crabItem);
        addContent(fishItem);
        addContent(gourdItem);
        addContent(tigerItem);
        addContent(chickenItem);

        setBetCounts(initialBets);

        // Built last so the menu is added after the items and is drawn above them.
        buildQuantityMenu();
    }

    private void buildQuantityMenu() {
        plusButton = resources.createImageButton("ingame_baucua_popup_quantity_plus_btn", "ingame_baucua_popup_quantity_plus_btn_focus");
        exceptButton = resources.createImageButton("ingame_baucua_popup_quantity_except_btn", "ingame_baucua_popup_quantity_except_btn_focus");
        allButton = resources.createImageButton("ingame_baucua_popup_quantity_all_btn", "ingame_baucua_popup_quantity_all_btn_focus");

        plusButton.getStyle().imageDisabled = resources.getDrawable("ingame_baucua_popup_quantity_plus_btn_disable");
        exceptButton.getStyle().imageDisabled = resources.getDrawable("ingame_baucua_popup_quantity_except_btn_disable");
        allButton.getStyle().imageDisabled = resources.getDrawable("ingame_baucua_popup_quantity_all_btn_disable");

        plusButton.setPosition(112 * ScreenScale.uniformScale, 160 * ScreenScale.uniformScale);
        exceptButton.setPosition(152 * ScreenScale.uniformScale, 106 * ScreenScale.uniformScale);
        allButton.setPosition(144 * ScreenScale.uniformScale, 36 * ScreenScale.uniformScale);

        quantityMenu = new Group();
        quantityMenu.addActor(plusButton);
        quantityMenu.addActor(exceptButton);
        quantityMenu.addActor(allButton);

        // The menu becomes visible only through selectItem, and hidden actors get no touches, so
        // selectedItem is set whenever these buttons fire.
        plusButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                selectedItem.increment();
            }
        });
        exceptButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                selectedItem.decrement();
                super.clicked(event, x, y);
            }
        });
        allButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                selectedItem.fillToLimit();
                super.clicked(event, x, y);
            }
        });

        addContent(quantityMenu);
        quantityMenu.setName("");
        quantityMenu.setVisible(false);
    }

    /**
     * Plus and all are disabled once the total reaches the five-unit cap. Except is disabled when
     * the selected item holds nothing; with no item selected, except keeps its previous state.
     */
    protected void refreshButtons() {
        if (getTotalBets() >= 5) {
            allButton.setDisabled(true);
            plusButton.setDisabled(true);
        } else {
            allButton.setDisabled(false);
            plusButton.setDisabled(false);
        }
        if (selectedItem != null) {
            if (selectedItem.count == 0) {
                exceptButton.setDisabled(true);
            } else {
                exceptButton.setDisabled(false);
            }
        }
    }

    /**
     * Refreshes the buttons first so the menu shows the right enabled states for the new item. The
     * menu's name records the item it was last opened on. Selecting that item again toggles the
     * menu's visibility; any other item moves the menu onto itself, at its position truncated to
     * whole pixels, and shows it.
     */
    protected void selectItem(BauCuaItem item) {
        this.selectedItem = item;
        refreshButtons();

        // clicking the same item again toggles the menu
        if (quantityMenu.getName().equals(selectedItem.getName())) {
            quantityMenu.setVisible(!quantityMenu.isVisible());
        } else {
            quantityMenu.setVisible(true);
            quantityMenu.setName(selectedItem.getName());
            quantityMenu.setPosition((int) selectedItem.getX(), (int) selectedItem.getY());
        }
    }

    public void addContent(Actor actor) {
        content.addActor(actor);
    }

    /**
     * Total units across all six items; BauCuaItem checks this against 5 before increment and
     * fillToLimit.
     */
    public int getTotalBets() {
        return 0
                + shrimpItem.count
                + crabItem.count
                + fishItem.count
                + gourdItem.count
                + tigerItem.count
                + chickenItem.count;
    }

    /**
     * Builds a new array on each call. Its slot order matches setBetCounts and
     * BauCuaGame.compactBets.
     */
    public byte[] getBetCounts() {
        // Tom, cua, ca, bau, huou, ga
        return new byte[]{shrimpItem.count, crabItem.count, fishItem.count, gourdItem.count, tigerItem.count, chickenItem.count};
    }

    /**
     * setCount neither checks the five-unit cap nor refreshes the menu buttons, so loaded values
     * are shown exactly as given.
     */
    public void setBetCounts(byte[] betCounts) {
        if (betCounts.length == 6) {
            shrimpItem.setCount(betCounts[0]);
            crabItem.setCount(betCounts[1]);
            fishItem.setCount(betCounts[2]);
            gourdItem.setCount(betCounts[3]);
            tigerItem.setCount(betCounts[4]);
            chickenItem.setCount(betCounts[5]);
        }
    }
}
