/*
 * Full-screen loading overlay with a background, a decoration and a spinner stacked at the center,
 * the spinner turning in steps while shown.
 */
package com.lanmera.ui.popup;

import com.lanmera.core.Game;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class LoadingScreen extends TimedPopup {
    private Image backgroundImage;
    private Image decorImage;
    private Image spinnerIcon;

    public LoadingScreen() {
        this.initFullScreen();
    }

    @Override
    public void buildContent() {
        this.backgroundImage = Game.getInstance().getAssets().createImage("loading_bkg");
        // The int cast applies before the halving, so offsets are whole pixels: a width of 801
        // with a 200-wide image gives 601 / 2 = 300.
        this.backgroundImage.setPosition(
                (int) (getWidth() - this.backgroundImage.getWidth()) / 2,
                (int) (getHeight() - this.backgroundImage.getHeight()) / 2);

        this.decorImage = Game.getInstance().getAssets().createImage("loading_bich");
        this.decorImage.setPosition((int) (getWidth() - this.decorImage.getWidth()) / 2,
                (int) (getHeight() - this.decorImage.getHeight()) / 2);

        this.spinnerIcon = Game.getInstance().getAssets().createImage("loading_ico");
        this.spinnerIcon.setPosition((int) (getWidth() - this.spinnerIcon.getWidth()) / 2,
                (int) (getHeight() - this.spinnerIcon.getHeight()) / 2);
        // Rotation pivots on the origin; centering it makes the icon spin in place instead of
        // around its lower-left corner.
        this.spinnerIcon.setOrigin(this.spinnerIcon.getWidth() / 2,
                this.spinnerIcon.getHeight() / 2);

        this.addActor(this.backgroundImage);
        this.addActor(this.decorImage);
        this.addActor(this.spinnerIcon);
    }

    @Override
    public void show() {
        super.show();

        // Clearing first stops a repeated show from stacking another endless loop on top of the
        // running one.
        this.spinnerIcon.clearActions();
        // Every 0.125 s the icon turns 30 degrees clockwise, so twelve steps make one full turn
        // each 1.5 s.
        this.spinnerIcon.addAction(Actions.forever(Actions.sequence(
                Actions.delay(1.5f / 12), Actions.rotateBy(-30))));
    }
}
