/*
 * A full-screen dimmed layer holding a vertical stack of action buttons. setButtons rebuilds the
 * stack from action ids, and each button sends a SimpleEvent carrying its id to the controller and
 * then closes the menu. The constructor runs initFullScreen, which creates the background and then
 * buildContent, so the three button styles and the content group exist before setButtons can be
 * called. Clicking the dim area outside the buttons also closes the menu, and show slides the
 * stack in only when it has buttons.
 */
package com.lanmera.ui.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import com.lanmera.app.assets.AssetCache;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.core.Game;
import com.fentalix.xgame.LocaleManager;
import com.lanmera.util2.Fonts;

import gp.gamedanhbaimega68.gma576.R;
import com.lanmera.ui.event.SimpleEvent;
import com.lanmera.ui.widget.PositionedGroup;

import java.util.ArrayList;

public class ActionMenu extends TimedPopup{
	
	public static int padLeft = 5;
	public static int padTop = 0;
	public static float buttonWidth = 196 * ScreenScale.uniformScale ;
	public static float buttonHeight = -1;
	
	private TextButton.TextButtonStyle topStyle,centerStyle,bottomStyle;
	private ArrayList<TextButton> buttons ;
	
	/**
	 * The timeout of Long.MAX_VALUE is positive, so show still schedules a timer task, just with
	 * that delay. popupX and popupY are set before initFullScreen because buildContent positions
	 * content with them.
	 */
	public ActionMenu() {
		super(-1, Long.MAX_VALUE);
		this.buttons = new ArrayList<TextButton>();
		popupX = (int)(15 * ScreenScale.scaleX);
		popupY = (int)(2 * ScreenScale.scaleY);
		initFullScreen();
	}


	@Override
	public void buildContent() {
		AssetCache assetCache = Game.getInstance().getAssets();
		
		content = new PositionedGroup();
		content.setPosition(popupX, popupY);
		
		// initFullScreen creates backgroundImage before it calls buildContent. A click on it,
		// outside the buttons, dismisses the menu without sending any event.
		backgroundImage.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				close();
			}
		});
		
		super.addActor(content);
		
		topStyle = assetCache.createTextButtonStyle("ingame_menu_top_normal", "ingame_menu_top_focus",padLeft,padTop);
		centerStyle = assetCache.createTextButtonStyle("ingame_menu_center_normal", "ingame_menu_center_focus",padLeft,padTop);
		bottomStyle = assetCache.createTextButtonStyle("ingame_menu_bottom_normal", "ingame_menu_bottom_focus",padLeft,padTop);
	}
	
	/**
	 * Maps an action id to its button caption. An unknown id gives an empty caption rather than
	 * failing.
	 */
	private String getLabel(int id){
		switch(id){
		case 900:return Fonts.CHANGE_BET_TEXT;
		case 901:return Fonts.RANDOM_INVITE_TEXT;
		case 902:return Fonts.MANUAL_INVITE_TEXT;
		case 903:return Fonts.TO_SPECTATOR_TEXT;
		case 905:return Fonts.ADD_COIN_TEXT;
		case 906:return LocaleManager.getString3(R.string.chat);
		case 907:return Fonts.QUEST_TEXT;
		case 908:return Fonts.RULES_TEXT;
		case 909:return "";
		case 521:return Fonts.SURRENDER_REQUEST_TEXT;
		case 523:return Fonts.DRAW_REQUEST_TEXT;
		default:return "";
		}
	}
	
	private TextButton createButton(final int id,TextButton.TextButtonStyle style){
		TextButton tb = Game.getInstance().getAssets().createTextButton(getLabel(id),style,buttonWidth,buttonHeight);
		tb.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SimpleEvent sevent = new SimpleEvent(id);
				// The event is dispatched before close removes the menu from its parent.
				getController().handleEvent(sevent);
				close();
			}
		});
		return tb;
	}
	
	// Buttons are stacked bottom-up so the first action ends on top
	public void setButtons(int...action){
		// Old buttons are detached and forgotten, so a repeated call replaces the stack instead of
		// growing it.
		for (TextButton button : buttons) 
			button.remove();
		buttons.clear();
		float offsetClient = 0f;
		TextButton current;
		for (int i=action.length - 1;i >=0 ; i--) {
			// i == 0 is checked first, so a single action gets the top style. For actions (a, b,
			// c) the loop places c with the bottom style at y 0, b with the centre style at c's
			// height, and a with the top style above both.
			TextButton.TextButtonStyle style = i == 0 ? topStyle : (i == action.length - 1 ? bottomStyle : centerStyle);
			current = createButton(action[i],style);
			current.setPosition(0, offsetClient);
			offsetClient += current.getHeight();
			content.addActor(current);
			buttons.add(current);
		}
	}
	
	@Override
	public void show() {
		if(buttons.size() > 0){
			super.show();
			// Content starts one menu height below its resting y, which is the full screen height
			// set by initFullScreen. It then moves up to popupX, popupY over 0.1 seconds; with no
			// buttons nothing is shown.
			content.setPosition(popupX, (int) (popupY - getHeight()));
			content.addAction(Actions.moveTo(popupX,popupY,0.1f));
		}
	}
}
