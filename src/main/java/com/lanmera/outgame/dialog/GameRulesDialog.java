/*
 * Shows game rules in a two-tab action dialog whose text is fetched from the server. Selecting a
 * tab sends a one-byte action with the game code through the service hub's inventory object and
 * shows a loading state: 1 for the first tab and 2 for the second. The reply comes back through
 * onRoomCode, which posts to the UI thread, calls onClose and puts the received text in the
 * content view. The dialog listens only between onStart and onStop, and setGameCode must be called
 * before a tab is selected for any request to go out.
 */
package com.lanmera.outgame.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.lanmera.net.ServiceHub;
import com.lanmera.e.room.RoomCodeListener;

import gp.gamedanhbaimega68.gma576.R;

public class GameRulesDialog extends ActionDialog implements RoomCodeListener{
	
	TextView contentView3;
	private String gameCode;
	private byte actionOpen = 1;
	private byte actionClose = 2;
	private Activity activity;
	
	public GameRulesDialog(Activity activity) {
		super(activity, R.layout.dialog_content_introduce_game);
		this.activity = activity;
		setTitle(R.string.luat_choi);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// contentView3 is only assigned here; onRoomCode writes to it, and the listener is
		// registered in onStart, which runs after onCreate.
		contentView3 = (TextView)findViewById(R.id.tvContent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		registerListener();
	}
	
	@Override
	protected void onStop() {
		unregisterListener();
		super.onStop();
	}
	
	public void setGameCode(String gameCode){
		this.gameCode = gameCode;
	}
	
	@Override
	protected void selectFirstTab() {
		super.selectFirstTab();
		System.out.println("GAME CODE: " + gameCode);
		// The first tab only sends a request for a code of exactly three characters: "abc" sends
		// and "ab" does not. The second tab only needs a non-null code, which sendAction checks.
		if(gameCode != null && gameCode.length() == 3){
			sendAction(actionOpen);
		}
	}
	
	@Override
	protected void selectSecondTab() {
		super.selectSecondTab();
		sendAction(actionClose);
	}
	
	private void registerListener(){
		ServiceHub.getInstance().getInventory().registerListener(this);
	}
	
	private void unregisterListener(){
		ServiceHub.getInstance().getInventory().unregisterListener(this);
	}
	
	private void sendAction(byte action){
		if(gameCode != null){
			showLoading();
			ServiceHub.getInstance().getInventory().requestData(gameCode, action);
		}
	}

	@Override
	public void onRoomCode(final String code) {
		activity.runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				onClose();
				contentView3.setText(code);
			}
		});
	}

}
