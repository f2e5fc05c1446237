/*
 * Drives the store screen through a Session that logs a player into the home screen against a
 * GameServer, then taps real widgets and waits on toasts, balance text and dialogs. The helpers
 * row, buy and kind find an item's grid row by its shown name, buy through the confirm dialog, and
 * open a kind by tapping its button until the grid lists a given item. setUp makes a fresh Session
 * before each test and tearDown closes it. The tests cover buying with enough and too little gold,
 * an item gated by level, a store stopped before its kinds arrive, and giving an item to a friend.
 */
package com.lanmera.outgame.view.store;

import static com.lanmera.outgame.view.social.Session.tap;
import static com.lanmera.outgame.view.social.Session.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.e.b.a.a.f;
import com.lanmera.config.GameConfig;
import com.lanmera.net.ServiceHub;
import com.lanmera.outgame.dialog.ConfirmBuyItemDialog;
import com.lanmera.outgame.dialog.GiveItemDialog;
import com.lanmera.outgame.dialog.MessageDialog;
import com.lanmera.outgame.lib.pulltorefreshlib.PullToRefreshGridView;
import com.lanmera.outgame.view.home.HomeActivity;
import com.lanmera.outgame.view.social.Session;

import framework.core.AppContext;
import gp.gamedanhbaimega68.gma576.R;
import stubs.server.GameServer;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The store from the home menu: a kind, its items, buying. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w800dp-h1280dp")
public class StoreTest {

    /**
     * One Session per test, made in setUp and closed in tearDown; tests reach its server through
     * session.server.
     */
    private Session session;

    @Before
    public void setUp() throws Exception {
        session = new Session();
    }

    @After
    public void tearDown() {
        session.close();
    }

