/*
 * One row of the player list: the name on the left, the formatted score in the middle and an
 * invite button at the right, all centred vertically. Clicking anywhere on the row, the button
 * included, sends a MappedEvent carrying the player under the owning popup's msgId. It then shows
 * a prompt alert.
 */
package com.lanmera.ui.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.buddy.BuddyGroup;
import com.lanmera.app.assets.AssetCache;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.core.Game;
import com.lanmera.d.g.e.Dialogs;
import com.lanmera.util2.Fonts;
import com.lanmera.util2.NumberFormatter;
import com.lanmera.ui.event.MappedEvent;
import com.lanmera.ui.text.PromptMessages;
import com.lanmera.ui.widget.PositionedGroup;
import com.lanmera.util.ScoreHelper;

public class PlayerRow extends PositionedGroup {
	final PlayerListPopup owner;
	public PlayerRow(PlayerListPopup owner,BuddyGroup g,final PlayerListPopup pp){
		super();
		this.owner = owner;
		final BuddyGroup group = g;
		AssetCache assetCache = Game.getInstance().getAssets();
		String userName,point;
		// A null group yields blank labels. The click still sends its event, with a null user.
		if(g != null){
			userName = g.getName();
			point = NumberFormatter.format(ScoreHelper.readScore(g));
		}
		else{
			userName = "";
			point = "";
		}
		
		TextButton inviteButton = assetCache.createTextButton(Fonts.INVITE_TEXT, "ingame_popup_moi_nguoi_choi_btn_normal", "ingame_popup_moi_nguoi_choi_btn_focus",7, 65f * ScreenScale.uniformScale,  45f * ScreenScale.scaleY);
		final Label userNameLabel = assetCache.createLabel(userName);
		final Label userMoneyLabel = assetCache.createLabel(point,Color.ORANGE);
		
		// Row height is the taller of the score label and the button, plus 8. The image's
		// resulting height then drives all vertical centring.
		float height = Math.max(userMoneyLabel.getHeight(),inviteButton.getHeight());
		Image background = assetCache.createImage("popup_moi_choi_row", 1, 410f * ScreenScale.uniformScale, height + 8);
		height = background.getHeight();
		float width = background.getWidth();
		float offsetX = 12f * ScreenScale.uniformScale;
		
		userMoneyLabel.setPosition(230f * ScreenScale.scaleY, (height - userMoneyLabel.getHeight())/2);
		userNameLabel.setPosition(offsetX, (height - userNameLabel.getHeight())/2);
		
		// Right-aligned, with the same offsetX margin that is used on the left of the name.
		inviteButton.setPosition(width - inviteButton.getWidth() - offsetX, (height - inviteButton.getHeight())/2);
		
		addActor(userNameLabel);
		addActor(userMoneyLabel);
		addActor(inviteButton);
		
		addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// owner supplies the message id, so every row in one list reports under that
				// list's id.
				MappedEvent mevent = new MappedEvent(owner.getMsgId());
				mevent.putValue("user", group);
				getController().handleEvent(mevent);
				Dialogs.showAlert(PromptMessages.getPrompt((short) 14));
			}			
		});
		// PlayerListPopup reads this height to space the rows.
		setHeight(background.getHeight());
	}
	
	
}
