/*
 * Drives the notice, rank, guide and top-player pages from a HomeActivity logged in through
 * Session, with tester02 on a second connection where a test needs another player or a sender. The
 * main looper is paused, so nothing on it runs until one of Session's helpers drives it. The
 * suppliers handed to until return null or false while their value is not ready yet. Each page is
 * found as the fragment in a container id, and its pull-to-refresh list is read once the server's
 * answer fills it. Assertions read either laid-out rows or rows built fresh from the adapter.
 */
package com.lanmera.outgame.view.dynamiclist;

import static com.lanmera.outgame.view.social.Session.screen;
import static com.lanmera.outgame.view.social.Session.tap;
import static com.lanmera.outgame.view.social.Session.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanmera.net.AppConfig;
import com.lanmera.net.friend.model.FriendInfo;
import com.lanmera.net.friend.model.SessionData;
import com.lanmera.outgame.dialog.ChatSocialDialog;
import com.lanmera.outgame.dialog.ConfirmDialog;
import com.lanmera.outgame.dialog.InfoDialog2;
import com.lanmera.outgame.dialog.VoteResultDialog;
import com.lanmera.net.friend.BuddyEventHandler;
import com.lanmera.outgame.lib.pulltorefreshlib.PullToRefreshGridView;
import com.lanmera.outgame.lib.pulltorefreshlib.PullToRefreshListView;
import com.lanmera.outgame.view.groupmessage.GroupMessageActivity;
import com.lanmera.outgame.view.groupmessage.MessageDetailsActivity;
import com.lanmera.outgame.view.guide.GuideActivity;
import com.lanmera.outgame.view.home.HomeActivity;
import com.lanmera.outgame.view.rank.RankActivity;
import com.lanmera.outgame.view.social.Session;

