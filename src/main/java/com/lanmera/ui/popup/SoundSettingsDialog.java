/*
 * Sound settings popup with a check box and a 1-to-15 volume slider kept in step with the static
 * BaseBoard.soundOn and BaseBoard.soundVolume. The slider's change listener writes the shared
 * state: value 1 means sound off, anything higher means on. Every change also passes the value to
 * the bet handler. The check box listener mutes and unmutes by moving the slider, so both paths
 * end in that change listener.
 */
package com.lanmera.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.d.board.BaseBoard;
import com.lanmera.core.Game;
import com.lanmera.util2.Fonts;

public class SoundSettingsDialog extends PopupDialog {
    private int volume;
    private CheckBox.CheckBoxStyle checkBoxStyle;
    private boolean muted;

    public CheckBox soundCheckBox;
    public Slider volumeSlider;

    public SoundSettingsDialog(int volume) {
        super(Fonts.SOUND_SETTING_TEXT, 436, 180, -1);
        this.volume = volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
        // Zero or a negative volume counts as muted.
        this.muted = volume <= 0;
    }

    @Override
    public void buildContent2() {
        // sound check box
        Label soundLabel = Game.getInstance().getAssets().createLabel(Fonts.VOLUME_TEXT);
        addAt(soundLabel, 30, 110);

        checkBoxStyle = new CheckBox.CheckBoxStyle(
                Game.getInstance().getAssets().getDrawable("ingame_popup_sound_off"),
                Game.getInstance().getAssets().getDrawable("ingame_popup_sound_on"),
                null, null);

        // The style is built with a null font and given one here, before the CheckBox is
        // constructed, because the check box label needs a font.
        this.checkBoxStyle.font = Game.getInstance().getAssets().getDefaultFont();
        this.soundCheckBox = new CheckBox("", checkBoxStyle);
        // The check box follows BaseBoard.soundOn, not the volume passed in.
        if (BaseBoard.soundOn)
            this.soundCheckBox.setChecked(true);
        else
            this.soundCheckBox.setChecked(false);
        addAt(this.soundCheckBox, 30, 57);

        // volume slider
        Slider.SliderStyle sliderStyle = new Slider.SliderStyle();
        sliderStyle.background = Game.getInstance().getAssets().getDrawable("transparent_bkg");
        sliderStyle.knob = Game.getInstance().getAssets()
                .getRegionDrawable("ingame_popup_cuoc_control_btn_normal");
        sliderStyle.knobBefore = Game.getInstance().getAssets().makeNinePatchDrawable(
                "ingame_popup_cuoc_slide_line_before", 5);
        sliderStyle.knobAfter = Game.getInstance().getAssets().makeNinePatchDrawable(
                "ingame_popup_cuoc_slide_line_after", 5);

        // Range 1 to 15 in steps of 1; setValue clamps a passed volume outside that range.
        this.volumeSlider = new Slider(1, 15, 1, false, sliderStyle);
        // No change listener is attached yet, so this first value does not touch BaseBoard or the
        // bet handler.
        this.volumeSlider.setValue(volume);

        // Stores the same value again and updates muted from it.
        setVolume(volume);
        this.volumeSlider.setWidth(330 * ScreenScale.uniformScale);
        addAt(this.volumeSlider, 75, 57);

        // listeners
        soundCheckBox.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Each setValue here fires the slider's change listener, which then sets the check
                // box, BaseBoard.soundVolume and the bet handler.
                if (BaseBoard.soundOn) {
                    BaseBoard.soundOn = false;
                    // setValue(1) leaves soundVolume at 1, so the earlier level is saved and put
                    // back. Unmuting can then restore it: volume 9 mutes to slider 1 and unmutes
                    // back to 9.
                    float previousVolume = BaseBoard.soundVolume;
                    volumeSlider.setValue(1f);
                    BaseBoard.soundVolume = previousVolume;
                } else {
                    BaseBoard.soundOn = true;
                    volumeSlider.setValue(BaseBoard.soundVolume);
                    Game.getInstance().getBetHandler().setValueSilently(BaseBoard.soundVolume);
                }
            }
        });

        this.volumeSlider.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Despite its name, oldValue holds the slider's value after the change.
                float oldValue = volumeSlider.getValue();

                // The slider minimum doubles as the off state: dragging to 1 unchecks the box and
                // sets soundOn false, while dragging to 7 checks it and turns sound on.
                if (oldValue == 1) {
                    soundCheckBox.setChecked(false);
                    BaseBoard.soundOn = false;
                } else {
                    soundCheckBox.setChecked(true);
                    BaseBoard.soundOn = true;
                }
                // soundVolume is written in both branches, so muting by dragging to 1 leaves 1 as
                // the stored level.
                BaseBoard.soundVolume = oldValue;
                Game.getInstance().getBetHandler().setValueSilently(oldValue);
            }
        });

    }

}
