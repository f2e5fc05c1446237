/*
 * Renders one bet slot in the bet panel: a background, an icon, an amount label showing unitValue
 * times count, and a count badge hidden at zero. Clicks on the background or icon call the panel's
 * selectItem. The panel's menu then calls increment, decrement or fillToLimit, and each of these
 * updates the display and asks the panel to refresh its buttons. The five-unit cap applies to the
 * panel total, not to one item.
 */
package com.lanmera.baucua;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lanmera.core.Game;
import com.lanmera.app.assets.AssetCache;
import com.lanmera.app.assets.ScreenScale;

public class BauCuaItem extends Group {
    private Image background, icon;
    private Label amountLabel;
    private TextButton quantityBadge;
    public int unitValue;
    /**
     * Read directly by BauCuaBetPanel for totals and button states.
     */
    byte count; // max 5
    private BauCuaBetPanel panel;

    /**
     * price becomes unitValue, and quantity becomes the starting count.
     */
    public BauCuaItem(final BauCuaBetPanel context, String name, int price, byte quantity) {
        AssetCache cache = Game.getInstance().getAssets();
        background = cache.createImage("ingame_baucua_popup_items_bkg");
        setSize(background.getWidth(), background.getHeight());
        setName(name);

        unitValue = price;
        count = quantity;
        panel = context;

        icon = cache.createImage(name);
        amountLabel = cache.createLabel("$" + (unitValue * quantity));
        quantityBadge = cache.createTextButton("" + quantity, "ingame_baucua_popup_quantity_ico");

        icon.setPosition(getWidth() / 2 - icon.getWidth() / 2, (getHeight() - icon.getHeight()) / 2);
        amountLabel.setY(7 * ScreenScale.uniformScale);
        amountLabel.setX((getWidth() - amountLabel.getWidth()) / 2);
        quantityBadge.setX(getWidth() - quantityBadge.getWidth() - 7 * ScreenScale.uniformScale);
        quantityBadge.setY(getHeight() - quantityBadge.getHeight() - 7 * ScreenScale.uniformScale);
        quantityBadge.setVisible(count > 0);

        background.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                context.selectItem(BauCuaItem.this);
                super.clicked(event, x, y);
            }
        });
        // The icon is drawn over the background, and scene2d delivers a touch to the topmost hit
        // actor, so the icon needs its own listener.
        icon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                context.selectItem(BauCuaItem.this);
            }
        });

        addActor(background);
        addActor(icon);
        addActor(amountLabel);
        addActor(quantityBadge);
    }

    public void increment() {
        if (panel.getTotalBets() < 5) {
            count++;
            quantityBadge.setText("" + count);
            quantityBadge.setVisible(count > 0);
            amountLabel.setText("$" + unitValue * count);
            centerAmountLabel();
            panel.refreshButtons();
        }
    }

    public void fillToLimit() {
        if (panel.getTotalBets() < 5) {
            // Tops up to the cap. With 3 units placed in total and this item at 1, the item rises
            // by 2 to 3, bringing the total to 5.
            count += 5 - panel.getTotalBets();
            quantityBadge.setText("" + count);
            quantityBadge.setVisible(count > 0);
            amountLabel.setText("$" + unitValue * count);
            centerAmountLabel();
            panel.refreshButtons();
        }
    }

    public void decrement() {
        if (count > 0) {
            count--;
            quantityBadge.setText("" + count);
            quantityBadge.setVisible(count > 0);
            amountLabel.setText("$" + unitValue * count);
            centerAmountLabel();
            panel.refreshButtons();
        }
    }

    /**
     * The text width changes with the amount, for example from "$4" to "$12", so the label is
     * resized to its preferred width before it is recentered.
     */
    private void centerAmountLabel() {
        amountLabel.setWidth(amountLabel.getPrefWidth());
        amountLabel.setX((getWidth() - amountLabel.getWidth()) / 2);
    }

    /**
     * Unlike increment, this does no cap check and no panel refresh.
     */
    public void setCount(byte i) {
        count = i;
        quantityBadge.setText("" + count);
        quantityBadge.setVisible(count > 0);
        amountLabel.setText("$" + unitValue * count);
        centerAmountLabel();
    }
}
