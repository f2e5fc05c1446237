/*
 * Dialog for choosing a bet within a minimum and maximum, kept in step across a text field and a
 * BetSlider. Dragging the slider rewrites the field and the bet. Typing parses the field, clamps
 * it into range and moves the slider silently, so the typed text is left alone. The confirm button
 * sends a MappedEvent with the chosen bet, the range and any extra object under the popup's msgId,
 * then closes; show does nothing when the range is empty.
 */
package com.lanmera.ui.popup;

import com.lanmera.core.Game;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import com.fentalix.xgame.LocaleManager;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.ui.event.MappedEvent;

import gp.gamedanhbaimega68.gma576.R;

public class BetPopup extends PopupDialog {
	
	TextField textField;
	public BetSlider slider;
	private Label rangeLabel;
	private String userName;
	private ChangeListener sliderListener;

	private TextButton confirmButton;
	/**
	 * Bounds after clamping in the constructor; maxBet already has the reserve taken off.
	 */
	int minBet;
	int maxBet;
	/**
	 * The current choice, written by the slider listener and the text listener and read on
	 * confirm.
	 */
	int bet;
	/**
	 * Optional payload, forwarded as "io" only when non-null.
	 */
	Object extra;
	
	public BetPopup(String title, String userName, int minBet, int maxBet, int msgId) {
		this(title, userName, minBet, maxBet, 0, null, msgId);
	}

	/**
	 * With these shorter constructors, reserve defaults to 0 and extra to null.
	 */
	public BetPopup(String title, String userName, int minBet, int maxBet, int reserve, int msgId) {
		this(title, userName, minBet, maxBet, reserve, null, msgId);
	}

	public BetPopup(String title, String userName, int minBet, int maxBet,
			int reserve, Object extra, int msgId) {
		super(title, 436, 246, msgId);
		// Both bounds are capped at Integer.MAX_VALUE - 1 before the reserve is subtracted. For
		// maxBet 1000 and reserve 200 the upper bound becomes 800.
		this.minBet = Math.min(minBet,Integer.MAX_VALUE - 1);
		this.maxBet = Math.min(maxBet,Integer.MAX_VALUE - 1) - reserve;
		this.userName = userName;
		this.bet = minBet;
		this.extra = extra;
	}
	

	@Override
	public void show() {
		// The popup is shown only when the reserve still leaves at least one bet. For example,
		// minBet 100, maxBet 250 and reserve 200 give the range 100..50, so the popup stays
		// hidden.
		if(minBet <= maxBet)
			super.show();
	}
	
	@Override
	protected void buildContent2(){
		BitmapFont font1 = Game.getInstance().getAssets().getDefaultFont();
		Drawable cursor = Game.getInstance().getAssets().getRegionDrawable("edit_text_cusor");
		NinePatchDrawable pretty = Game.getInstance().getAssets().getNinePatchDrawable("opacity_45_black_bkg");
		NinePatchDrawable normal = Game.getInstance().getAssets().makeNinePatchDrawable("ingame_popup_edit_textl", 10);
		TextField.TextFieldStyle textFieldStyle = new TextField.TextFieldStyle(font1, Color.GRAY, cursor, pretty, normal);
		textField = new TextField("$" + minBet,textFieldStyle);
		textField.setWidth(390f * ScreenScale.uniformScale);
		
		// Digits only, plus the leading currency sign
		textField.setTextFieldFilter(new TextField.TextFieldFilter.DigitsOnlyFilter(){

			@Override
			public boolean acceptChar(TextField textField, char c) {
				// Every other character falls through to the digit filter, so only digits and '$'
				// can be typed.
				if('$' == c)
					return true;
				return super.acceptChar(textField, c);
			}
			
		});
		
		Slider.SliderStyle sliderStyle = new Slider.SliderStyle();
		sliderStyle.background = Game.getInstance().getAssets().getDrawable("transparent_bkg");
		sliderStyle.knob = Game.getInstance().getAssets().getRegionDrawable("ingame_popup_cuoc_control_btn_normal");
		sliderStyle.knobBefore = Game.getInstance().getAssets().makeNinePatchDrawable("ingame_popup_cuoc_slide_line_before", 5);
		sliderStyle.knobAfter = Game.getInstance().getAssets().makeNinePatchDrawable("ingame_popup_cuoc_slide_line_after", 5);
		sliderListener = new ChangeListener(){

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The slider value is a float; it is truncated to int for both the text and bet.
				textField.setText("$" + (int)slider.getValue());
				bet = (int)slider.getValue();
			}
			
		};
		
		// A step size of 1 keeps slider values on whole numbers across minBet..maxBet. The
		// listener is handed over so BetSlider can mute it.
		slider = new BetSlider(minBet, maxBet, 1, false, sliderStyle, sliderListener);
		slider.setWidth(290f * ScreenScale.uniformScale);
		
		final Label min = Game.getInstance().getAssets().createLabel("min",Color.GRAY);
		final Label max = Game.getInstance().getAssets().createLabel("max",Color.ORANGE);
		final Label gioiHanLabel = Game.getInstance().getAssets().createLabel(LocaleManager.getString(R.string.gioi_han_label, userName),Color.GRAY);
		// The range text uses the clamped bounds, so a reserve shows up as a lower maximum.
		String betRange = LocaleManager.getString(R.string.bet_range, minBet, maxBet);
		rangeLabel = Game.getInstance().getAssets().createLabel(betRange);
		
		float buttonWidth = 136f * ScreenScale.uniformScale;
		float buttonHeight = 50f * ScreenScale.scaleY;
		confirmButton = Game.getInstance().getAssets().createTextButton(userName, "ingame_popup_moi_nguoi_choi_btn_normal", "ingame_popup_moi_nguoi_choi_btn_focus",7, buttonWidth,  buttonHeight);
		confirmButton.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The keys are v for the bet, mi and ma for the bounds, and io for extra.
				MappedEvent mevent = new MappedEvent(getMsgId());
				mevent.putValue("v", bet);
				mevent.putValue("mi", minBet);
				mevent.putValue("ma", maxBet);
				if(extra != null)
					mevent.putValue("io", extra);
				getController().handleEvent(mevent);
				close();
			}
			
		});
		
		// Typed value is clamped to the bet range and mirrored on the slider
		textField.setTextFieldListener(new TextField.TextFieldListener(){

			@Override
			public void keyTyped(TextField textField, char key) {
				final String text = BetPopup.this.textField.getText().trim();
				try {
					// An empty field throws at charAt and a lone '$' throws at parseInt. Both land
					// in the catch below, which leaves bet and the slider as they were.
					final String valueText = text.charAt(0) == '$' ? text.substring(1) : text;
					bet = Integer.parseInt(valueText);
					if(bet < minBet)
						bet = minBet;
					if(bet > maxBet)
						bet = maxBet;
					// Typing 5000 with a range of 100..800 sets bet to 800 and moves the slider
					// there, while the field keeps showing $5000. Setting the value silently stops
					// the slider listener from overwriting the text mid-edit.
					slider.setValueSilently(bet);
				} catch (Exception e) {
					
				}
			}
			
		});
		
		addAt(textField, 23f, 146f);
		addAt(min, 23f, 98f);
		addAt(slider, 70f, 90f);
		addAt(max, 370f, 98f);
		addAt(gioiHanLabel, 23f, 62f);
		addAt(rangeLabel, 23f, 32f);
		addAt(confirmButton, 280f, 23f);
	}

	
	
}
