/*
 * Starts a GameServer from the account file, logs tester01 in over the app's own bus and joins a
 * room, then stores that room in GameConfig before LibgdxActivity is built, so the activity opens
 * straight onto a joined table. The test then runs the main looper in 16 ms steps until the game's
 * screen is a GameScreen and checks tester01's seat. It then presses leave, confirms on the dialog
 * and waits for the activity to start HomeActivity. Events from the bus reach the test through the
 * shared events queue, which next() reads in order and skips items of other types.
 */
package com.lanmera.outgame.view.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.a.c.a_2;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import com.e.b.a.a.f;
import com.lanmera.config.ConnectionConfig;
import com.lanmera.core.Game;
import com.lanmera.core.GameConfig;
import com.lanmera.d.board.BaseBoard;
import com.lanmera.d.g.d.GameScreen;
import com.lanmera.net.ServiceHub;
import com.lanmera.network.events.ServerEventHub;
import com.lanmera.outgame.view.home.HomeActivity;
import framework.core.AppContext;
import stubs.server.GameServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A table joined from the lobby: LibgdxActivity starts MainGame, the loading screen, then the
 * joined game's table stage with the player's seat; leaving the table goes back to the home screen that opened it.
 */
@RunWith(RobolectricTestRunner.class)
public class LibgdxActivityTest {

    private GameServer server;
    /**
     * Filled through events::add from whatever thread delivers the bus's events; the blocking
     * queue lets next() wait up to 10 s for each item.
     */
    private final BlockingQueue<a_2> events = new LinkedBlockingQueue<a_2>();

    @Before
    public void joinTable() throws Exception {
        try (InputStream in = new FileInputStream("stubs/stubs/server/users.txt")) {
            server = new GameServer(GameServer.readAccounts(in));
        }
        // start returns the port the server took, and that port is handed to the bus together with
        // ConnectionConfig.host.
        int port = server.start(0);
        AppContext bus = ServiceHub.getInstance().getBus();
        // Hooked before connecting, so no connection, login or roomJoin item can arrive before the
        // queue is there to take it.
        for (String type : new String[] {"connection", "login", "roomJoin"}) {
            bus.a(type, events::add);
        }
        bus.a(ConnectionConfig.host, port);
        // Each next waits for the step before it: the login goes out only after the connection
        // event, and the join only after the login event.
        next("connection");
        f params = new f();
        params.a("r", false);
        bus.a(new a.a.f.i("tester01", "secret01", "zone1", params));
        next("login");
        f join = new f();
        join.a("gc", "tcc01");
        join.a("b", 500);
        bus.a(new a.a.f.c("qj", join));
        // The room comes from the roomJoin event's "room" entry; if the cast fails, setup fails.
        a.a.d.b_2 room = (a.a.d.b_2) next("roomJoin").c().get("room");
        // as the home screen does before it opens the table
        GameConfig.getInstance().setGameData(room);
        // Started only after setGameData, and with the same bus the test logged in on.
        ServerEventHub.getInstance().start(bus);
        ServiceHub.getInstance().startQuests(); // started by the splash in the program
    }

    @After
    public void tearDown() {
        // Called on the bus before the server stops.
        ServiceHub.getInstance().getBus().q();
        server.stop();
    }

    private a_2 next(String type) throws InterruptedException {
        // Items of other types are dropped, since one queue carries all three types; the loop
        // gives up only when 10 s pass with no item at all.
        for (a_2 e; (e = events.poll(10, TimeUnit.SECONDS)) != null;) {
            if (e.a().equals(type)) {
                return e;
            }
        }
        throw new AssertionError("no event " + type);
    }

    private void frames(int n) {
        for (int i = 0; i < n; i++) {
            // 16 ms of looper time is about one frame at 60 frames a second, so frames(10)
            // advances 160 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void opensTheJoinedTableAndLeavesToHome() throws Exception {
        ActivityController<LibgdxActivity> controller = Robolectric.buildActivity(LibgdxActivity.class).setup();
        // At most 200 frames, which is 3.2 s of looper time; if the screen never becomes a
        // GameScreen, the cast below fails the test.
        for (int i = 0; i < 200 && !(Game.getInstance().getScreen() instanceof GameScreen); i++) {
            frames(1);
        }
        GameScreen screen = (GameScreen) Game.getInstance().getScreen();
        assertEquals("com.lanmera.baucua.BauCuaDice", screen.getView().getClass().getName());
        BaseBoard board = screen.getView().getGameController();
        // Gives the table stage time to place the player's seat before the seat is checked.
        frames(10);
        assertEquals("tester01", board.getCurrentPlayer().getName());
        assertTrue(board.getCurrentPlayer().getView().hasParent());

        // leave (button 103), confirmed on the host's dialog
        board.onButtonClicked(103);
        frames(5);
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.view.View ok = confirm.findViewById(gp.gamedanhbaimega68.gma576.R.id.dialog_button1);
        // A press and a release at (1, 1) make one tap through the view's touch handling, and that
        // tap is what fires its click.
        ok.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        ok.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        Intent home = null;
        // The 5 ms real sleep lets the server's reply to the leave arrive on its own thread, and
        // the frame runs what that reply posts; 300 rounds bound the wait.
        for (int i = 0; i < 300 && home == null; i++) {
            Thread.sleep(5);
            frames(1);
            home = shadowOf(controller.get()).getNextStartedActivity();
        }
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // the plain intent brings back the home screen that opened the table (its onNewIntent), not a second one
        ActivityInfo started = controller.get().getPackageManager().getActivityInfo(home.getComponent(), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, started.launchMode);
    }
}
