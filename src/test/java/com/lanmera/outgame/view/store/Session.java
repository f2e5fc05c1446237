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
import com.lanmera.e.connection.ConnectionStateListener;
import com.lanmera.login.LoginHandler;
import com.lanmera.login.LoginListener;
import com.lanmera.net.ServiceHub;
import com.lanmera.net.module.RankingModule;
import com.lanmera.outgame.view.home.HomeActivity;
import com.lanmera.outgame.view.login.LoginActivity;
import com.lanmera.outgame.view.splash.SplashActivity;

import device.Device;
import framework.core.AppContext;
import gp.gamedanhbaimega68.gma576.R;
import stubs.server.GameServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.robolectric.Robolectric;

/** The stand-in server and a real login to the home screen, for the store, bank and top-up tests. */
public final class Session {

    public final GameServer server;
    public HomeActivity home;
    private final List<AppContext> others = new ArrayList<AppContext>();

    public Session() throws Exception {
        try (InputStream in = new FileInputStream("stubs/stubs/server/users.txt")) {
            server = new GameServer(GameServer.readAccounts(in));
        }
        ConnectionConfig.port = server.start(0);
    }

    public void close() {
        for (AppContext client : others) {
            client.q();
        }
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

    /** Logs another player in on a connection of its own (no screens), so that the server finds it online. */
    public AppContext other(String name, String password) throws InterruptedException {
        AppContext client = new AppContext();
        BlockingQueue<String> calls = new LinkedBlockingQueue<String>();
        InvocationHandler record = (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "listener";
            }
            calls.add(method.getName());
            return null;
        };
        RankingModule ranking = new RankingModule(client);
        ranking.start();
        ranking.addListener((ConnectionStateListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ConnectionStateListener.class}, record));
        LoginHandler login = new LoginHandler(client);
        login.start();
        login.addListener((LoginListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {LoginListener.class}, record));
        ranking.connect(ConnectionConfig.host, ConnectionConfig.port);
        await(calls, "resumeLogin");
        login.sendLogin(name, password, false, "zone1", (short) 0, null, null, 0, "device-2");
        await(calls, "onLogin");
        ranking.stop();
        login.stop();
        others.add(client);
        return client;
    }

    private static void await(BlockingQueue<String> calls, String method) throws InterruptedException {
        for (String call; (call = calls.poll(10, TimeUnit.SECONDS)) != null;) {
            if (call.equals(method)) {
                return;
            }
        }
        throw new AssertionError("no call of " + method);
    }

    /**
     * Picks the home menu's entry of this name ("store", "bank") as its row hands it on, and builds the screen it
     * starts. (The menu's rows come from the server's "hv" list, which the stand-in does not yet answer with them.)
     */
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
