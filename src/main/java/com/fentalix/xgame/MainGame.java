/*
 * Game subclass that opens on a LoadingScreen once it is created and prints a log line on dispose
 * and on cleanup.
 */
package com.fentalix.xgame;

import android.content.Context;

import com.lanmera.core.Game;
import com.lanmera.core.GameHostActivity;

public class MainGame extends Game {

	private Context context;

	public MainGame(GameHostActivity host, String monitorUrl) {
		super(host, monitorUrl);
		// The host must also be a Context, or this cast throws ClassCastException.
		context = (Context) host;
		printTime = false;
		com.lanmera.d.g.d.GameScreen.printPending = true;
		// Starts the GameScreen timing clock at construction, before create() runs.
		com.lanmera.d.g.d.GameScreen.startTime = System.currentTimeMillis();
	}

	@Override
	public void create() {
		super.create();
		// The loading screen is set only after super.create() returns.
		initScreen();
	}

	private void initScreen() {
		setScreen(new LoadingScreen(this, context));
	}

	public void updateScreen() {
		// Each link of the chain is checked, so a missing session, scene or view skips the update.
		if (getSession() != null && getSession().getScene() != null && getSession().getScene().getView() != null) {
			getSession().getScene().getView().update();
		}
	}

	@Override
	public void dispose() {
		System.out.println("------->DISPOSE");
		super.dispose();
	}

	@Override
	public void cleanup() {
		System.out.println("------->CLEANUP");
		// Screens are cleared before resources are released.
		clearScreens();

		clearResources();
	}
}
