/*
 * Each test runs a GameServer built from the account and offer files, with the lobby answers
 * registered and its port stored in ConnectionConfig.port. It then logs tester01 in through
 * SplashActivity and LoginActivity with home(), which returns the HomeActivity the login starts.
 * The main looper is paused, so until() and settle() idle it in 50 ms steps between short real
 * sleeps, which lets replies from the server's threads reach the screen. Tests tap views, wait for
 * dialogs with shown(), and check both screen texts and what the server holds, such as the
 * player's room and its variables. Other players log in through client() on their own AppContext.
 */
package com.lanmera.outgame.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.e.b.a.a.f;
import com.facebook.AccessToken;
import com.lanmera.config.ConnectionConfig;
import com.lanmera.lib.view.MarqueeTextView;
import com.lanmera.e.listeners.ErrorMessages;
import com.lanmera.net.ServiceHub;
import com.lanmera.outgame.dialog.CardDialog;
import com.lanmera.outgame.dialog.ConfirmExitDialog;
import com.lanmera.outgame.dialog.CreateTableDialog;
import com.lanmera.outgame.dialog.HtmlDialog;
import com.lanmera.outgame.dialog.InfoDialog2;
import com.lanmera.outgame.dialog.InviteDialog;
import com.lanmera.outgame.dialog.TablePasswordDialog;
import com.lanmera.outgame.lib.pulltorefreshlib.PullToRefreshListView;
import com.lanmera.outgame.view.advertising.AdvertisingDialog;
import com.lanmera.outgame.view.base.LibgdxActivity;
import com.lanmera.outgame.view.game.MinBetListFragment;
import com.lanmera.outgame.view.game.PagingBoardListFragment;
import com.lanmera.outgame.view.groupmessage.GroupMessageActivity;
import com.lanmera.outgame.view.cpi.CpiGuideDialog;
import com.lanmera.outgame.view.login.LoginActivity;
import com.lanmera.outgame.view.social.Session;
import com.lanmera.outgame.view.splash.SplashActivity;

import device.Device;
import framework.core.AppContext;
import gp.gamedanhbaimega68.gma576.R;
import stubs.server.GameServer;
import stubs.server.LobbyAnswerers;
import stubs.server.Offers;
import stubs.server.SideChannel;

