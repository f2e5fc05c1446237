package com.lanmera.outgame.view.store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.lanmera.common.AppInfo;
import com.lanmera.config.ConnectionConfig;
import com.lanmera.net.ServiceHub;
import com.lanmera.outgame.view.home.HomeActivity;
import com.lanmera.outgame.view.login.LoginActivity;
import com.lanmera.outgame.view.splash.SplashActivity;

import device.Device;
import gp.gamedanhbaimega68.gma576.R;
import stubs.server.GameServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.function.Supplier;

import org.robolectric.Robolectric;

/** The stand-in server and a real login to the home screen, for the store, bank and top-up tests. */
public final class Session {

    public final GameServer server;
    public HomeActivity home;

    public Session() throws Exception {
        try (InputStream in = new FileInputStream("stubs/stubs/server/users.txt")) {
            server = new GameServer(GameServer.readAccounts(in));
        }
        ConnectionConfig.port = server.start(0);
    }

    public void close() {
        ServiceHub.getInstance().getBus().q();
        ServiceHub.getInstance().destroy();
        AccessToken.setCurrentAccessToken(null);
        server.stop();
    }

    /** Logs in through the splash and the login screen, then opens the home screen it starts. */
    public HomeActivity logIn(String name, String password) throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = until(() -> shadowOf(splash).getNextStartedActivity());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        type(login.getWindow().getDecorView(), R.id.et_login_username, name);
        type(login.getWindow().getDecorView(), R.id.et_login_password, password);
        tap(login.findViewById(R.id.btn_login));
        Intent homeIntent = until(() -> shadowOf(login).getNextStartedActivity());
        home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
        idle(1000);
        return home;
    }

    /** Picks the home menu's entry of this name ("store", "bank") and builds the screen it starts. */
    public <T extends Activity> T openFromMenu(String entry, Class<T> screen) throws InterruptedException {
        home.onMenuItemSelected(AppInfo.createMenuItem(entry, home));
        Intent next = until(() -> shadowOf(home).getNextStartedActivity());
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        idle(500);
        return activity;
    }

    /** Runs the main looper (the server answers on other threads) until the value is there. */
    public static <T> T until(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            idle(50);
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    public static void tap(View view) throws InterruptedException {
        Device.tap(view);
        idle(500);
        Thread.sleep(50);
        idle(500);
    }
}
