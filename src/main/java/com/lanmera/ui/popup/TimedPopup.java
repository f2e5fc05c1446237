/*
 * Base for full-screen popups that can close themselves after a delay. A subclass builds its
 * widgets in buildContent, which initFullScreen calls after sizing the group to the screen and
 * adding the dim background. show attaches the popup and, for a positive timeout, schedules
 * onTimeout on the game timer. close cancels that task and detaches the popup, and onTimeout
 * closes it and notifies the controller.
 */
package com.lanmera.ui.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lanmera.app.assets.AssetCache;
import com.lanmera.core.Game;
import com.lanmera.util2.TimedTask;
import com.lanmera.ui.event.MappedEvent;
import com.lanmera.ui.widget.PositionedGroup;

public abstract class TimedPopup extends PositionedGroup {
	
	private TimedTask timeoutTask;
	
	protected PositionedGroup content;
	protected long timeoutMillis = 0l;
	protected int msgId = -1; 
	protected float popupWidth,popupHeight,popupX,popupY;
	protected Image backgroundImage;

	public TimedPopup(){
		this(-1);
	}
	
	public TimedPopup(int msgId){
		// The default timeout is 30 * 1000 = 30000 ms.
		this(msgId, 30*1000l);
	}
	
	public TimedPopup(int msgId, long timeoutMillis){
		this.msgId = msgId;
		this.timeoutMillis = timeoutMillis;
	}
	

	public void initFullScreen() {
		AssetCache assetCache = Game.getInstance().getAssets();
		setWidth(Gdx.graphics.getWidth());
		setHeight(Gdx.graphics.getHeight());
		backgroundImage = assetCache.createImage("opacity_45_black_bkg", 5, getWidth(), getHeight());
		super.addActor(backgroundImage);
		buildContent();
	}
	
	public void close(){
		if(timeoutTask != null)
			Game.getInstance().getTimer().cancel(timeoutTask);
		setVisible(false);
		remove();
	}
	
	public void show() {
		getLayout().addActor(this);
		this.setVisible(true);
		if(timeoutMillis > 0){
			// The task is created once and reused, so each show schedules the same object, and
			// close cancels it by that reference.
			if(timeoutTask == null)
				timeoutTask = new TimedTask(){
					@Override
					public void run() {
						TimedPopup.this.onTimeout();
					}
			};
			Game.getInstance().getTimer().schedule(timeoutMillis, timeoutTask);
		}
	}
	
	public void onTimeout(){
		close();
		// The event is skipped when the timeout is zero or negative, for example when onTimeout is
		// called directly on such a popup.
		if(timeoutMillis > 0l){
			// Tell the controller which popup timed out
			MappedEvent mevent = new MappedEvent(1);
			mevent.getData().put("d", this);
			getController().handleEvent(mevent);
		}
	}
	
	public abstract void buildContent();

	public int getMsgId() {
		return msgId;
	}

}
