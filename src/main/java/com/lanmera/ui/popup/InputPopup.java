/*
 * Dialog with one text field and a confirm button; the caller supplies the character filter and an
 * InputValidator. On confirm the validator decides the outcome. Valid text is sent to the
 * controller as a MappedEvent under the popup's msgId and the dialog closes. Invalid text raises
 * an alert with the validator's error and leaves the dialog open for correction.
 */
package com.lanmera.ui.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import com.lanmera.app.assets.AssetCache;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.core.Game;
import com.lanmera.d.g.e.Dialogs;
import com.lanmera.util2.Fonts;
import com.lanmera.ui.event.MappedEvent;

public class InputPopup extends PopupDialog {
	
	TextField inputField;
	TextButton confirmButton;
	private TextField.TextFieldFilter filter;
	/**
	 * Must not be null, because the confirm click calls it unconditionally.
	 */
	InputValidator validator;
	
	public InputPopup(String title,int msgId, TextField.TextFieldFilter filter,InputValidator validator) {
		super(title,436,190,msgId);
		this.filter = filter;
		this.validator = validator;
	}

	@Override
	public void buildContent2(){
		AssetCache assetCache = Game.getInstance().getAssets();
		BitmapFont font1 = assetCache.getDefaultFont();
		Drawable cursor = assetCache.getRegionDrawable("edit_text_cusor");
		NinePatchDrawable pretty = assetCache.getNinePatchDrawable("opacity_45_black_bkg");
		NinePatchDrawable normal = assetCache.makeNinePatchDrawable("ingame_popup_edit_textl", 10);
		TextField.TextFieldStyle textFieldStyle = new TextField.TextFieldStyle(font1, Color.GRAY, cursor, pretty, normal);
		// The field is prefilled with the game controller's player count, as text.
		inputField = new TextField(getLayout().getGameController().getPlayerCount() + "",textFieldStyle);
		inputField.setSize(375 * ScreenScale.uniformScale, 50 * ScreenScale.scaleY);
		// The caller's filter decides which keystrokes reach the field.
		inputField.setTextFieldFilter(filter);
		
		addAt(inputField, 30f, 83f);
		
		confirmButton = assetCache.createTextButton(Fonts.AGREE_TEXT, "ingame_popup_moi_nguoi_choi_btn_normal", "ingame_popup_moi_nguoi_choi_btn_focus",7, 126 * ScreenScale.uniformScale,  50 * ScreenScale.scaleY);
		confirmButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(validator.isValid(inputField)){
					MappedEvent mevent = new MappedEvent(getMsgId());
					// The value is sent as the raw string under key v, and any conversion is left
					// to the controller.
					mevent.putValue("v", inputField.getText());
					getController().handleEvent(mevent);
					close();
				}
				else{
					Dialogs.showAlert(validator.getError());
				}
			}
			
		});
		
		addAt(confirmButton, 280f, 25f);
	}
	
}
