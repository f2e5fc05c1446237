/*
 * Robolectric tests drive the home screen's top-up dialog through a Session that logs in, taps,
 * types and waits. Each test opens the dialog with openTopUp, then picks a tab: the first for SMS,
 * the second for scratch cards, the third for gold-to-coin packs and the fourth for Play products.
 * With Robolectric's paused looper, posted work does not run at once, so anything that depends on
 * it is checked through until rather than asserted directly. A fresh Session is made before each
 * test and closed after it.
 */
package com.lanmera.topup;

import static com.lanmera.outgame.view.social.Session.tap;
import static com.lanmera.outgame.view.social.Session.type;
import static com.lanmera.outgame.view.social.Session.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmera.billing.api.BillingHelper;
import com.lanmera.e.playercontrol.model.ResourceEntry;
import com.lanmera.outgame.dialog.InfoDialog;
import com.lanmera.outgame.dialog.InfoDialog2;
import com.lanmera.outgame.view.home.HomeActivity;
import com.lanmera.outgame.view.social.Session;

import gp.gamedanhbaimega68.gma576.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The top-up dialog from the home screen's top bar: scratch card, gold for coin, Google Play, SMS. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w800dp-h1280dp")
public class TopUpTest {

    private Session session;
    /**
     * Set by openTopUp and read later for balances, the notice line and started activities, so it
     * is only usable after openTopUp has run.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        session = new Session();
    }

    @After
    public void tearDown() {
        // JUnit runs this even when a test fails, so the session is closed either way.
        session.close();
    }

    private InfoDialog openTopUp() throws InterruptedException {
        home = session.home("tester01", "secret01");
        tap(home.findViewById(R.id.btnCharging));
        // Scans every shown dialog for the first InfoDialog; until keeps retrying while this
        // yields null, that is, until the dialog has appeared.
        return (InfoDialog) until(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof InfoDialog).findFirst().orElse(null));
    }

    @Test
    public void topsUpByCard() throws Exception {
        InfoDialog topUp = openTopUp();
        // Tabs are tapped only once visible.
        until(() -> topUp.getSecondTab().getVisibility() == View.VISIBLE);
        tap(topUp.getSecondTab());
        ListView amounts = topUp.findViewById(R.id.list_service_item);
        shadowOf(amounts).performItemClick(0);
        // Sending before a provider is chosen shows an error dialog, which is dismissed so the
        // form can be used again.
        tap(topUp.findViewById(R.id.charging_send_button));
        Dialog noProvider = ShadowDialog.getLatestDialog();
        assertEquals(topUp.getContext().getString(R.string.hay_chon_1_loai_the),
                ((TextView) noProvider.findViewById(R.id.dialog_content_info_view)).getText().toString());
        noProvider.dismiss();
        LinearLayout providers = topUp.findViewById(R.id.layout_list_provider);
        // The first provider child is Viettel, as the label check below shows.
        tap(providers.getChildAt(0));
        assertEquals(topUp.getContext().getString(R.string.dialog_nap_bac_nap_the) + " Viettel",
                ((TextView) topUp.findViewById(R.id.text_provider_id)).getText().toString());

        View form = topUp.getWindow().getDecorView();
        // Only the serial is filled, so sending sets an error on the card-number field and leaves
        // the dialog open.
        type(form, R.id.soseri, "SE123456");
        tap(topUp.findViewById(R.id.charging_send_button));
        assertEquals(topUp.getContext().getString(R.string.dialog_nap_bac_ma_so_the_loi),
                ((EditText) topUp.findViewById(R.id.masothe)).getError().toString());
        assertTrue(topUp.isShowing());

        // With both fields filled, sending shows a toast; the server's answer arrives later in the
        // home screen's tvNotify3 line.
        type(form, R.id.masothe, "123456789012");
        tap(topUp.findViewById(R.id.charging_send_button));
        assertEquals(topUp.getContext().getString(R.string.gui_yeu_cau_nap_the_len_may_chu), ShadowToast.getTextOfLatestToast());
        TextView notice = home.findViewById(R.id.tvNotify3);
        until(() -> "card SE123456 (Viettel) was not accepted: no card service".contentEquals(notice.getText()));
    }

    /** The third tab's packs: a pack's gold for its coin (10 gold, 10,000 coin), both balances change. */
    @Test
    public void exchangesGoldForCoin() throws Exception {
        InfoDialog topUp = openTopUp();
        until(() -> topUp.getThirdTab().getVisibility() == View.VISIBLE);
        tap(topUp.getThirdTab());
        ListView packs = topUp.findViewById(R.id.list_service_item);
        // The first pack row may not exist until the list lays out, so until waits for the child
        // before its buy button is tapped.
        tap(until(() -> packs.getChildAt(0)).findViewById(R.id.dialog_charging_buy_button));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Dung 10 xgold de mua 10000 xcoin?", ((TextView) confirm.findViewById(R.id.dialog_content_info_view)).getText().toString());
        tap(confirm.findViewById(R.id.dialog_button1));
        // Both balances must change: gold drops by 10 to 99,990, and coin reaches 12,500, which is
        // 2,500 plus the pack's 10,000.
        until(() -> "12,500".contentEquals(((TextView) home.findViewById(R.id.tvBalance)).getText())
                && "99,990".contentEquals(((TextView) home.findViewById(R.id.tvBalanceGold)).getText()));
    }