import java.io.FileInputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen and the lobby, after a real login through the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeTest {

    /**
     * Built anew in each setUp, so rooms, players and offers never carry over between tests.
     */
    private GameServer server;
    /**
     * Kept so tearDown can take the home screen through pause, stop and destroy; it stays null if
     * a test fails before home() builds it.
     */
    private ActivityController<HomeActivity> homeScreen;
    /**
     * Every AppContext made by client(), added before it connects so tearDown calls q() on it even
     * when its login fails.
     */
    private final List<AppContext> others = new ArrayList<AppContext>();

    @Before
    public void setUp() throws Exception {
        try (InputStream in = new FileInputStream("stubs/stubs/server/users.txt");
             InputStream offers = new FileInputStream("stubs/stubs/server/offers.txt")) {
            server = new GameServer(GameServer.readAccounts(in));
            // The offers go onto the server before it starts, ready for the offer wall's request.
            new Offers(offers).register(server);
        }
        LobbyAnswerers.register(server);
        // The port the server reports goes into the static field, which client() also reads when
        // it connects.
        ConnectionConfig.port = server.start(0);
        HomeDialogManager.releaseInstance(); // as the home screen of an earlier test would on its destroy
    }

    @After
    public void tearDown() {
        if (homeScreen != null) {
            homeScreen.pause().stop().destroy(); // releases the home screen's dialog queue
        }
        // Other players' connections first, then the app's bus, then ServiceHub, so the server
        // stops last.
        for (AppContext other : others) {
            other.q();
        }
        ServiceHub.getInstance().getBus().q();
        ServiceHub.getInstance().destroy();
        // Clears the current access token so a later test's login finds none.
        AccessToken.setCurrentAccessToken(null);
        server.stop();
    }

    /** Runs the main looper (the server answers on other threads) until the value is there. */
    private static <T> T until(Supplier<T> value) throws InterruptedException {
        // 300 rounds of 50 ms looper time plus at least 10 ms of real sleep each: 15 s of looper
        // time and 3 s or more of real time before the timeout. Boolean.FALSE counts as not ready,
        // so a boolean condition can be passed in.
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

    private static void settle() throws InterruptedException {
        // No condition: always 30 rounds, 1.5 s of looper time, for replies the test cannot wait
        // on by value.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** From the launcher through the login screen to the home screen it opens. */
    private HomeActivity home(String name, String password) throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The login screen is built from the splash's own intent, carrying whatever the splash put
        // in.
        Intent next = until(() -> shadowOf(splash).getNextStartedActivity());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((TextView) login.findViewById(R.id.et_login_username)).setText(name);
        ((TextView) login.findViewById(R.id.et_login_password)).setText(password);
        Device.tap(login.findViewById(R.id.btn_login));
        // The home screen gets the login's intent the same way; settle afterwards lets its first
        // replies and its dialog queue arrive.
        Intent home = until(() -> shadowOf(login).getNextStartedActivity());
        homeScreen = Robolectric.buildActivity(HomeActivity.class, home).setup();
        settle();
        return homeScreen.get();
    }

    private static void tap(View view) throws InterruptedException {
        Device.tap(view);
        settle();
    }

    private static <T extends Dialog> T shown(Class<T> type) throws InterruptedException {
        // Waits until the latest dialog is of the type, then casts it; an older dialog of that
        // type does not count.
        return type.cast(until(() -> type.isInstance(ShadowDialog.getLatestDialog()) ? ShadowDialog.getLatestDialog() : null));
    }

    /** Home → the first game's bet tiers. */
    private HomeActivity betTiers() throws InterruptedException {
        HomeActivity home = home("tester01", "secret01");
        ShadowDialog.getLatestDialog().dismiss(); // the dialog queue's first dialog
        tap(home.findViewById(R.id.home_game_1));
        return home;
    }

    private static Intent started(HomeActivity home) throws InterruptedException {
        // Takes the next intent the home screen started, waiting if it has not been started yet.
        return until(() -> shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void showsTheGameListAndBalances() throws Exception {
        HomeActivity home = home("tester01", "secret01");
        assertEquals("tester01", ((TextView) home.findViewById(R.id.tvName)).getText().toString());
        // Figures are grouped by thousands, so 2500 shows as 2,500.
        assertEquals("2,500", ((TextView) home.findViewById(R.id.tvBalance)).getText().toString());
        assertEquals("100,000", ((TextView) home.findViewById(R.id.tvBalanceGold)).getText().toString());
        assertEquals("Phom", ((TextView) home.findViewById(R.id.home_game_1).findViewById(R.id.tvGameName)).getText().toString());
        // a balance change on the server shows in the top bar at once, without a resume
        server.setUserVariables(server.findPlayer("tester01"), "gold", com.e.b.a.a.Wire.INT, 99000, "coin", com.e.b.a.a.Wire.DOUBLE, 3000.0);
        // gold goes to tvBalanceGold and coin to tvBalance: 99000 shows as 99,000, and 3000.0 as
        // 3,000.
        until(() -> "99,000".equals(((TextView) home.findViewById(R.id.tvBalanceGold)).getText().toString()));
        assertEquals("3,000", ((TextView) home.findViewById(R.id.tvBalance)).getText().toString());
    }

    @Test
    public void opensBetTiersAndJoinsATableFromTheList() throws Exception {
        // Two unlocked pom tables, bets 100 then 1,000; rooms().get(0) below is the 100 one, since
        // it was made first.
        server.createRoom("pom", 4, null, 100);
        server.createRoom("pom", 4, null, 1000);
        HomeActivity home = betTiers();
        TextView tier = home.findViewById(R.id.textview_bet_value);
        assertEquals("1,000", tier.getText().toString());
        // the group's top players with the player's own standing first; then the loading ends
        ListView top = ((PullToRefreshListView) home.findViewById(R.id.pullListUser)).getRefreshableView();
        assertEquals("1. tester01", ((TextView) top.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertFalse(home.loadingDialog.isShowing());
        tap(home.findViewById(R.id.button_go_to_room_list));
        ListView list = home.findViewById(R.id.gridBoard);
        // both rows with their join buttons on the screen; the further page the list asks for holds none: loading ends
        View join = list.getChildAt(1).findViewById(R.id.room_list_button_join);
        Rect shown = new Rect();
        // Only a fully shown button passes: it must be visible, and its visible height must equal
        // its full height, with nothing clipped at the list's edge.
        assertTrue(join.getGlobalVisibleRect(shown) && shown.height() == join.getHeight());
        assertEquals(0, list.getFooterViewsCount());
        assertFalse(home.loadingDialog.isShowing());
        // the dearer table first: its bet needs ten times itself in the balance, more than the player has
        tap(list.getChildAt(0).findViewById(R.id.room_list_button_join));
        // Ten times 1,000 is 10,000, and that is refused; the 100 table needs 1,000 and is joined
        // next.
        assertEquals(ErrorMessages.formatMessage((short) 4, new Object[] {10}), ShadowToast.getTextOfLatestToast());
        tap(join);
        assertEquals(LibgdxActivity.class.getName(), started(home).getComponent().getClassName());
        // The player ends in the 100 table made first, the one at row 1.
        assertEquals(server.findPlayer("tester01").room, server.rooms().get(0));
    }

    /** Quick play in the table list: a table of the lobby's game, at its least bet. */
    @Test
    public void quickPlaysAtATableOfTheGame() throws Exception {
        HomeActivity home = betTiers();
        tap(home.findViewById(R.id.button_go_to_room_list));
        tap(home.findViewById(R.id.btnQuickPlay));
        assertEquals(LibgdxActivity.class.getName(), started(home).getComponent().getClassName());
        // No table was made beforehand, so the room the player ends in is the one quick play
        // arrived at.
        GameServer.Room table = server.findPlayer("tester01").room;
        assertEquals("pom", table.group);
        assertEquals(100, table.variables.get("b")[1]);
        // leaving the table later finds the list where it was
        server.leave(server.findPlayer("tester01"));
        // The leave is done on the server, with no tap on a game screen; afterwards the container
        // must still hold the table list.
        settle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.group_main_content) instanceof PagingBoardListFragment);
        // quick play again, no longer in the lobby room: still a table of the lobby's game
        tap(home.findViewById(R.id.btnQuickPlay));
        // The second quick play starts from the table list outside the lobby room and still lands
        // in the pom group.
        assertEquals("pom", server.findPlayer("tester01").room.group);
    }

    /** A dialog's button takes a real press and release where it shows (a hidden one takes nothing). */
    private static void press(Dialog dialog, int id) throws InterruptedException {
        Session.touch(dialog.findViewById(id));
        settle();
    }

    @Test
    public void createsATableWithAPassword() throws Exception {
        HomeActivity home = betTiers();
        tap(home.findViewById(R.id.button_make_table));
        CreateTableDialog create = shown(CreateTableDialog.class);
        Spinner bets = create.findViewById(R.id.spinner_min_bet);
        ((TextView) create.findViewById(R.id.et_table_password)).setText("abc123");
        // the first tier needs ten times its bet in the balance: refused, the dialog stays
        press(create, R.id.dialog_button1);
        assertEquals(ErrorMessages.formatMessage((short) 4, new Object[] {10}), ShadowToast.getTextOfLatestToast());
        assertTrue(create.isShowing());
        // After the refusal the same dialog is still up, and it is sent again with the spinner at
        // index 1, whose table gets bet 100 below.
        bets.setSelection(1);
        press(create, R.id.dialog_button1);
        assertEquals(LibgdxActivity.class.getName(), started(home).getComponent().getClassName());
        GameServer.Room table = server.findPlayer("tester01").room;
        assertEquals("pom", table.group);
        assertEquals("abc123", table.password);
        assertEquals(100, table.variables.get("b")[1]);
    }

    @Test
    public void joinsALockedTableWithItsPassword() throws Exception {
        // The only table, and it is locked, so row 0 of the list below is this one.
        server.createRoom("pom", 4, "abc123", 100);
        HomeActivity home = betTiers();
        tap(home.findViewById(R.id.button_go_to_room_list));
        ListView list = home.findViewById(R.id.gridBoard);
        tap(list.getChildAt(0).findViewById(R.id.room_list_button_join));
        TablePasswordDialog ask = shown(TablePasswordDialog.class);
        // With the field empty, the dialog sets an error on it instead of sending a join.
        press(ask, R.id.dialog_button1);
        TextView field = ask.findViewById(R.id.text_input_field);
        assertEquals(home.getString(R.string.password_cannot_be_blank), String.valueOf(field.getError()));
        // One character off the password; the server answers with its wrong-password code, which
        // the dialog shows as bare digits.
        field.setText("abc124");
        press(ask, R.id.dialog_button1);
        Dialog refused = shown(InfoDialog2.class);
        assertEquals(String.valueOf(GameServer.WRONG_ROOM_PASSWORD), ((TextView) refused.findViewById(R.id.dialog_content_info_view)).getText().toString());
        // The refusal also takes down the loading dialog, so the screen is free for the second
        // try.
        assertFalse(home.loadingDialog.isShowing());
        refused.dismiss();
        // The same row opens a fresh password dialog, and shown() takes the newest one.
        tap(list.getChildAt(0).findViewById(R.id.room_list_button_join));
        ask = shown(TablePasswordDialog.class);
        ((TextView) ask.findViewById(R.id.text_input_field)).setText("abc123");
        press(ask, R.id.dialog_button1);
        assertEquals(LibgdxActivity.class.getName(), started(home).getComponent().getClassName());
    }

    /** Another player's connection, logged in; its events of the given types go to events. */
    private AppContext client(String name, String password, BlockingQueue<a.a.c.a_2> events, String... types) throws Exception {
        // An AppContext of its own, apart from the app's bus in ServiceHub, so this player and
        // tester01 hold two separate connections to the server.
        AppContext other = new AppContext();
        others.add(other);
        // connection and login are always hooked, since the method waits on both; any further
        // types are for the caller.
        for (String type : new String[] {"connection", "login"}) {
            other.a(type, events::add);
        }
        for (String type : types) {
            other.a(type, events::add);
        }
        // Connects to the host and to the port setUp stored, and logs in to zone1 only after the
        // connection event.
        other.a(ConnectionConfig.host, ConnectionConfig.port);
        next(events, "connection");
        f params = new f();
        params.a("r", false);
        other.a(new a.a.f.i(name, password, "zone1", params));
        next(events, "login");
        return other;
    }

    /** tester02, on another connection, sits at a new table of the group; returns the way to invite the group's lobby. */
    private Runnable inviterAtATable() throws Exception {
        BlockingQueue<a.a.c.a_2> events = new LinkedBlockingQueue<a.a.c.a_2>();
        // The other player's roomJoin is hooked so the table it creates can be read back.
        AppContext other = client("tester02", "secret02", events, "roomJoin");
        f table = new f();
        table.a("gc", "pom");
        table.a("b", 100);
        other.a(new a.a.f.c("cr", table));
        a.a.d.b_2 room = (a.a.d.b_2) next(events, "roomJoin").c().get("room");
        // The returned Runnable can run any number of times; each run sends one more invitation
        // from the same room.
        return () -> other.a(new a.a.f.c("i", new f(), room));
    }

    private static a.a.c.a_2 next(BlockingQueue<a.a.c.a_2> events, String type) throws InterruptedException {
        // As in LibgdxActivityTest, items of other types are skipped, and only a 10 s wait with no
        // item at all fails.
        for (a.a.c.a_2 e; (e = events.poll(10, TimeUnit.SECONDS)) != null;) {
            if (e.a().equals(type)) {
                return e;
            }
        }
        throw new AssertionError("no event " + type);
    }

    @Test
    public void answersInvitationsToATable() throws Exception {
        HomeActivity home = betTiers();
        // The room list is open when the invitation comes, so the invitation shows over the lobby.
        tap(home.findViewById(R.id.button_go_to_room_list));
        Runnable invite = inviterAtATable();
        invite.run();
        InviteDialog asked = shown(InviteDialog.class);
        // The expected text is built from the inviter's name, the table's 100 bet and the currency
        // word.
        assertEquals(home.getString(R.string.moi_ban_tham_gia_choi_cuoc, "tester02", 100, home.getString(R.string.currency1)),
                ((TextView) asked.findViewById(R.id.dialog_content_info_view)).getText().toString());
        // refused: asked whether to hide invitations from now on; no, keep them
        press(asked, R.id.dialog_button2);
        HtmlDialog hide = shown(HtmlDialog.class);
        press(hide, R.id.dialog_button2);
        assertFalse(asked.isShowing() || hide.isShowing());

        // The second invitation must show again, which proves the earlier no kept invitations on.
        invite.run();
        asked = shown(InviteDialog.class);
        press(asked, R.id.dialog_button1);
        assertEquals(LibgdxActivity.class.getName(), started(home).getComponent().getClassName());
        // Accepting puts tester01 at the inviter's table.
        assertEquals(server.findPlayer("tester02").room, server.findPlayer("tester01").room);
    }

    @Test
    public void showsAdminNotices() throws Exception {
        HomeActivity home = home("tester01", "secret01");
        GameServer.Player me = server.findPlayer("tester01");
        // a notice from the server's administrator drops down over the top bar
        f notice = new f();
        // The text must come out on screen exactly as sent.
        notice.a("m", "Bao tri he thong luc 23:00");
        server.send(me, a.a.f.f.ADMIN_MESSAGE, notice);
        settle();
        // settle runs the looper long enough for the notice to land in tvNotify3 and for its group
        // to be made visible.
        assertEquals("Bao tri he thong luc 23:00", ((TextView) home.findViewById(R.id.tvNotify3)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.groupNotify).getVisibility());
        // a highlighted message runs in the marquee under the top bar (also while the first home dialog is up)
        f highlight = new f();
        highlight.a("rc", (byte) 2);
        highlight.a("msg", "Nap the x2 hom nay");
        // Sent with reply on the Player rather than with send.
        me.reply("hm", highlight, null);
        settle();
        assertEquals("Nap the x2 hom nay", ((MarqueeTextView) home.findViewById(R.id.base_highlight_text_view)).getText().toString());
    }

    @Test
    public void searchesABuddy() throws Exception {
        // tester02 and tester03 ask tester01 to be friends; tester01 accepts both
        BlockingQueue<a.a.c.a_2> events = new LinkedBlockingQueue<a.a.c.a_2>();
        // tester02 and tester03 each log in on a connection of their own and send one friend
        // request to tester01.
        for (String name : new String[] {"tester02", "tester03"}) {
            f ask = new f();
            ask.a("bn", "tester01");
            // The password is built from the name: "tester02".substring(6) is "02", which gives
            // secret02.
            client(name, "secret" + name.substring(6), events).a(new a.a.f.c("bif", ask));
        }
        // tester01 logs in here on a separate connection, before the app does, to answer both
        // requests.
        AppContext me = client("tester01", "secret01", events, "extensionResponse");
        for (String name : new String[] {"tester02", "tester03"}) {
            f accept = new f();
            accept.a("bn", name);
            accept.a("bir", (byte) 1);
            me.a(new a.a.f.c("bir", accept));
            // Responses are drained until the one whose cmd is "blm"; if none comes within 10 s,
            // next fails the test.
            while (!"blm".equals(next(events, "extensionResponse").c().get("cmd"))) {
                // the buddy list follows the answer
            }
        }
        // q() is called here and the connection leaves others, so tearDown does not call it a
        // second time; the app then logs in as tester01 on its own.
        me.q();
        others.remove(me);

        HomeActivity home = home("tester01", "secret01");
        ShadowDialog.getLatestDialog().dismiss();
        tap(home.findViewById(R.id.btnMenuBuddy));
        ListView buddies = home.slidingMenu.findViewById(R.id.listMenu);
        assertTrue(buddies.isShown());
        // Both accepted buddies are listed.
        assertEquals(2, buddies.getAdapter().getCount());
        ((TextView) home.slidingMenu.findViewById(R.id.etSearch)).setText("03");
        settle();
        // "03" matches only tester03.
        assertEquals(1, buddies.getAdapter().getCount());
        assertEquals("tester03", ((TextView) buddies.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        ((TextView) home.slidingMenu.findViewById(R.id.etSearch)).setText("TESTER");
        settle();
        // "TESTER" matches both lower-case names, so the filter ignores case.
        assertEquals(2, buddies.getAdapter().getCount());
    }

    @Test
    public void claimsAnOfferFromTheOfferWall() throws Exception {
        // one offer's app is on the phone already: reported as such, it pays nothing and is not listed
        PackageInfo puzzle = new PackageInfo();
        puzzle.packageName = "com.example.puzzle";
        puzzle.applicationInfo = new ApplicationInfo();
        puzzle.applicationInfo.packageName = puzzle.packageName;
        // The package goes into the shadow package manager before the login, so the offer wall
        // finds it already installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(puzzle);
        HomeActivity home = home("tester01", "secret01");
        ShadowDialog.getLatestDialog().dismiss();
        tap(home.findViewById(R.id.btnQuest));
        CardDialog wall = shown(CardDialog.class);
        settle();
        ListView offers = wall.findViewById(R.id.free_coin_list_view);
        // One row only, because the installed app's offer is left out.
        assertEquals(1, offers.getAdapter().getCount());
        View row = offers.getChildAt(0);
        assertEquals("Racing Star", ((TextView) row.findViewById(R.id.cpi_name)).getText().toString());
        assertEquals("5000", ((TextView) row.findViewById(R.id.cpi_offer_coin_view)).getText().toString());
        // the app is not installed: the guide first, then the request is taken and the store opens
        tap(row.findViewById(R.id.cpi_install_button));
        // The guide's button opens the store, and started() takes that intent.
        tap(shown(CpiGuideDialog.class).findViewById(R.id.button_perform));
        Intent store = started(home);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.racing", store.getDataString());

        // the store is in front; the install is reported by the system: the offer is credited, once
        homeScreen.pause().stop();
        // The home screen was paused and stopped just above, as it would be while the store is in
        // front.
        Intent installed = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.racing"));
        // The same install is reported twice, with settle after each, and must be credited once.
        home.sendBroadcast(installed);
        settle();
        home.sendBroadcast(installed);
        settle();
        // The row's button now offers to draw the award instead of installing.
        assertEquals(home.getString(R.string.bank_account_draw_award),
                ((TextView) offers.getChildAt(0).findViewById(R.id.cpi_install_button)).getText().toString());
        homeScreen.restart().resume();
        settle();
        // 2,500 before plus 5,000 for the offer gives 7,500, shown once the screen is back in
        // front.
        assertEquals("7,500", ((TextView) home.findViewById(R.id.tvBalance)).getText().toString());
    }

    /** The HTTP side channel (banners, the ad SDK's server) at its configured port; another build may hold that port for a moment. */
    private static SideChannel sideChannel() throws Exception {
        // Loaded from side.txt, then bound to the configured port with up to 61 tries 500 ms
        // apart, about 30 s, before the BindException is thrown on.
        SideChannel side;
        try (InputStream in = new FileInputStream("stubs/stubs/server/side.txt")) {
            side = new SideChannel(in);
        }
        for (int i = 0; ; i++) {
            try {
                side.start(SideChannel.configuredPort());
                return side;
            } catch (java.net.BindException e) {
                if (i == 60) throw e;
                Thread.sleep(500);
            }
        }
    }

    @Test
    public void opensAnAdOfTheOfferWall() throws Exception {
        SideChannel side = sideChannel();
        try {
            // the login reply turns the ad network on: its offer-wall ads follow the server's offers
            server.adNetworks.add("ralbetec");
            // Logged in only after the network is added, since it is the login reply that carries
            // it.
            HomeActivity home = home("tester01", "secret01");
            ShadowDialog.getLatestDialog().dismiss();
            tap(home.findViewById(R.id.btnQuest));
            ListView offers = shown(CardDialog.class).findViewById(R.id.free_coin_list_view);
            // the ad SDK's key exchange and ad list take their time on a loaded machine
            for (int i = 0; i < 300 && offers.getAdapter().getCount() < 3; i++) {
                // Each round is 1.5 s of looper time; there are at most 300 rounds, until three
                // offers are listed.
                settle();
            }
            // Scrolls row 2 into view; the last laid-out child is then taken as that ad's row.
            offers.setSelection(2);
            settle();
            View ad = offers.getChildAt(offers.getChildCount() - 1);
            assertEquals("Puzzle Box", ((TextView) ad.findViewById(R.id.cpi_name)).getText().toString());
            tap(ad.findViewById(R.id.cpi_install_button));
            tap(shown(CpiGuideDialog.class).findViewById(R.id.button_perform));
            // Read from the application's started activities, not the home screen's.
            Intent store = until(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertEquals("market://details?id=com.example.puzzle", store.getDataString());
        } finally {
            // Always stopped, even when an assertion fails, so the port is free for the next
            // test's sideChannel.
            side.stop();
        }
    }

    @Test
    public void showsTheHomeBannersAndFollowsOne() throws Exception {
        SideChannel side = sideChannel();
        try {
            HomeActivity home = home("tester01", "secret01");
            // the home dialog queue: the Facebook connect offer, the share offer, then the banners
            ShadowDialog.getLatestDialog().dismiss();
            // The settle lets the queue show its next dialog before that one is dismissed.
            settle();
            ShadowDialog.getLatestDialog().dismiss();
            AdvertisingDialog banners = shown(AdvertisingDialog.class);
            ViewPager pager = banners.findViewById(R.id.viewpager_advertising);
            // Two banners: the events one and the one with a link.
            assertEquals(2, pager.getAdapter().getCount());
            // the event banner opens the events; the next one its link
            tap(pager.getChildAt(0).findViewById(R.id.imageview));
            Intent events = started(home);
            assertEquals(GroupMessageActivity.class.getName(), events.getComponent().getClassName());
            // getIntExtra gives 0 when the extra is missing, so a match proves the events tab was
            // asked for.
            assertEquals(R.id.tab_event, events.getIntExtra("selected_tab", 0));
            // The second page is brought in before its image is tapped.
            pager.setCurrentItem(1);
            settle();
            tap(pager.getChildAt(1).findViewById(R.id.imageview));
            Intent link = started(home);
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals("https://www.example.com/news", link.getDataString());
            // The dialog's own close button dismisses it.
            tap(banners.findViewById(R.id.button_close));
            assertFalse(banners.isShowing());
        } finally {
            side.stop();
        }
    }

    @Test
    public void playsAtABetTier() throws Exception {
        // A locked table at 100 exists before the tier is played.
        server.createRoom("pom", 4, "abc123", 100);
        HomeActivity home = betTiers();
        RecyclerView tiers = home.findViewById(R.id.recyclerview);
        // The second tier row, which must hold the 100 tier before it is tapped.
        View tier = tiers.getChildAt(1);
        assertEquals("100", ((TextView) tier.findViewById(R.id.textview_bet_value)).getText().toString());
        // Tapping the tier joins a pom table at 100 with no password asked.
        tap(tier);
        assertEquals(LibgdxActivity.class.getName(), started(home).getComponent().getClassName());
        GameServer.Room table = server.findPlayer("tester01").room;
        assertEquals("pom", table.group);
        assertEquals(100, table.variables.get("b")[1]);
        // after leaving it, the lobby's table list (its lobby room emptied meanwhile) still shows the locked table
        server.leave(server.findPlayer("tester01"));
        // The leave is done on the server; settle lets the home screen take it in before the list
        // is opened.
        settle();
        tap(home.findViewById(R.id.button_go_to_room_list));
        // Exactly one table is listed, the locked one made at the start.
        assertEquals(1, ((ListView) home.findViewById(R.id.gridBoard)).getAdapter().getCount());
    }

    @Test
    public void goesBackThroughTheLobbyToTheExitQuestion() throws Exception {
        HomeActivity home = betTiers();
        tap(home.findViewById(R.id.button_go_to_room_list));
        // The first back goes from the table list to the bet tiers.
        home.onBackPressed();
        settle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.group_main_content) instanceof MinBetListFragment);
        // The second back goes to the home fragment.
        home.onBackPressed();
        settle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.group_main_content) instanceof HomeFragment);
        // the menu opens over its dim overlay; back closes both
        tap(home.findViewById(R.id.btnBackAndMenuExtra));
        assertTrue(home.findViewById(R.id.lvMenuExtra).isShown());
        // With the menu open, back closes the menu and its overlay rather than going any further.
        home.onBackPressed();
        settle();
        assertEquals(View.GONE, home.findViewById(R.id.lvMenuExtra).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.hideLayout).getVisibility());
        // With nothing left open, back asks whether to exit.
        home.onBackPressed();
        settle();
        ConfirmExitDialog exit = null;
        // Keeps the last ConfirmExitDialog that is still showing, out of every dialog shown so
        // far.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            exit = d instanceof ConfirmExitDialog && d.isShowing() ? (ConfirmExitDialog) d : exit;
        }
        press(exit, R.id.dialog_button1);
        // Confirming finishes the home screen.
        assertTrue(home.isFinishing());
    }
}