import gp.gamedanhbaimega68.gma576.R;
import stubs.server.LobbyAnswerers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** The pages on dynamic lists (messages, events, ranking, guide) from the home screen, through the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DynamicPagesTest {

    /**
     * A new Session for each test, made in setUp and closed in tearDown, so no login or connection
     * carries over between tests.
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

    /**
     * The events, private message, rank and guide pages all hold their grid under the same
     * pullEvent id.
     */
    private static AdapterView<?> grid(View page) {
        return ((PullToRefreshGridView) page.findViewById(R.id.pullEvent)).getRefreshableView();
    }

    /** Taps the item once the list holds it. */
    private static void open(AdapterView<?> list, int position) throws InterruptedException {
        // The wait makes the position valid: opening position 2 needs at least three items. The
        // item is clicked with no row view and with the position as its id.
        until(() -> list.getCount() > position);
        list.performItemClick(null, position, position);
    }

    private static String text(View root, int id) throws InterruptedException {
        // Returns null while the text is empty, so until keeps waiting; a field that stays empty
        // ends in a timeout.
        return until(() -> ((TextView) root.findViewById(id)).getText().length() > 0 ? ((TextView) root.findViewById(id)).getText().toString() : null);
    }

    /** The page shown in the container, once it is there. */
    private static View page(Activity activity, int id) throws InterruptedException {
        return until(() -> view(activity, id));
    }

    private static View view(Activity activity, int id) {
        // Null when no fragment sits in the container or its view is not made yet, which until
        // reads as not ready; the activity must be a support FragmentActivity.
        Fragment f = ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().findFragmentById(id);
        return f != null ? f.getView() : null;
    }

    @Test
    public void readsAMessageAndAnEvent() throws Exception {
        HomeActivity home = session.home("tester01", "secret01");
        // The message is sent before the notice screen opens, so the private tab has it to list
        // later.
        new BuddyEventHandler(session.other("tester02", "secret02")).sendMessage("tester01", "hello from tester02");
        tap(screen(home), R.id.btnNotify);
        GroupMessageActivity messages = Session.next(home, GroupMessageActivity.class);

        // events first: an event opens its details in the tab, in the room of the list
        open(grid(page(messages, R.id.layout_event)), 0);
        View details = page(messages, R.id.layout_event_content);
        assertEquals("Nap xu x2", text(details, R.id.tvHeader));
        assertEquals("Nap xu trong tuan duoc gap doi.", text(details, R.id.tvContent));
        // getGlobalVisibleRect gives false while the header lies off screen or is hidden, so this
        // checks that the details can be seen, not only that they are filled.
        assertTrue(until(() -> details.findViewById(R.id.tvHeader).getGlobalVisibleRect(new Rect())));

        // the system messages, then the private ones: each tab its own page
        tap(screen(messages), R.id.tab_system_message);
        // The returned view is not needed; the call only waits until the system tab's fragment has
        // a view.
        page(messages, R.id.layout_system_message);
        tap(screen(messages), R.id.tab_system_message_private);
        open(grid(page(messages, R.id.layout_system_message_private)), 0);
        // The private message opens in an activity of its own, started from the notice screen,
        // rather than in a tab.
        MessageDetailsActivity message = Session.next(messages, MessageDetailsActivity.class);
        assertEquals("hello from tester02", text(page(message, R.id.group_main_content), R.id.tvContent));
    }

    @Test
    public void opensTheRanksAndTheGuide() throws Exception {
        HomeActivity home = session.home("tester01", "secret01");
        // The second login puts two players online, and the ranking's count of 2 below depends on
        // that.
        session.other("tester02", "secret02");
        tap(screen(home), R.id.btnRank);
        RankActivity rank = Session.next(home, RankActivity.class);
        open(grid(page(rank, R.id.group_main_content)), 0);
        // the ranking: the players online by gold, richest first
        AdapterView<?> users = ((PullToRefreshListView) until(() -> {
            View v = view(rank, R.id.group_main_content).findViewById(R.id.pullListUser);
            return v.isShown() ? v : null;
        })).getRefreshableView();
        until(() -> users.getCount() == 2);
        // getView with no recycled view builds the row afresh from the adapter, whatever the list
        // itself has laid out.
        View first = users.getAdapter().getView(0, null, users);
        assertEquals("1. tester01", ((TextView) first.findViewById(R.id.tvName)).getText().toString());
        // Here the gold is plain digits, unlike the grouped figures in the home screen's top bar.
        assertEquals("100000", ((TextView) first.findViewById(R.id.tvDesc)).getText().toString());

        GuideActivity guide = Session.openFromMenu(home, "guide", GuideActivity.class);
        open(grid(page(guide, R.id.group_main_content)), 0);
        // The wait ends only once svGroupContent shows, which means the guide's content has taken
        // the grid's place.
        assertEquals("Mo Xa hoi, chon Ban be roi Them ban.", text(until(() -> {
            View v = view(guide, R.id.group_main_content);
            return v != null && v.findViewById(R.id.svGroupContent).isShown() ? v : null;
        }), R.id.tvContent));
    }

    @Test
    public void showsTheTopPlayersOfAGame() throws Exception {
        // Registered before the login, so the game's lobby requests find answers once the game is
        // tapped.
        LobbyAnswerers.register(session.server); // the games' lobby rooms
        HomeActivity home = session.home("tester01", "secret01");
        session.other("tester02", "secret02");
        tap(screen(home), R.id.home_game_1);
        View panel = until(() -> home.findViewById(R.id.layout_minbet_list_top_player));
        AdapterView<?> players = ((PullToRefreshListView) panel.findViewById(R.id.pullListUser)).getRefreshableView();
        // the players online by gold, and the player's own row first
        until(() -> players.getCount() == 3);
        // Three rows are awaited: the own row at 0, read from tvNameMySelf, and the two online
        // players at 1 and 2.
        View own = players.getAdapter().getView(0, null, players);
        assertEquals("tester01", ((TextView) own.findViewById(R.id.tvNameMySelf)).getText().toString());
        View first = players.getAdapter().getView(1, null, players);
        assertEquals("1. tester01", ((TextView) first.findViewById(R.id.tvName)).getText().toString());
        assertEquals("100000", ((TextView) first.findViewById(R.id.tvDesc)).getText().toString());
    }

    @Test
    public void answersThePollAndSeesItsResult() throws Exception {
        HomeActivity home = session.home("tester01", "secret01");
        tap(screen(home), R.id.btnNotify);
        GroupMessageActivity messages = Session.next(home, GroupMessageActivity.class);
        // every tab's page opened once: each listens to the same service as the poll's page
        tap(screen(messages), R.id.tab_system_message);
        tap(screen(messages), R.id.tab_system_message_private);
        tap(screen(messages), R.id.tab_event);
        // Position 2 is the third event, so the grid must hold three before the tap.
        open(grid(page(messages, R.id.layout_event)), 2);
        View details = page(messages, R.id.layout_event_content);
        ViewGroup questions = (ViewGroup) details.findViewById(R.id.llgroupQuestion);
        // The question text comes first and its RadioGroup second; the wait ends once both have
        // been added.
        RadioGroup choices = until(() -> questions.getChildCount() == 2 ? (RadioGroup) questions.getChildAt(1) : null);
        assertEquals("Ban thich game nao?", ((TextView) questions.getChildAt(0)).getText().toString());
        ((RadioButton) choices.getChildAt(1)).setChecked(true);
        tap(details, R.id.btnSubmit);
        // the confirmation asks in the events list's own words, handed on to the page it opened
        assertEquals("Ban co chac chan khong?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_info_view)).getText().toString());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button1));
        // The wait ends once the latest dialog is the answer: an InfoDialog2 that is not a
        // ConfirmDialog.
        until(() -> ShadowDialog.getLatestDialog() instanceof InfoDialog2 && !(ShadowDialog.getLatestDialog() instanceof ConfirmDialog));
        // the poll's own page answers, once
        assertEquals(1, showing(messages, InfoDialog2.class));

        tap(details, R.id.btnView);
        Dialog result = until(() -> ShadowDialog.getLatestDialog() instanceof VoteResultDialog ? ShadowDialog.getLatestDialog() : null);
        assertEquals(1, showing(messages, VoteResultDialog.class));
        // The second choice, picked above, shows as Phom with 1, while the first, Tien len, keeps
        // 0. texts gathers every TextView's text and the match is exact, so the two spaces before
        // each count matter.
        assertTrue(texts(screen(result)).containsAll(Arrays.asList("Ban thich game nao?", "Tien len  (0)", "Phom  (1)")));
        // the question and the counts stand out from what lies behind them
        ViewGroup content = result.findViewById(R.id.dialog_content);
        // The question, child 0, must reach 4.5; a count, the second child of the row at index 1,
        // must reach 3.
        assertTrue(contrast((TextView) content.getChildAt(0)) >= 4.5);
        assertTrue(contrast((TextView) ((ViewGroup) content.getChildAt(1)).getChildAt(1)) >= 3);
    }

    /** How many dialogs of this very class show over the screen. */
    private static long showing(Activity screen, Class<? extends Dialog> type) {
        // distinct keeps one entry per dialog object. The base-context check keeps only dialogs
        // built on this activity, unwrapping the theme wrapper a Dialog puts around its context.
        return ShadowDialog.getShownDialogs().stream().distinct()
                .filter(d -> d.getClass() == type && ((ContextWrapper) d.getContext()).getBaseContext() == screen && d.isShowing()).count();
    }

    /** The contrast ratio (1 to 21) of a text's colour, over the first solid colour behind it. */
    private static double contrast(TextView text) {
        int back = 0;
        // Walks up from the text itself until it finds a colour other than 0, or until the parent
        // is not a View, as at the window's root; a transparent 0 background counts as none.
        for (View v = text; back == 0 && v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            Drawable d = v.getBackground();
            back = d instanceof ColorDrawable ? ((ColorDrawable) d).getColor()
                    : d instanceof GradientDrawable ? ((GradientDrawable) d).getColor().getDefaultColor() : 0;
        }
        // Black text on white gives 21 and equal colours give 1; calculateContrast requires an
        // opaque background.
        return ColorUtils.calculateContrast(text.getCurrentTextColor(), back);
    }

    @Test
    public void opensAChatFromTheInbox() throws Exception {
        HomeActivity home = session.home("tester01", "secret01");
        new BuddyEventHandler(session.other("tester02", "secret02")).sendMessage("tester01", "hello inbox");
        // Waits for exactly one listener in AppConfig.listeners before the notice screen opens.
        until(() -> AppConfig.listeners.size() == 1);
        tap(screen(home), R.id.btnNotify);
        GroupMessageActivity messages = Session.next(home, GroupMessageActivity.class);
        tap(screen(messages), R.id.tab_inbox);
        ListView sessions = (ListView) page(messages, R.id.layout_inbox).findViewById(R.id.lvMessage);
        // One session, since only tester02 has written.
        until(() -> sessions.getCount() == 1);
        assertEquals("tester02", ((SessionData) sessions.getItemAtPosition(0)).getTitle());

        // a finger on the row: nothing in it takes the touch from the list
        Session.touch(until(() -> sessions.getChildAt(0)));
        // The touch on the row alone must open the chat, with no further step.
        ChatSocialDialog chat = messages.getChatSocialDialog();
        assertTrue(chat.isShowing());
        ListView lines = (ListView) chat.findViewById(R.id.lvChat);
        until(() -> lines.getCount() == 1);
        assertEquals("hello inbox", ((FriendInfo) lines.getItemAtPosition(0)).message);
    }

    private static List<String> texts(View view) {
        // Depth-first: a view's own text comes before its children's, in order; a view that is
        // neither a TextView nor a ViewGroup adds nothing.
        List<String> texts = new ArrayList<String>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
