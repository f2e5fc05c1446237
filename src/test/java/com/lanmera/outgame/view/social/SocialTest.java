/*
 * Drives the social screen end to end. Each test logs the first account into HomeActivity through
 * a fresh Session and usually logs one or two more accounts in on their own AppContext, wrapping
 * each in a BuddyEventHandler that plays the other player. The app side is reached through the
 * home menu's "social" entry and its FriendSocialFragment; the other side is observed through
 * dynamic-proxy listeners that copy callback arguments into blocking queues. The main looper is
 * paused, so app-side waits use Session.until, while waits on the other connection poll a queue
 * for up to ten seconds. Friendships are usually made by the other player sending a request and
 * the app accepting it through ServiceHub's social service.
 */
package com.lanmera.outgame.view.social;

import static com.lanmera.outgame.view.social.Session.screen;
import static com.lanmera.outgame.view.social.Session.tap;
import static com.lanmera.outgame.view.social.Session.type;
import static com.lanmera.outgame.view.social.Session.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmera.common.AppInfo;
import com.lanmera.net.PresenceStatus;
import com.lanmera.net.ServiceHub;
import com.lanmera.net.friend.BuddyEventHandler;
import com.lanmera.net.friend.GameEventListener;
import com.lanmera.net.friend.model.FriendInfo;
import com.lanmera.net.friend.model.ItemGroup;
import com.lanmera.outgame.dialog.AddFriendDialog;
import com.lanmera.outgame.dialog.ChatSocialDialog;
import com.lanmera.outgame.dialog.ConfirmDialog;
import com.lanmera.outgame.dialog.ProfileDialog;
import com.lanmera.outgame.dialog.SocialActionDialog;
import com.lanmera.outgame.view.home.HomeActivity;