    /** The grid row showing this item's name. */
    private static View row(GridView grid, String name) {
        // Only the views the grid has laid out are searched, so an item scrolled out of view is
        // not found; null tells kind's wait that the item is not shown yet.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.tvName)).getText())) {
                return row;
            }
        }
        return null;
    }

    /**
     * Taps the row's buy button, then the positive button of the dialog that opened; a name with
     * no row makes row return null and the tap fail.
     */
    private static void buy(GridView grid, String name) throws InterruptedException {
        tap(row(grid, name).findViewById(R.id.btnBuy));
        ConfirmBuyItemDialog confirm = (ConfirmBuyItemDialog) ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.dialog_button1));
    }

    /** The store's kind of this button, its items shown (this one among them). */
    private GridView kind(StoreActivity store, int button, String item) throws InterruptedException {
        // The kind buttons may not exist yet, so the button is first waited for; until keeps
        // polling while the supplier returns null.
        tap(until(() -> store.findViewById(button)));
        return until(() -> {
            PullToRefreshGridView items = store.findViewById(R.id.pullStore);
            // The inner GridView is returned only once the named item has a row, so callers can
            // read rows at once.
            return items != null && row(items.getRefreshableView(), item) != null ? items.getRefreshableView() : null;
        });
    }

    @Test
    public void buysTwoItems() throws Exception {
        HomeActivity home = session.home("tester01", "secret01");
        StoreActivity store = Session.openFromMenu(home, "store", StoreActivity.class);
        // every kind of the store's home has its items, the last one too
        kind(store, R.id.btnRosetta, "Rosette 1");
        // Backing out of the first kind before tapping the avatar button.
        store.onBackPressed();
        GridView grid = kind(store, R.id.btnAvatar, "Avatar VIP");
        View first = row(grid, "Avatar 1");
        // The count label is the so_luong_label string formatted with 1.
        assertEquals(store.getString(R.string.so_luong_label, 1), ((TextView) first.findViewById(R.id.tvCount)).getText().toString());

        buy(grid, "Avatar 1");
        until(() -> store.getString(R.string.ban_da_mua_vat_pham_thanh_cong).equals(ShadowToast.getTextOfLatestToast()));
        // The balance is shown with a thousands separator, so 99,000 is matched as text.
        until(() -> "99,000".contentEquals(((TextView) store.findViewById(R.id.tvBalanceGold)).getText()));

        buy(grid, "Avatar VIP");
        // This refusal arrives as a toast carrying the server's own text, and the balance is read
        // right after it, unchanged.
        until(() -> "not enough gold".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("99,000", ((TextView) store.findViewById(R.id.tvBalanceGold)).getText().toString());

        // An item above the player's level: the client tells the level needed and sends nothing.
        tap(row(grid, "Avatar 2").findViewById(R.id.btnBuy));
        // No confirm dialog opens here: the latest dialog is a MessageDialog built from the
        // required level 2 and that level's label from GameConfig.
        MessageDialog level = (MessageDialog) ShadowDialog.getLatestDialog();
        assertEquals(store.getString(R.string.level_can_dat_de_mua_vat_pham, 2, GameConfig.getItemConfig(store, 2).getLabel()),
                ((TextView) level.findViewById(R.id.dialog_content_info_view)).getText().toString());
    }

    /** The store stopped (as under another screen) before its kinds arrive, then shown again: a kind's button opens it. */
    @Test
    public void opensAKindAfterBeingStoppedBeforeTheKinds() throws Exception {
        HomeActivity home = session.home("tester01", "secret01");
        // the server holds the kinds until the store has stopped
        Semaphore stopped = new Semaphore(0);
        // The current gcl answerer is captured before on replaces it, so the wrapper can still
        // answer with it.
        GameServer.Answerer kinds = session.server.answerer("gcl");
        session.server.on("gcl", (s, from, p, room) -> {
            stopped.acquireUninterruptibly();
            stopped.release();
            kinds.answer(s, from, p, room);
        });
        BlockingQueue<a.a.c.a_2> replies = new LinkedBlockingQueue<a.a.c.a_2>();
        // Every extensionResponse on the bus is queued, so the test can see when the gcl reply
        // reached the client.
        ServiceHub.getInstance().getBus().a("extensionResponse", replies::add);
        Session.pickFromMenu(home, "store");
        // The activity is built from the intent home started; setup then pause and stop leave it
        // stopped before the held reply is let go.
        ActivityController<StoreActivity> store = Robolectric.buildActivity(StoreActivity.class,
                until(() -> shadowOf(home).getNextStartedActivity())).setup().pause().stop();
        stopped.release();
        until(() -> replies.stream().anyMatch(e -> "gcl".equals(e.c().get("cmd"))));
        // Shown again only after the reply was handled while stopped; the kind must still open.
        store.restart().resume();
        kind(store.get(), R.id.btnAvatar, "Avatar VIP");
    }

    @Test
    public void givesAnItemToAFriend() throws Exception {
        // tester02 asks tester01 to be friends; tester01 accepts on logging in
        AppContext friend = session.other("tester02", "secret02");
        // Both event kinds share one queue, so the friend's notice can be found after the earlier
        // replies.
        BlockingQueue<a.a.c.a_2> events = new LinkedBlockingQueue<a.a.c.a_2>();
        friend.a("extensionResponse", events::add);
        friend.a("adminMessage", events::add);
        f ask = new f();
        ask.a("bn", "tester01");
        friend.a(new a.a.f.c("bif", ask));
        // poll gives null after 10 seconds, which makes this call fail rather than hang.
        assertEquals("bif", events.poll(10, TimeUnit.SECONDS).c().get("cmd"));
        HomeActivity home = session.home("tester01", "secret01");
        // Answers tester02's request; the wait below needs exactly one buddy on the bus.
        ServiceHub.getInstance().getSocial().respondToRequest((byte) 1, "tester02");
        until(() -> ServiceHub.getInstance().getBus().getBuddyManager().getBuddies().size() == 1);

        StoreActivity store = Session.openFromMenu(home, "store", StoreActivity.class);
        tap(row(kind(store, R.id.btnAvatar, "Avatar VIP"), "Avatar 1").findViewById(R.id.btnGive));
        GiveItemDialog give = (GiveItemDialog) ShadowDialog.getLatestDialog();
        ListView buddies = give.findViewById(R.id.lvBuddy);
        // Ticks the checkbox of the first buddy row in the dialog's list.
        tap(buddies.getChildAt(0).findViewById(R.id.checkBox));
        Session.type(give.getWindow().getDecorView(), R.id.etMessage, "for you");
        tap(give.findViewById(R.id.dialog_button1));
        until(() -> store.getString(R.string.ban_da_tang_vat_pham_thanh_cong).equals(ShadowToast.getTextOfLatestToast()));
        until(() -> "99,000".contentEquals(((TextView) store.findViewById(R.id.tvBalanceGold)).getText()));
        // Each poll waits up to 10 seconds; other events are skipped, the first adminMessage
        // decides the test, and a timeout ends the loop into the failure below.
        for (a.a.c.a_2 e; (e = events.poll(10, TimeUnit.SECONDS)) != null;) {
            if (e.a().equals("adminMessage")) {
                assertEquals("tester01 gave you Avatar 1: for you", e.c().get("message"));
                return;
            }
        }
        throw new AssertionError("no notice to the friend");
    }
}
