package com.lanmera.game;

import static org.robolectric.Shadows.shadowOf;

import a.a.c.a_2;
import android.os.Looper;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.e.b.a.a.f;
import com.lanmera.config.ConnectionConfig;
import com.lanmera.core.Game;
import com.lanmera.core.GameConfig;
import com.lanmera.d.board.BaseBoard;
import com.lanmera.d.g.d.GameScreen;
import com.lanmera.net.ServiceHub;
import com.lanmera.network.events.ServerEventHub;
import com.lanmera.outgame.view.base.LibgdxActivity;
import framework.core.AppContext;
import stubs.server.GameServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * A player at a table, as LibgdxActivityTest joins one: the stand-in server in-process, login and quick join of a
 * table group through the bus, then LibgdxActivity up to the joined game's table screen.
 */
public final class TableSession {

    public final GameServer server;
    private final int port;
    private final BlockingQueue<a_2> events = new LinkedBlockingQueue<a_2>();
    public ActivityController<LibgdxActivity> activity;

    public TableSession() throws Exception {
        this(new java.util.Random(1));
    }

    /** The card tables' decks shuffle by cards. */
    public TableSession(java.util.Random cards) throws Exception {
        try (InputStream in = new FileInputStream("stubs/stubs/server/users.txt")) {
            server = new GameServer(GameServer.readAccounts(in));
        }
        stubs.server.LobbyAnswerers.register(server);
        stubs.server.CardTableAnswerer.register(server, cards);
        stubs.server.BetTableAnswerer.register(server);
        new stubs.server.ChessTableAnswerer(new java.util.Random(1)).register(server);
        port = server.start(0);
        AppContext bus = ServiceHub.getInstance().getBus();
        for (String type : new String[] {"connection", "login", "roomJoin"}) {
            bus.a(type, events::add);
        }
        bus.a(ConnectionConfig.host, port);
        next("connection");
        f params = new f();
        params.a("r", false);
        bus.a(new a.a.f.i("tester01", "secret01", "zone1", params));
        next("login");
    }

    /** Joins a table of the group (game code and level, "lie01") and opens it; returns its board. */
    public BaseBoard join(String group, int bet) throws Exception {
        AppContext bus = ServiceHub.getInstance().getBus();
        f join = new f();
        join.a("gc", group);
        join.a("b", bet);
        bus.a(new a.a.f.c("qj", join));
        a.a.d.b_2 room = (a.a.d.b_2) next("roomJoin").c().get("room");
        GameConfig.getInstance().setGameData(room);
        ServerEventHub.getInstance().start(bus);
        ServiceHub.getInstance().startQuests();
        activity = Robolectric.buildActivity(LibgdxActivity.class).setup();
        until(() -> Game.getInstance().getScreen() instanceof GameScreen);
        frames(10);
        return screen().getView().getGameController();
    }

    /** A second player's own connection (no screens), logged in and seated at the same table group; the test drives it. */
    public Opponent opponent(String user, String password, String group, int bet) throws Exception {
        Opponent o = login(user, password);
        f join = new f();
        join.a("gc", group);
        join.a("b", bet);
        o.client.a(new a.a.f.c("qj", join));
        o.room = (a.a.d.b_2) o.next("roomJoin").c().get("room");
        return o;
    }

    /** Another player's own connection (no screens), logged in and in no room. */
    public Opponent login(String user, String password) throws Exception {
        Opponent o = new Opponent();
        for (String type : new String[] {"connection", "login", "roomJoin", "extensionResponse"}) {
            o.client.a(type, o.events::add);
        }
        o.client.a(ConnectionConfig.host, port);
        o.next("connection");
        f params = new f();
        params.a("r", false);
        o.client.a(new a.a.f.i(user, password, "zone1", params));
        o.next("login");
        return o;
    }

    /** The other seat's connection. */
    public static final class Opponent {
        public final AppContext client = new AppContext();
        final BlockingQueue<a_2> events = new LinkedBlockingQueue<a_2>();
        public a.a.d.b_2 room;

        public void send(String command, f params) {
            client.a(new a.a.f.c(command, params, room));
        }

        public a_2 next(String type) throws InterruptedException {
            for (a_2 e; (e = events.poll(10, TimeUnit.SECONDS)) != null;) {
                if (e.a().equals(type)) {
                    return e;
                }
            }
            throw new AssertionError("no event " + type);
        }
    }

    /** The coin the server keeps for the player (its balance at the tables). */
    public long coin(String name) {
        return ((Number) server.findPlayer(name).variables.get("coin")[1]).longValue();
    }

    public GameScreen screen() {
        return (GameScreen) Game.getInstance().getScreen();
    }

    public void close() {
        ServiceHub.getInstance().getBus().q();
        server.stop();
    }

    private a_2 next(String type) throws InterruptedException {
        for (a_2 e; (e = events.poll(10, TimeUnit.SECONDS)) != null;) {
            if (e.a().equals(type)) {
                return e;
            }
        }
        throw new AssertionError("no event " + type);
    }

    public static void frames(int n) {
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Taps the visible button whose text is text, at its centre, as a finger on the screen would. */
    public static void tap(String text) {
        Actor actor = button(stage().getRoot(), text);
        if (actor == null) {
            throw new AssertionError("no actor " + text);
        }
        tap(actor, 0.5f);
    }

    /** Taps an actor at a fraction of its width (a slider's knob goes there), halfway up. */
    public static void tap(Actor actor, float across) {
        tap(actor, across, 0.5f);
    }

    /** Taps an actor at fractions of its width and height. */
    public static void tap(Actor actor, float across, float up) {
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() * across, actor.getHeight() * up));
        stage().stageToScreenCoordinates(p);
        Gdx.input.getInputProcessor().touchDown((int) p.x, (int) p.y, 0, 0);
        Gdx.input.getInputProcessor().touchUp((int) p.x, (int) p.y, 0, 0);
        // a popup it opens scales in for some frames
        frames(12);
    }

    public static Stage stage() {
        return ((GameScreen) Game.getInstance().getScreen()).getView();
    }

    /** The first visible button under group whose text is text. */
    public static Actor button(Group group, String text) {
        for (Actor a : group.getChildren()) {
            if (a.isVisible() && a instanceof TextButton && text.equals(((TextButton) a).getText().toString())) {
                return a;
            }
            Actor inner = a.isVisible() && a instanceof Group ? button((Group) a, text) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The first visible actor under group whose text is text. */
    public static Actor find(Group group, String text) {
        for (Actor a : group.getChildren()) {
            if (!a.isVisible()) {
                continue;
            }
            CharSequence t = a instanceof Label ? ((Label) a).getText() : a instanceof TextButton ? ((TextButton) a).getText() : null;
            if (t != null && text.equals(t.toString())) {
                return a;
            }
            Actor inner = a instanceof Group ? find((Group) a, text) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Presses the host dialog's OK button (AppCompat buttons take real touch events). */
    public static void confirm() {
        frames(3);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.view.View ok = dialog.findViewById(gp.gamedanhbaimega68.gma576.R.id.dialog_button1);
        ok.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        ok.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        frames(3);
    }

    /** A private widget of a view (a seat's or popup's button), for a tap. */
    public static Actor field(Object owner, String name) throws ReflectiveOperationException {
        for (Class<?> c = owner.getClass();; c = c.getSuperclass()) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (f.getName().equals(name)) {
                    f.setAccessible(true);
                    return (Actor) f.get(owner);
                }
            }
        }
    }

    /** Runs frames (the server answering meanwhile) until the condition holds, for at most about 20 s. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            frames(1);
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
