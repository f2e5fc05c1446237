package com.lanmera;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.lanmera.core.Game;
import com.lanmera.core.GameHostActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * libGDX on the test thread for the table tests (run under Robolectric, so the libGDX natives load in the one
 * sandbox): an 800x480 screen, the renderer stand-in's no-op GL, the app's assets from src/main/assets, and the
 * program's Game created as the host would.
 */
public final class TableGdx {

    private TableGdx() {
    }

    public static Game game() throws Exception {
        if (Game.getInstance() != null && Game.getInstance().getAssets() != null) {
            return Game.getInstance();
        }
        GdxNativesLoader.load();
        Method gl = Class.forName("com.badlogic.gdx.backends.android.NoopGL").getDeclaredMethod("create");
        gl.setAccessible(true);
        Gdx.gl = Gdx.gl20 = (GL20) gl.invoke(null);
        Gdx.graphics = new MockGraphics() {
            @Override
            public int getWidth() {
                return 800;
            }

            @Override
            public int getHeight() {
                return 480;
            }
        };
        HeadlessFiles files = new HeadlessFiles();
        Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] {Files.class},
                (proxy, method, args) -> method.getName().equals("internal")
                        ? files.absolute(new File("src/main/assets", (String) args[0]).getAbsolutePath())
                        : method.invoke(files, args));
        // Frames are not run here: a posted runnable (the sound loading) is dropped.
        Gdx.app = quiet(Application.class);
        Game game = new Game(quiet(GameHostActivity.class), "");
        game.create();
        return game;
    }

    /** An object of the interface that answers every call with nothing (a headless application, a host without screens). */
    static <T> T quiet(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            Class<?> r = method.getReturnType();
            if (method.getName().equals("getType")) {
                return Application.ApplicationType.HeadlessDesktop;
            } else if (method.getName().equals("equals")) {
                return proxy == args[0];
            } else if (r == boolean.class) {
                return false;
            } else if (r == int.class) {
                return 0;
            } else if (r == long.class) {
                return 0L;
            } else if (r == float.class) {
                return 0f;
            }
            return null;
        }));
    }
}
