package com.lanmera.outgame.view.social;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.e.b.a.a.f;
import com.facebook.AccessToken;
import com.lanmera.common.AppInfo;
import com.lanmera.config.ConnectionConfig;
import com.lanmera.net.ServiceHub;
import com.lanmera.outgame.view.login.LoginActivity;
import com.lanmera.outgame.view.home.HomeActivity;
import com.lanmera.outgame.view.splash.SplashActivity;

import device.Device;
import framework.core.AppContext;
import gp.gamedanhbaimega68.gma576.R;
import stubs.server.GameServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.robolectric.Robolectric;

/** The stand-in server in-process, a real login to the home screen, and the steps the screen tests share. */
public final class Session implements AutoCloseable {

    public final GameServer server;
    private final List<AppContext> others = new ArrayList<AppContext>();

    public Session() throws Exception {
        try (InputStream in = new FileInputStream("stubs/stubs/server/users.txt")) {
            server = new GameServer(GameServer.readAccounts(in));
        }
        ConnectionConfig.port = server.start(0);
    }

    @Override
    public void close() {
        for (AppContext other : others) {
            other.q();
        }
        ServiceHub.getInstance().getBus().q();
        ServiceHub.getInstance().destroy();
        AccessToken.setCurrentAccessToken(null);
        server.stop();
    }

    /** Runs the main looper (the server answers on other threads) until the value is there. */
    public static <T> T until(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    public static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    public static View screen(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    public static void tap(View root, int id) {
        tap(root.findViewById(id));
    }

    public static void tap(View view) {
        Device.tap(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The activity that from started, built and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        Intent intent = until(() -> shadowOf(from).getNextStartedActivity());
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * A finger's press and release where the view shows, through its window, as a phone does: whatever lies over the
     * view there takes the touch, and a view that lets it through hands it to its parent.
     */
    public static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Opens the home menu and touches the label of its entry ("store", "bank"), as the server's menu list ("hv") has it. */
    public static void pickFromMenu(HomeActivity home, String entry) throws InterruptedException {
        tap(screen(home), R.id.btnBackAndMenuExtra);
        String label = AppInfo.createMenuItem(entry, home).label;
        ListView menu = home.findViewById(R.id.lvMenuExtra);
        touch(until(() -> {
            for (int i = 0; i < menu.getChildCount(); i++) {
                TextView row = ((ViewGroup) menu.getChildAt(i)).findViewById(R.id.btnMenuItem);
                if (label.contentEquals(row.getText())) {
                    return row;
                }
            }
            return null;
        }));
    }

    /** The screen that the home menu's entry of this name starts. */
    public static <T extends Activity> T openFromMenu(HomeActivity home, String entry, Class<T> screen) throws InterruptedException {
        pickFromMenu(home, entry);
        return next(home, screen);
    }

    /** Splash, login screen, login as name, then the home screen it opens. */
    public HomeActivity home(String name, String password) throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LoginActivity login = next(splash, LoginActivity.class);
        type(screen(login), R.id.et_login_username, name);
        type(screen(login), R.id.et_login_password, password);
        tap(screen(login), R.id.btn_login);
        Intent home = until(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    /** A second player logged in on a connection of its own (the other side of a friendship or a chat). */
    public AppContext other(String name, String password) throws InterruptedException {
        AppContext client = new AppContext();
        others.add(client);
        BlockingQueue<String> events = new LinkedBlockingQueue<String>();
        client.a("connection", e -> events.add(e.a()));
        client.a("login", e -> events.add(e.a()));
        client.a(ConnectionConfig.host, ConnectionConfig.port);
        assertEquals("connection", events.poll(10, TimeUnit.SECONDS));
        f params = new f();
        params.a("r", false);
        client.a(new a.a.f.i(name, password, "zone1", params));
        assertEquals("login", events.poll(10, TimeUnit.SECONDS));
        return client;
    }
}
