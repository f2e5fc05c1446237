/*
 * Drives the bank screens through Session at a tablet size with the looper paused: transfers to a
 * second logged-in player and their history, a withdrawal, and the award and rank pages opened
 * from home and from the profile. openModule logs tester01 in, opens the bank from the home menu
 * and taps a module cell. transfer fills the form's four fields and submits. shownMessage waits
 * for a showing InfoDialog2 that is not a ConfirmDialog, reads its text and dismisses it. Balances
 * and server replies come later than the taps, so each is awaited with until.
 */
package com.lanmera.outgame.view.bank;

import static com.lanmera.outgame.view.social.Session.tap;
import static com.lanmera.outgame.view.social.Session.type;
import static com.lanmera.outgame.view.social.Session.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmera.outgame.dialog.BankHistoryDialog2;
import com.lanmera.outgame.dialog.BankTransferDialog;
import com.lanmera.outgame.dialog.ConfirmDialog;
import com.lanmera.outgame.dialog.InfoDialog2;
import com.lanmera.outgame.dialog.StatisticRecord;
import com.lanmera.outgame.lib.pulltorefreshlib.PullToRefreshListView;
import com.lanmera.outgame.view.home.HomeActivity;
import com.lanmera.outgame.view.profile.ProfileActivity;
import com.lanmera.outgame.view.social.Session;

import framework.core.AppContext;
import gp.gamedanhbaimega68.gma576.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The bank from the home menu: transfer to another player and its history, withdraw. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w800dp-h1280dp")
public class BankTest {

    private Session session;

    @Before
    public void setUp() throws Exception {
        session = new Session();
    }

    @After
    public void tearDown() {
        session.close();
    }

    /** Opens the bank and taps its module cell (0 transfer, 1 withdraw). */
    private BankActivity openModule(int cell) throws InterruptedException {
        HomeActivity home = session.home("tester01", "secret01");
        BankActivity bank = Session.openFromMenu(home, "bank", BankActivity.class);
        ListView modules = bank.findViewById(R.id.bank_list_info);
        // getChildAt indexes only the rows currently laid out, so the module cell must be on
        // screen at this size.
        tap(modules.getChildAt(cell));
        return bank;
    }

