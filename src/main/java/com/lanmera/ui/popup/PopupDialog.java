/*
 * Base for centered, scaled popups. The constructor converts a design size to screen size and
 * centers it. buildContent adds a background, title and close button to a content group, then
 * hands over to the subclass's buildContent2. show opens the dialog with a short scale-in, and
 * addAt and addContent let subclasses place actors in that group.
 */
package com.lanmera.ui.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lanmera.app.assets.AssetCache;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.core.Game;
import com.lanmera.core.action.ActionFactory;
import com.lanmera.ui.widget.PositionedGroup;

public abstract class PopupDialog extends TimedPopup {
    protected String title;

    private Label titleLabel;
    private Button closeButton;

    public PopupDialog(String title, float width, float height, int msgId) {
        // Without an explicit timeout the dialog passes 30 * 1000 (30000) to the parent.
        this(title, width, height, msgId, 30 * 1000);
    }

    public PopupDialog(String title, float width, float height, int msgId,
                       long timeout) {
        super(msgId, timeout);

        this.title = title;
        // Example: a width of 436 at uniform scale 1.5 becomes 654, and on a 1280-wide screen
        // popupX is (1280 - 654) / 2 = 313.
        this.popupWidth = ScreenScale.uniformScale * width;
        this.popupHeight = ScreenScale.uniformScale * height;
        this.popupX = (Gdx.graphics.getWidth() - popupWidth) / 2;
        this.popupY = (Gdx.graphics.getHeight() - popupHeight) / 2;
    }

    @Override
    public void show() {
        // initFullScreen runs on every show, before the parent's show and before popIn.
        initFullScreen();

        super.show();
        popIn();
    }

    @Override
    public void buildContent() {
        AssetCache assets = Game.getInstance().getAssets();

        content = new PositionedGroup();
        content.setPosition(popupX, popupY);
        content.setSize(popupWidth, popupHeight);
        // A centered origin makes popIn's scaling grow from the middle; without it the box would
        // scale toward its lower-left corner.
        content.setOrigin((int) (content.getWidth() / 2),
                (int) (content.getHeight() / 2));
        super.addActor(content);
        // background

        addContent(assets.createImage("login_popup", 15, 15, 45, 15, popupWidth, popupHeight));


        // title
        titleLabel = assets.createLabel(title, Color.WHITE);
        // The x offset uses scaleX rather than the uniform scale; y keeps the label 5 pixels under
        // the top edge.
        titleLabel.setPosition(30 * ScreenScale.scaleX, popupHeight - titleLabel.getHeight() - 5);
        addContent(titleLabel);

        // close button
        closeButton = assets.createImageButton(
                "login_popup_close_btn", "login_popup_close_btn_focus");

        // Offsetting by half the button's size centers it on the top-right corner, so half of it
        // overhangs the frame.
        closeButton.setPosition(popupWidth - closeButton.getWidth() / 2,
                popupHeight - closeButton.getHeight() / 2);

        closeButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x,
                                float y) {
                close();
            }
        });

        addContent(closeButton);

        // Runs last, so subclass actors are added after the frame, title and close button and
        // drawn over them.
        buildContent2();
    }

    protected abstract void buildContent2();

    public void addAt(Actor actor, float x, float y) {
        // Positions are relative to content and truncated to whole pixels: (22, 124) at scale 1.5
        // lands at (33, 186).
        actor.setPosition((int) (ScreenScale.uniformScale * x),
                (int) (ScreenScale.uniformScale * y));
        content.addActor(actor);
    }

    public void addContent(Actor actor) {
        content.addActor(actor);
    }

    public void popIn() {
        // Starts at 80%, overshoots to 105% in 0.1 s, then settles to 100% in 0.03 s.
        content.setScale(0.8f, 0.8f);
        content.addAction(new SequenceAction(ActionFactory.scaleTo(1.05f,
                1.05f, 0.1f), ActionFactory.scaleTo(1f, 1f, 0.03f)));
    }
}