    /** The Play products' tab, the fourth. */
    private static TextView playTab(InfoDialog topUp) throws InterruptedException {
        TextView tab = topUp.findViewById(R.id.dialog_title_view_4);
        until(() -> tab.getVisibility() == View.VISIBLE);
        tap(tab);
        return tab;
    }

    @Test
    public void playPurchaseAnsweredUnpaid() throws Exception {
        InfoDialog topUp = openTopUp();
        // playTab returns the tab itself so its label can be checked here.
        assertEquals(topUp.getContext().getString(R.string.nap_tien), playTab(topUp).getText().toString());
        ListView products = topUp.findViewById(R.id.list_service_item);
        assertEquals("10.000 xu", ((ResourceEntry) products.getAdapter().getItem(0)).getValue());
        shadowOf(products).performItemClick(0);
        // Clicking a product closes the top-up dialog before billing answers; the refusal then
        // comes as an InfoDialog2.
        assertTrue(!topUp.isShowing());
        Dialog refused = until(() -> ShadowDialog.getLatestDialog() instanceof InfoDialog2 ? ShadowDialog.getLatestDialog() : null);
        assertEquals("Bạn không thể mua xu vào lúc này. Vui lòng thử lại sau!",
                ((TextView) refused.findViewById(R.id.dialog_content_info_view)).getText().toString());
    }

    /** A paid Play purchase (test code sets the billing stand-in to paid) is reported to the server and credited once. */
    @Test
    public void paidPlayPurchaseIsCredited() throws Exception {
        // setPaid is static, so it changes state shared by every test; the finally block restores
        // the unpaid default even if the test fails.
        BillingHelper.setPaid(true);
        try {
            InfoDialog topUp = openTopUp();
            playTab(topUp);
            shadowOf((ListView) topUp.findViewById(R.id.list_service_item)).performItemClick(1);
            // Item 1 is the product clicked, and the test passes only once the coin balance shows
            // 52,500.
            until(() -> "52,500".contentEquals(((TextView) home.findViewById(R.id.tvBalance)).getText()));
        } finally {
            BillingHelper.setPaid(false);
        }
    }

    @Test
    public void topsUpBySms() throws Exception {
        // Telephony is declared present on Robolectric's package manager before the dialog opens.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        InfoDialog topUp = openTopUp();
        until(() -> topUp.getFirstTab().getVisibility() == View.VISIBLE);
        tap(topUp.getFirstTab());
        shadowOf((ListView) topUp.findViewById(R.id.list_service_item)).performItemClick(0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Bạn có muốn mua 10.000 xu với mức giá 5.000 VND?",
                ((TextView) confirm.findViewById(R.id.dialog_content_info_view)).getText().toString());
        tap(confirm.findViewById(R.id.dialog_button1));
        // Confirming starts an ACTION_SENDTO activity instead of sending the message itself; the
        // shadow records it, and the body carries the login name tester01.
        Intent sms = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:8598", sms.getDataString());
        assertEquals("MG NAP tester01", sms.getStringExtra("sms_body"));
    }
}
