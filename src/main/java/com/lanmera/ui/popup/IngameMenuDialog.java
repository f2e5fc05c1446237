/*
 * Full-screen menu that slides two stacked buttons down from above the top edge when shown.
 * Tapping the backdrop closes it. Each button sends its own SimpleEvent code through the
 * controller and then closes the menu. buildContent creates the content group that show later
 * positions and animates.
 */
package com.lanmera.ui.popup;

import com.lanmera.core.Game;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.core.action.ActionFactory;
import com.lanmera.ui.event.SimpleEvent;
import com.lanmera.ui.widget.PositionedGroup;

public class IngameMenuDialog extends TimedPopup {
    /**
     * Sizes are fixed at construction from the current uniform scale, and the int cast truncates
     * them: at scale 1.5 the width is 294 and the height 82.
     */
    private int buttonWidth = (int) (196 * ScreenScale.uniformScale);
    private int buttonHeight = (int) (55 * ScreenScale.uniformScale);
    private float margin = 10 * ScreenScale.uniformScale;

    private PositionedGroup exitGroup;
    private PositionedGroup soundGroup;


    public IngameMenuDialog() {
        // Passes -1 as msgId and Long.MAX_VALUE as the timeout.
        super(-1, Long.MAX_VALUE);

        initFullScreen();
    }

    @Override
    public void buildContent() {
        content = new PositionedGroup();

        // backgroundImage comes from the parent class; a click that lands on it rather than on a
        // button closes the menu.
        backgroundImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                IngameMenuDialog.this.close();
            }
        });
        super.addActor(content);

        addExitButton();
        addSoundButton();
    }

    private void addExitButton() {
        exitGroup = new PositionedGroup();
        exitGroup.setSize(buttonWidth, buttonHeight);

        TextButton button = Game.getInstance().getAssets().createTextButton("Thoát",
                "ingame_menu_top_normal", "ingame_menu_top_focus", 5, buttonWidth, buttonHeight);

        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                getController().sendEvent(new SimpleEvent(103));
                close();
            }
        });
        exitGroup.addActor(button);

        content.addActor(exitGroup);
    }

    private void addSoundButton() {
        soundGroup = new PositionedGroup();
        soundGroup.setSize(buttonWidth, buttonHeight);

        TextButton button = Game.getInstance().getAssets().createTextButton("Âm thanh",
                "ingame_menu_bottom_normal", "ingame_menu_bottom_focus", 5, buttonWidth, buttonHeight);

        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                getController().sendEvent(new SimpleEvent(904));
                close();
            }
        });
        soundGroup.addActor(button);
        // Exit sits at y 0 of content and this group one button height below it, so the two form a
        // column with exit on top.
        soundGroup.setY(-buttonHeight);

        content.addActor(soundGroup);
    }

    @Override
    public void show() {
        super.show();
        // Content starts high enough that both buttons are above the top edge, then moves down
        // over 0.1 s until exit's top is margin below the top. At scale 1 with a dialog height of
        // 720, content goes from y 775 to 655. Exit then spans 655 to 710 and sound spans 600 to
        // 655.
        content.setPosition(margin, getHeight() + buttonHeight);
        content.addAction(ActionFactory.moveTo(content.getX(), getHeight() - buttonHeight - margin, 0.1f));
    }
}
