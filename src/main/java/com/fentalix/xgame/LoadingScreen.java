/*
 * Shows a centered loading label on a black screen until the game's loader reports ready, then
 * switches the game to a new GameScreen. The constructor and show() build the stage and font, and
 * hide() and dispose() release them. show() rebuilds only when an earlier hide() has left the
 * stage null. render() polls the loader every frame and prints timings measured from the shared
 * startTime.
 */
package com.fentalix.xgame;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import com.lanmera.core.Game;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.d.g.d.GameScreen;

import gp.gamedanhbaimega68.gma576.R;

public class LoadingScreen implements Screen {

	/**
	 * Static, so every log line in render() subtracts the time set by the most recently
	 * constructed screen; it stays -1 until a screen is built.
	 */
	public static long startTime = -1;

	boolean firstFrame = true;

	private Game game;
	private Context context;
	Stage stage;
	private BitmapFont font;

	public LoadingScreen(Game game, Context context) {
		this.game = game;
		this.context = context;
		startTime = System.currentTimeMillis();
		buildUi();
	}

	private void buildUi() {
		font = new BitmapFont();
		Label.LabelStyle style = new Label.LabelStyle(font, Color.WHITE);
		Label label = new Label(context.getString(R.string.loadding), style);
		// A uniformScale of 0 falls back to scale 1.0; a value of 1.5 enlarges the text by half.
		label.setFontScale(ScreenScale.uniformScale == 0 ? 1.0f : ScreenScale.uniformScale);
		// Centering truncates to whole units: a 1280-wide screen and a 200-wide label give x =
		// (1280 - 200) / 2 = 540.
		label.setPosition((int) ((Gdx.graphics.getWidth() - label.getWidth()) / 2.0f), (int) ((Gdx.graphics.getHeight() - label.getHeight()) / 2.0f));
		stage = new Stage();
		stage.addActor(label);
	}

	private void disposeUi() {
		// The null check means a hide() followed by dispose() releases the stage and font only
		// once.
		if (stage != null) {
			stage.dispose();
			font.dispose();
			stage = null;
			font = null;
		}
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act(Gdx.graphics.getDeltaTime());
		stage.draw();
		if (firstFrame) {
			System.out.println("--------->finish loading scene: " + (System.currentTimeMillis() - startTime));
			firstFrame = false;
		}
		// Once the loader is ready, the new screen is set first, and only then is the loader
		// attached to the session and reset.
		if (game.getLoader().isReady()) {
			System.out.println("--------->before init game scene: " + (System.currentTimeMillis() - startTime));
			game.setScreen(GameScreen.create());
			System.out.println("--------->end loading scene: " + (System.currentTimeMillis() - startTime));
			game.getLoader().attach(game.getSession());
			game.getLoader().reset();
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		if (stage == null) {
			buildUi();
		}
	}

	@Override
	public void hide() {
		disposeUi();
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		disposeUi();
	}
}