    private static String shownMessage() throws InterruptedException {
        // Matching only a showing dialog that is not a ConfirmDialog keeps a confirmation, or a
        // message already dismissed, from being taken for the reply.
        Dialog shown = until(() -> ShadowDialog.getLatestDialog() instanceof InfoDialog2 && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ConfirmDialog) ? ShadowDialog.getLatestDialog() : null);
        String text = ((TextView) shown.findViewById(R.id.dialog_content_info_view)).getText().toString();
        // Dismissing it lets the next call wait for a new message instead of returning this one
        // again.
        shown.dismiss();
        return text;
    }

    private static void transfer(View form, String to, String amount) throws InterruptedException {
        type(form, R.id.bank_dialog_account_name_text, to);
        // The player's name goes in both the account name field and the account number field.
        type(form, R.id.bank_dialog_account_number_text, to);
        type(form, R.id.bank_dialog_transfer_amount_text, amount);
        type(form, R.id.bank_dialog_transfer_reason_text, "gift");
        tap(form.findViewById(R.id.dialog_button1));
    }

    @Test
    public void transfersToAnotherPlayer() throws Exception {
        // The form refuses an empty amount and one outside the limits; the server refuses an unknown player.
        AppContext other = session.other("tester02", "secret02");
        BankActivity bank = openModule(0);
        // The transfer button belongs to the module loaded after the tap, so it is awaited.
        View button = until(() -> bank.findViewById(R.id.bank_transfer_button));
        tap(button);
        BankTransferDialog form = (BankTransferDialog) ShadowDialog.getLatestDialog();
        transfer(form.getWindow().getDecorView(), "tester02", "");
        assertEquals(bank.getString(R.string.so_xcoin_chuyen_khong_duoc_de_trong), ShadowToast.getTextOfLatestToast());

        transfer(form.getWindow().getDecorView(), "tester02", "500");
        // 500 is below the 1000 minimum; the toast gives the range as 1000 to 1000000.
        assertEquals(bank.getString(R.string.so_xcoin_chuyen_phai_trong_khoang, 1000, 1000000), ShadowToast.getTextOfLatestToast());

        transfer(form.getWindow().getDecorView(), "nobody01", "5000");
        // Submitting opens a further dialog whose first button sends the transfer; the server then
        // refuses the unknown name.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button1));
        assertEquals("unknown or offline player", shownMessage());

        tap(button);
        // The form is opened again for a valid transfer of 5000 to tester02.
        transfer(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "tester02", "5000");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button1));
        assertEquals(bank.getString(R.string.so_xcoin_da_chuyen_thanh_cong), shownMessage());
        until(() -> "94,900".contentEquals(((TextView) bank.findViewById(R.id.tvBalanceGold)).getText()));
        // tester01 ends at 94,900, which is 5,100 below 100,000; the other client's value read
        // under gold must reach 55000.
        until(() -> other.h().a("gold").d() == 55000);

        // the transfer heads its history's first page; pulling for the next page adds nothing more
        tap(bank.findViewById(R.id.bank_transfer_history_button));
        Dialog history = until(() -> ShadowDialog.getLatestDialog() instanceof BankHistoryDialog2 ? ShadowDialog.getLatestDialog() : null);
        PullToRefreshListView pages = history.findViewById(R.id.bank_history_list);
        ListView records = pages.getRefreshableView();
        // One record, the transfer just made.
        until(() -> records.getCount() == 1);
        assertEquals("tester02", ((StatisticRecord) records.getItemAtPosition(0)).username);
        pullUp(pages);
        // isRefreshing right after the pull shows that the gesture reached the trigger; the count
        // is read only after the refresh ends, once the reply has been handled.
        assertTrue(pages.isRefreshing());
        until(() -> !pages.isRefreshing());
        assertEquals(1, records.getCount());
    }

    /** A finger drawn up the list from its end, far enough to ask for more. */
    private static void pullUp(View list) {
        long now = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() - 1;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // The down lands on the last pixel row, and the moves and the up are 1000 pixels
            // higher, all stamped with the same time.
            MotionEvent event = MotionEvent.obtain(now, now, action, x, action == MotionEvent.ACTION_DOWN ? y : y - 1000, 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void withdraws() throws Exception {
        // The form refuses an empty amount and one above the balance; then a withdrawal goes through.
        BankActivity bank = openModule(1);
        View button = until(() -> bank.findViewById(R.id.bank_withdrawal_button));
        tap(button);
        Dialog form = ShadowDialog.getLatestDialog();
        tap(form.findViewById(R.id.dialog_button1));
        // An empty amount is refused with a toast.
        assertEquals(bank.getString(R.string.so_xcoin_rut_ra_khong_duoc_de_trong), ShadowToast.getTextOfLatestToast());
        type(form.getWindow().getDecorView(), R.id.text_input_field, "200000");
        tap(form.findViewById(R.id.dialog_button1));
        // 200000 is above the 100000 that the toast gives as the upper bound, which equals the
        // balance the account starts with.
        assertEquals(bank.getString(R.string.so_xcoin_rut_ra_phai_tu_0_den, 100000), ShadowToast.getTextOfLatestToast());
        type(form.getWindow().getDecorView(), R.id.text_input_field, "20000");
        tap(form.findViewById(R.id.dialog_button1));
        assertEquals(bank.getString(R.string.withdrawal_xcoin_success), shownMessage());
        // 20000 goes through, and the balance falls from 100,000 to 80,000.
        until(() -> "80,000".contentEquals(((TextView) bank.findViewById(R.id.tvBalanceGold)).getText()));
        ListView figures = bank.findViewById(R.id.bank_list_info);
        // The module's info list then shows the new balance as its third row.
        until(() -> bank.getString(R.string.so_du_tai_khoan_label, "80,000").equals(figures.getAdapter().getItem(2)));
    }

    /** The home screen's bank button opens the bank on its awards page. */
    @Test
    public void showsTheAwardsFromHome() throws Exception {
        HomeActivity home = session.home("tester01", "secret01");
        tap(home.findViewById(R.id.btnBank));
        Intent next = until(() -> shadowOf(home).getNextStartedActivity());
        // Robolectric records the started intent instead of launching it, so the test builds
        // BankActivity from that intent itself.
        BankActivity bank = Robolectric.buildActivity(BankActivity.class, next).setup().get();
        // The list is read only once the intent has put AwardDrawInfoFragment in the main content.
        ListView awards = until(() -> bank.getSupportFragmentManager().findFragmentById(R.id.group_main_content)
                instanceof AwardDrawInfoFragment ? (ListView) bank.findViewById(R.id.bank_list_info) : null);
        until(() -> awards.getAdapter().getCount() == 2);
        // Two awards are listed, with the daily bonus first.
        assertEquals("Daily bonus: 1000", awards.getAdapter().getItem(0));
    }

    /** The own profile's rank button opens the bank on its rank page (the server's bank levels), a level its details. */
    @Test
    @Config(qualifiers = "w320dp-h470dp") // a phone's screen and its text sizes, where the button is to be touched
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsTheRanksFromTheProfile() throws Exception {
        HomeActivity home = session.home("tester01", "secret01");
        // The avatar starts ProfileActivity, which is built here from the recorded intent, as the
        // bank is below.
        tap(home.findViewById(R.id.ivAvatar));
        Intent toProfile = until(() -> shadowOf(home).getNextStartedActivity());
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, toProfile).setup().get();
        Session.touch(until(() -> profile.findViewById(R.id.button_account_rank)));
        Intent toBank = until(() -> shadowOf(profile).getNextStartedActivity());
        // The rank button's intent opens the bank with AccountRankFragment in the main content.
        BankActivity bank = Robolectric.buildActivity(BankActivity.class, toBank).setup().get();
        LinearLayout ranks = until(() -> bank.getSupportFragmentManager().findFragmentById(R.id.group_main_content)
                instanceof AccountRankFragment ? (LinearLayout) bank.findViewById(R.id.bank_rank_layout) : null);
        TextView level = until(() -> (TextView) ranks.getChildAt(0));
        // Each level is one text view: its name, then three lines of requirements, each with a
        // share in brackets.
        assertEquals("Level 1\nXcoin da nap: 0 (100%)\nCap: 1 (100%)\nNap moi thang: 1,000,000 (100%)", level.getText().toString());

        tap(level);
        // Tapping a level replaces the rank page with BankInfoFragment, whose list gives the
        // level's details.
        ListView details = until(() -> bank.getSupportFragmentManager().findFragmentById(R.id.group_main_content)
                instanceof BankInfoFragment ? (ListView) bank.findViewById(R.id.bank_list_info) : null);
        until(() -> details.getAdapter().getCount() > 0);
        assertEquals(bank.getString(R.string.hang_label, "Level 1"), details.getAdapter().getItem(0));
        // Row 3 gives the smallest single transfer as 1,000, the same minimum the transfer form
        // enforces.
        assertEquals(bank.getString(R.string.so_xcoin_nho_nhat_trong_1_lan_chuyen_label, "1,000"), details.getAdapter().getItem(3));
    }
}
