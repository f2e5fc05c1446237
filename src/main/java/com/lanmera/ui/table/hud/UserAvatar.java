/*
 * Clickable player avatar. It shows the default in-game avatar, asks the game's avatar loader to
 * fill that same image for the given user, and sizes itself to the default image. A click sends
 * event 4 to the controller, carrying the user id under key "u".
 */
package com.lanmera.ui.table.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lanmera.core.Game;
import com.lanmera.app.assets.AssetCache;
import com.lanmera.ui.event.MappedEvent;
import com.lanmera.ui.widget.PositionedGroup;

public class UserAvatar  extends PositionedGroup {
	
	private Image avatarImage;
	private float imageWidth;
	private float imageHeight;
	private String userId;
	
	public UserAvatar(final String userId) {
		
		AssetCache assets = Game.getInstance().getAssetCache();
		this.userId=userId;
		
		avatarImage = assets.createImage("ingame_user_default");
		this.imageWidth= avatarImage.getWidth();
		this.imageHeight = avatarImage.getHeight();
		// The image is requested at size 1. The group keeps the default image's size whatever the
		// loader later puts into the image.
		loadAvatar(userId,(byte) 1);
		addActor(avatarImage);
		setSize(imageWidth, imageHeight);
	
		
		addListener(new ClickListener(){
		
			@Override
			public void clicked(InputEvent event, float x, float y) {
				MappedEvent evt = new MappedEvent(4);
				evt.putValue("u",userId);				
				// The click handler expects a controller to be set by then.
				getController().handleEvent(evt);

			}			
			
		});
		

	}
	public void loadAvatar(String userId, byte size){
		Game.getInstance().getAvatarLoader().loadAvatar(userId, avatarImage,size);

	}
	

}
