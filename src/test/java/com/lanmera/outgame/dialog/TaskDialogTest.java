/*
 * Checks the quest dialogs reached from a table's menu, and the top-up offer that a server notice
 * raises, on a table joined through TableSession. The shown helper waits until a dialog of the
 * wanted class is among the shown dialogs and returns the first of them. The tests therefore
 * depend on dialog classes rather than on which dialog opened last. The first test also reopens
 * the quest dialog to check that the list is fetched again and replaced, not appended to.
 */
package com.lanmera.outgame.dialog;

import static com.lanmera.game.TableSession.field;
import static com.lanmera.game.TableSession.tap;
import static com.lanmera.game.TableSession.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.e.b.a.a.Wire;
import com.e.b.a.a.f;
import com.lanmera.d.board.BaseBoard;
import com.lanmera.game.TableSession;
import com.lanmera.outgame.lib.pulltorefreshlib.PullToRefreshGridView;
import com.lanmera.outgame.view.task.TaskActivity;
import com.lanmera.util2.Fonts;

import device.Device;
import gp.gamedanhbaimega68.gma576.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Rewards at a table: the quests of the table's menu (the server's list, a quest's reward), the top-up offer. */
@RunWith(RobolectricTestRunner.class)
public class TaskDialogTest {

    private TableSession session;

    @Before
    public void login() throws Exception {
        session = new TableSession();
    }

    @After
    public void tearDown() {
        session.close();
    }

    private static <T> T shown(Class<T> kind) throws InterruptedException {
        // Waiting first means findFirst().get() runs only once a matching dialog exists.
        until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(kind::isInstance));
        return kind.cast(ShadowDialog.getShownDialogs().stream().filter(kind::isInstance).findFirst().get());
    }

    @Test
    public void showsAQuestsReward() throws Exception {
        BaseBoard board = session.join("tcc01", 100);
        tap(field(board.getBoardView().seatPanel, "menuButton"), 0.5f);
        TableSession.tap(Fonts.QUEST_TEXT);
        TaskDialog tasks = shown(TaskDialog.class);
        GridView quests = ((PullToRefreshGridView) tasks.findViewById(R.id.pullQuest)).getRefreshableView();
        // The rows come from the server's reply, so the test waits for both rows rather than
        // reading the grid at once.
        until(() -> quests.getChildCount() == 2);
        View second = quests.getChildAt(1);
        assertEquals("Win 3 games", ((TextView) second.findViewById(R.id.tvName)).getText().toString());

        // The second quest's detail button opens its reward dialog, which repeats the quest's name
        // and shows a gem reward of 1000.
        Device.tap(second.findViewById(R.id.btnDetail));
        RewardDialog2 reward = shown(RewardDialog2.class);
        assertEquals("Win 3 games", ((TextView) reward.findViewById(R.id.tvName)).getText().toString());
        assertEquals(tasks.getContext().getString(R.string.phan_thuong_gem, 1000),
                ((TextView) reward.findViewById(R.id.tvGemBonus)).getText().toString());

        // closed and opened again from the table's menu, the quests are asked for again and shown
        reward.dismiss();
        // The close button belongs to the quest dialog; waiting until that dialog is hidden makes
        // the later isShowing check prove it was shown again.
        Device.tap(tasks.findViewById(R.id.dialog_button_close));
        until(() -> !tasks.isShowing());

        tap(field(board.getBoardView().seatPanel, "menuButton"), 0.5f);
        // asked marks when the request was made, so the elapsed time can be compared with the
        // loading timeout below.
        long asked = SystemClock.uptimeMillis();
        TableSession.tap(Fonts.QUEST_TEXT);
        // The newest dialog right after the tap is taken to be the loading indicator; the same
        // tasks instance must then show again, so the menu reuses the dialog object.
        Dialog loading = ShadowDialog.getLatestDialog();
        until(() -> tasks.isShowing() && !loading.isShowing());
        // the list's reply ended the loading, not its 15 s timeout
        assertTrue(SystemClock.uptimeMillis() - asked < 15000);
        assertEquals(2, quests.getAdapter().getCount()); // listed again, not added to the first list
        assertEquals("Win 3 games", ((TextView) quests.getChildAt(1).findViewById(R.id.tvName)).getText().toString());
    }

    /** The quest screen (TaskActivity, which nothing in the program opens) lists the server's quests. */
    @Test
    public void questScreenListsTheQuests() throws Exception {
        // setup runs the activity through create, start and resume, so it asks for the list
        // without any tap.
        TaskActivity screen = Robolectric.buildActivity(TaskActivity.class).setup().get();
        GridView quests = ((PullToRefreshGridView) screen.findViewById(R.id.pullQuest)).getRefreshableView();
        until(() -> quests.getChildCount() == 2);
        assertEquals("Win 3 games", ((TextView) quests.getChildAt(1).findViewById(R.id.tvName)).getText().toString());
    }

    /** A server notice of kind 1 (short of coin) at the table offers the top-up, which opens on confirming. */
    @Test
    public void noticeOffersTheTopUp() throws Exception {
        session.join("tcc01", 100);
        f kind = new f();
        kind.a("t", (byte) 1);
        f notice = new f();
        notice.a("m", "Het tien");
        // The text goes under m, and kind 1 goes under t in a nested value put under p; the offer
        // below must show that text.
        notice.put("p", Wire.OBJECT, kind);
        session.server.send(session.server.findPlayer("tester01"), a.a.f.f.ADMIN_MESSAGE, notice);
        InfoDialog2 offer = shown(InfoDialog2.class);
        assertEquals("Het tien", ((TextView) offer.findViewById(R.id.dialog_content_info_view)).getText().toString());
        assertEquals(offer.getContext().getString(R.string.nap_tien), ((TextView) offer.findViewById(R.id.dialog_button1)).getText().toString());
        // Confirming the offer opens an InfoDialog, which shown waits for.
        TableSession.confirm();
        shown(InfoDialog.class);
    }
}