import framework.core.AppContext;
import gp.gamedanhbaimega68.gma576.R;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The social screen's jobs from the home screen, through the stand-in server, with a second player on its own connection. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SocialTest {

    /**
     * Recreated for every test so that each one starts with an empty server state and a new login.
     */
    private Session session;

    @Before
    public void setUp() throws Exception {
        // Starts the server and points ConnectionConfig at its port before any screen connects.
        session = new Session();
    }

    @After
    public void tearDown() {
        // Disconnects every connection opened by Session.other and stops the server, so buddy
        // state does not carry into the next test.
        session.close();
    }

    /** Home menu, social, friends page. */
    private static FriendSocialFragment friends(HomeActivity home) throws InterruptedException {
        // The menu handler is called directly instead of tapping the menu; Session.next then waits
        // for the started SocialActivity intent, asserts its class and builds it.
        home.onMenuItemSelected(AppInfo.createMenuItem("social", home));
        SocialActivity social = Session.next(home, SocialActivity.class);
        // The friends page arrives through a fragment change that applies only as the looper runs,
        // so the result is awaited below rather than read at once.
        tap(screen(social), R.id.btnFriend);
        // Yields null, and so keeps waiting, while group_main_content holds any other fragment.
        return until(() -> social.getSupportFragmentManager().findFragmentById(R.id.group_main_content)
                instanceof FriendSocialFragment ? (FriendSocialFragment) social.getSupportFragmentManager()
                .findFragmentById(R.id.group_main_content) : null);
    }

    /**
     * Looked up again on each call, so it always reads the list of the page that is currently
     * shown.
     */
    private static ListView list(FriendSocialFragment page) {
        return (ListView) page.getView().findViewById(R.id.lvFriend);
    }

    /** The row the list's adapter shows for item i. */
    private static View row(FriendSocialFragment page, int i) {
        // Passing a null convertView makes the adapter build a fresh row, so rows can be checked
        // even when the ListView has not laid out any children.
        return list(page).getAdapter().getView(i, null, list(page));
    }

    @Test
    public void addsAndRemovesAFriend() throws Exception {
        HomeActivity home = session.home("tester01", "secret01");
        AppContext other = session.other("tester02", "secret02");
        FriendSocialFragment page = friends(home);
        // A new account starts with no friends.
        assertEquals(0, list(page).getCount());

        tap(page.getView(), R.id.btnAddFriend);
        Dialog add = ShadowDialog.getLatestDialog();
        assertTrue(add instanceof AddFriendDialog);
        type(screen(add), R.id.text_input_field, "tester02");
        tap(screen(add), R.id.dialog_button1);
        // The toast naming the second account confirms that the server took the request.
        until(() -> "Loi moi ket ban da duoc gui toi tester02".equals(ShadowToast.getTextOfLatestToast()));
        tap(page.getView(), R.id.tabWaitFriend);
        // The waiting tab lists the outgoing request as its only row.
        until(() -> list(page).getCount() == 1);

        // tester02 accepts on its own connection: the friends tab shows the new friend at once
        new BuddyEventHandler(other).respondToRequest((byte) 1, "tester01");
        // Once the request is accepted, it leaves the waiting list.
        until(() -> list(page).getCount() == 0);
        tap(page.getView(), R.id.tabFriend);
        // The tab tap has already idled the looper for one second, so the friends list is read
        // without waiting.
        assertEquals(1, list(page).getCount());
        assertEquals("tester02", ((FriendInfo) list(page).getItemAtPosition(0)).name);

        // A click with a null view at position 0 opens the action dialog for the first friend.
        list(page).performItemClick(null, 0, 0);
        Dialog actions = ShadowDialog.getLatestDialog();
        assertTrue(actions instanceof SocialActionDialog);
        tap(screen(actions), R.id.btnDel);
        until(() -> list(page).getCount() == 0);
        // gone from tester02's own buddy list too, which no list reply of its own refills
        until(() -> other.getBuddyList().getBuddy("tester01") == null);
    }

    @Test
    public void acceptsARequestThroughThePrompt() throws Exception {
        HomeActivity home = session.home("tester01", "secret01");
        BuddyEventHandler theirs = new BuddyEventHandler(session.other("tester02", "secret02"));
        theirs.start();
        theirs.sendFriendRequest("tester01");
        // An incoming request shows up on the app as a ConfirmDialog; this waits until it is the
        // latest dialog.
        Dialog prompt = until(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog ? ShadowDialog.getLatestDialog() : null);
        assertEquals("'tester02' đã gửi lời mời kết bạn. Bạn có đồng ý không?",
                ((TextView) prompt.findViewById(R.id.dialog_content_info_view)).getText().toString());
        tap(screen(prompt), R.id.dialog_button1);
        // Accepting gives the app's buddy manager exactly one buddy.
        until(() -> ServiceHub.getInstance().getBus().getBuddyManager().getBuddies().size() == 1);
        assertFalse(prompt.isShowing());
    }

    /** A listener of the friend service on the other connection that keeps the messages it receives. */
    private static BlockingQueue<Object> messages(BuddyEventHandler service) {
        // Normal and error messages share one queue, so a poll returns whichever arrives first.
        return listen(service, "onBuddyMessage", "onErrorMessage");
    }

    /** A listener of the friend service that keeps the first argument of the named callbacks. */
    private static BlockingQueue<Object> listen(BuddyEventHandler service, String... methods) {
        // The proxy answers every GameEventListener call; only the named methods store their first
        // argument, and the other calls return null.
        BlockingQueue<Object> got = new LinkedBlockingQueue<Object>();
        service.addListener((GameEventListener) Proxy.newProxyInstance(GameEventListener.class.getClassLoader(),
                new Class<?>[] {GameEventListener.class}, (proxy, method, args) -> {
                    if (Arrays.asList(methods).contains(method.getName())) {
                        got.add(args[0]);
                    }
                    // equals is answered by identity, so the proxy equals only itself.
                    return method.getDeclaringClass() == Object.class && method.getName().equals("equals") ? proxy == args[0] : null;
                }));
        return got;
    }

    /** The texts the view and its children show. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        // Only shown TextViews count, so hidden labels cannot satisfy a containsAll check.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        // Depth-first, with a parent's text before its children's texts.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    @Test
    public void seesAFriendsProfileAndChats() throws Exception {
        HomeActivity home = session.home("tester01", "secret01");
        BuddyEventHandler theirs = new BuddyEventHandler(session.other("tester02", "secret02"));
        theirs.start();
        BlockingQueue<Object> received = messages(theirs);
        theirs.sendFriendRequest("tester01");
        // The first message on the other connection is "tester01", which confirms that its request
        // was handled before the app answers it.
        assertEquals("tester01", received.poll(10, TimeUnit.SECONDS));
        // Accepts through the app's own social service, not through the UI.
        ServiceHub.getInstance().getSocial().respondToRequest((byte) 1, "tester02");

        FriendSocialFragment page = friends(home);
        until(() -> list(page).getCount() == 1);
        // the waiting and request tabs, each left for the friends before its list arrives
        for (int tab : new int[] {R.id.tabWaitFriend, R.id.tabRequestFriend}) {
            // performClick, unlike tap, does not idle the looper, so the page leaves the tab and
            // returns to friends before the first tab's list can arrive.
            page.getView().findViewById(tab).performClick();
            page.getView().findViewById(R.id.tabFriend).performClick();
            // Waits until the latest dialog is no longer showing before checking that the list
            // still holds only the friend.
            until(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(1, list(page).getAdapter().getCount());
            assertEquals("tester02", ((FriendInfo) list(page).getAdapter().getItem(0)).name);
        }
        // the friend's profile: the friend's own name and gold
        list(page).performItemClick(null, 0, 0);
        tap(screen(ShadowDialog.getLatestDialog()), R.id.btnSeeInfo);
        // All shown dialogs are scanned, because the latest one need not be the profile dialog.
        Dialog profile = until(() -> ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof ProfileDialog && d.isShowing()).findFirst().orElse(null));
        // The dialog must show the friend's name and a gold of 50000 from the server's account
        // data; until keeps checking while the reply loads.
        until(() -> texts(screen(profile)).containsAll(Arrays.asList("tester02", "50000")));
        profile.dismiss();

        list(page).performItemClick(null, 0, 0);
        tap(screen(ShadowDialog.getLatestDialog()), R.id.btnSendMessage);
        // The chat dialog belongs to the SocialActivity that hosts the page.
        ChatSocialDialog chat = ((SocialActivity) page.getActivity()).getChatSocialDialog();
        assertTrue(chat.isShowing());
        type(screen(chat), R.id.etChatMessage, "hello");
        tap(screen(chat), R.id.btnChatSend);
        // The other connection receives the sent line as a FriendInfo that carries the sender's
        // name and the text.
        FriendInfo mine = (FriendInfo) received.poll(10, TimeUnit.SECONDS);
        assertEquals("tester01", mine.name);
        assertEquals("hello", mine.message);

        theirs.sendMessage("tester01", "hi there");
        ListView lines = (ListView) chat.findViewById(R.id.lvChat);
        // Two lines are expected: the sent "hello" first, then the reply.
        until(() -> lines.getCount() == 2);
        View first = lines.getAdapter().getView(0, null, lines);
        assertEquals("hello", ((TextView) first.findViewById(R.id.tvMessage)).getText().toString());
        View last = lines.getAdapter().getView(1, null, lines);
        // The adapter labels the reply with the sender name followed by "[0]:".
        assertEquals("tester02[0]:", ((TextView) last.findViewById(R.id.tvName)).getText().toString());
        assertEquals("hi there", ((TextView) last.findViewById(R.id.tvMessage)).getText().toString());
    }

    @Test
    public void acceptsOneRequestAndRefusesAnother() throws Exception {
        HomeActivity home = session.home("tester01", "secret01");
        for (String name : new String[] {"tester02", "tester03"}) {
            // The password follows the name's number, so "tester02".substring(6) is "02", giving
            // "secret02".
            BuddyEventHandler theirs = new BuddyEventHandler(session.other(name, "secret" + name.substring(6)));
            theirs.start();
            BlockingQueue<Object> answers = messages(theirs);
            theirs.sendFriendRequest("tester01");
            assertEquals("tester01", answers.poll(10, TimeUnit.SECONDS));
        }
        FriendSocialFragment page = friends(home);
        tap(page.getView(), R.id.tabRequestFriend);
        // Both the adapter count and the laid-out children must reach two, because the buttons are
        // reached through getChildAt.
        until(() -> list(page).getCount() == 2 && list(page).getChildCount() == 2);
        assertEquals("tester02", ((FriendInfo) list(page).getItemAtPosition(0)).name);
        // Accepting the first request leaves only the second one in the list.
        tap(list(page).getChildAt(0).findViewById(R.id.btnOk));
        until(() -> list(page).getCount() == 1 && list(page).getChildCount() == 1);
        assertEquals("tester03", ((FriendInfo) list(page).getItemAtPosition(0)).name);
        // Refusing the remaining request empties the list.
        tap(list(page).getChildAt(0).findViewById(R.id.btnCancel));
        until(() -> list(page).getCount() == 0);

        // the friend accepted shows in the friends tab without reopening the page
        tap(page.getView(), R.id.tabFriend);
        until(() -> list(page).getCount() == 1);
        assertEquals("tester02", ((FriendInfo) list(page).getItemAtPosition(0)).name);
    }

    @Test
    public void blocksAndUnblocksAFriend() throws Exception {
        HomeActivity home = session.home("tester01", "secret01");
        BuddyEventHandler theirs = new BuddyEventHandler(session.other("tester02", "secret02"));
        theirs.start();
        BlockingQueue<Object> received = messages(theirs);
        theirs.sendFriendRequest("tester01");
        assertEquals("tester01", received.poll(10, TimeUnit.SECONDS));
        ServiceHub.getInstance().getSocial().respondToRequest((byte) 1, "tester02");
        FriendSocialFragment page = friends(home);
        until(() -> list(page).getCount() == 1);
        // The same FriendInfo object is kept, so the checks below rely on the app updating its
        // blocked field in place.
        FriendInfo friend = (FriendInfo) list(page).getItemAtPosition(0);

        list(page).performItemClick(null, 0, 0);
        tap(screen(ShadowDialog.getLatestDialog()), R.id.btnLock);
        // A freshly built row must show its lock icon as selected once the friend is blocked.
        until(() -> friend.blocked && row(page, 0).findViewById(R.id.ivLock).isSelected());
        list(page).performItemClick(null, 0, 0);
        Dialog actions = ShadowDialog.getLatestDialog();
        // For a blocked friend, the lock button shows the other label, the one that unblocks.
        assertEquals("Bo chan", ((TextView) actions.findViewById(R.id.btnLock)).getText().toString());
        tap(screen(actions), R.id.btnSendMessage);
        // A message to a blocked player is refused with a toast, and the chat dialog stays closed.
        assertEquals("Nguoi choi da bi khoa", ShadowToast.getTextOfLatestToast());
        assertFalse(((SocialActivity) page.getActivity()).getChatSocialDialog().isShowing());

        list(page).performItemClick(null, 0, 0);
        tap(screen(ShadowDialog.getLatestDialog()), R.id.btnLock);
        // Pressing the lock button again clears the flag on the same object.
        until(() -> !friend.blocked);
    }

    @Test
    public void showsMoodAndStatusToFriends() throws Exception {
        HomeActivity home = session.home("tester01", "secret01");
        BuddyEventHandler theirs = new BuddyEventHandler(session.other("tester02", "secret02"));
        theirs.start();
        BlockingQueue<Object> received = messages(theirs);
        // A second listener on the same handler collects the first argument of onTroopInfo, which
        // is the friend list the server sends to the other player.
        BlockingQueue<Object> lists = listen(theirs, "onTroopInfo");
        theirs.sendFriendRequest("tester01");
        assertEquals("tester01", received.poll(10, TimeUnit.SECONDS));
        // The other player sets its mood and status before the friendship exists, so the app must
        // get them later with the friend list.
        theirs.setMood("busy day");
        theirs.updateBuddyState(PresenceStatus.BUSY);

        // the own mood and status, from the friends page's own controls
        FriendSocialFragment page = friends(home);
        type(page.getView(), R.id.etStatus, "good game");
        tap(page.getView(), R.id.btnUpdate);
        tap(page.getView(), R.id.groupState);
        tap(screen(ShadowDialog.getLatestDialog()), R.id.btnAway);
        // Mood and presence are both set from the page's own controls; this waits until the bus
        // records AWAY.
        until(() -> PresenceStatus.AWAY.equals(ServiceHub.getInstance().getBus().getBuddyManager().getMyState()));
        // Accepting only after the changes means the list sent to the other player carries the
        // current mood and presence.
        ServiceHub.getInstance().getSocial().respondToRequest((byte) 1, "tester02");
        // The app's account is the other player's only friend, so it is item 0.
        FriendInfo me = ((ItemGroup) lists.poll(10, TimeUnit.SECONDS)).items.get(0);
        assertEquals("good game", me.mood);
        assertEquals(PresenceStatus.AWAY, me.presence);

        // A fresh friends page loads the other player's BUSY presence and mood.
        FriendSocialFragment again = friends(home);
        until(() -> list(again).getCount() == 1);
        assertEquals(PresenceStatus.BUSY, ((FriendInfo) list(again).getItemAtPosition(0)).presence);
        assertEquals("busy day", ((TextView) row(again, 0).findViewById(R.id.tvStatus)).getText().toString());
    }

    @Test
    public void entersAFriendsInviteCodeOnce() throws Exception {
        HomeActivity home = session.home("tester01", "secret01");
        AppContext other = session.other("tester02", "secret02");
        BlockingQueue<String> codes = new LinkedBlockingQueue<String>();
        // Collects the "ic" value from each extension response on the other connection.
        other.a("extensionResponse", e -> codes.add(((com.e.b.a.a.b) e.c().get("params")).j("ic")));
        other.a(new a.a.f.c("gii", new com.e.b.a.a.f()));
        // The other player's own invite code, used later as a valid entry.
        String theirs = codes.poll(10, TimeUnit.SECONDS);

        home.onMenuItemSelected(AppInfo.createMenuItem("social", home));
        SocialActivity social = Session.next(home, SocialActivity.class);
        tap(screen(social), R.id.btnInviteCode);
        View page = screen(social);
        TextView mine = (TextView) page.findViewById(R.id.tvInviteCode);
        // The app's own code is shown once it has its full seven characters.
        until(() -> mine.getText().length() == 7);
        // the code's rules: seven characters, not one's own
        type(page, R.id.etReferenceCode, "ABC");
        // No wait is needed before reading the toast, so the length rule is checked on the client.
        tap(page, R.id.btnUpdate);
        assertEquals("Ma gioi thieu phai co 7 ky tu", ShadowToast.getTextOfLatestToast());
        type(page, R.id.etReferenceCode, mine.getText().toString());
        tap(page, R.id.btnUpdate);
        assertEquals("Khong duoc nhap ma gioi thieu cua chinh minh", ShadowToast.getTextOfLatestToast());

        type(page, R.id.etReferenceCode, theirs);
        tap(page, R.id.btnUpdate);
        // Once a valid code is accepted, the update button is hidden and the field is disabled, so
        // a code can be entered only once.
        until(() -> page.findViewById(R.id.btnUpdate).getVisibility() == View.GONE);
        until(() -> "Nhap ma gioi thieu thanh cong".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.findViewById(R.id.etReferenceCode).isEnabled());
    }
}
