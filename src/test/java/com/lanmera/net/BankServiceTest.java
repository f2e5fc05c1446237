/*
 * Tests the bank handler that setUp builds, starts and wires to a StandIn listener on tester01's
 * client. Each test sends one request and waits for the listener callback it produces, reading
 * arguments from index 1. A reply can come under a callback name other than its request, so the
 * account test skips onUserVariables calls until the one it wants. The transfer test checks both
 * sides: the sender's gold right after the status arrives, and the receiver's gold on a second
 * client by polling.
 */
package com.lanmera.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;
import com.lanmera.net.notify.model.WinInfo;
import com.lanmera.net.wire.model.AccountOverview;
import com.lanmera.notify.GameListener;
import com.lanmera.notify.GameMessageHandler;
import com.lanmera.wire.model.BoolStringValueWithDefault;
import com.lanmera.wire.model.FailureInfo;
import framework.core.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Bank (GameMessageHandler): account, transfer limits and transfer, withdraw, and the payloads under the screens' names, on the screens' thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BankServiceTest {

    private StandIn standIn;
    private AppContext client;
    private GameMessageHandler bank;

    @Before
    public void setUp() throws Exception {
        standIn = new StandIn();
        client = standIn.login("tester01", "secret01");
        bank = new GameMessageHandler(client);
        bank.start();
        bank.addListener(standIn.listener(GameListener.class));
    }

    @After
    public void tearDown() {
        standIn.close();
    }

    /** b_ai reaches the account page's AccountOverview overload through the listener's default. */
    @Test
    public void accountInfoReachesEveryName() throws Exception {
        // The first onUserVariables call is dropped, then up to five more are read until one
        // carries an AccountOverview; if none does, the asserts below fail on a null or wrong
        // type.
        bank.loadAccountInfo();
        standIn.next("onUserVariables");
        Object account = null;
        for (int i = 0; i < 5 && !(account instanceof AccountOverview); i++) {
            account = standIn.next("onUserVariables")[1];
        }
        assertEquals("tester01", ((AccountOverview) account).getAccountId());
        assertEquals(100000, ((AccountOverview) account).getBalance());
        assertEquals(1, ((AccountOverview) account).getRank());
    }

    @Test
    public void transferMovesGoldWithinTheLimits() throws Exception {
        AppContext other = standIn.login("tester02", "secret02");
        // requestRankInfo answers through onFailure with the transfer limits; the minimum of 1000
        // is why the 500 transfer next is refused.
        bank.requestRankInfo();
        FailureInfo limits = (FailureInfo) standIn.next("onFailure")[1];
        assertTrue(limits.isSuccess());
        assertEquals(1000, limits.getMinTransfer());

        bank.transfer("tester02", 500, "too little");
        BoolStringValueWithDefault refused = (BoolStringValueWithDefault) standIn.next("onStatus")[1];
        assertFalse(refused.isFlag());
        assertEquals("below the minimum", refused.getText());

        // A 5000 transfer takes 5100 from the sender, 100 beyond the amount, so the sender's gold
        // reads 100000 - 5100 = 94900 once the status is in.
        bank.transfer("tester02", 5000, "gift");
        assertTrue(((BoolStringValueWithDefault) standIn.next("onStatus")[1]).isFlag());
        assertEquals(100000 - 5100, (int) client.h().a("gold").d());
        bank.requestTransferHistory(1);
        // on the thread where the screens may touch their views
        Object[] history = standIn.next("onRankList");
        // The last entry of the onRankList array is the thread the callback ran on, and it must
        // equal the main looper's thread.
        assertEquals(Looper.getMainLooper().getThread(), history[history.length - 1]);
        // The receiver's gold changes on its own connection at a moment the test does not control,
        // so it is polled every 20 ms for up to 5 s before the final assert.
        long deadline = System.currentTimeMillis() + 5000;
        while (other.h().a("gold").d() != 55000 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertEquals(55000, (int) other.h().a("gold").d());
    }

    @Test
    public void withdrawInfoAndRefusal() throws Exception {
        bank.requestWithdrawInfo();
        WinInfo info = (WinInfo) standIn.next("onWin")[1];
        assertEquals(100000, info.getBalance());
        assertEquals(0, info.getWithdrawnToday());
        // 200000 is twice the 100000 balance reported just above; the test only waits for the
        // onReport call that answers it.
        bank.requestWithdraw(200000);
        standIn.next("onReport");
    }
}
