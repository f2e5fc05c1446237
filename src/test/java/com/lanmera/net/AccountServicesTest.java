/*
 * Runs the account and profile services over a real connection. Each test gets tester01 logged in
 * through a fresh StandIn, builds a service on that client, starts it, adds a listener from
 * StandIn, sends one request and waits with standIn.next for the named callback, reading the
 * callback's arguments from index 1 of the returned array. setUp and tearDown bracket every test,
 * so no test reuses another's StandIn or login.
 */
package com.lanmera.net;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.lanmera.net.events.model.PlayerInfo;
import com.lanmera.net.events.model.PaymentInfo;
import com.lanmera.net.events.model.RoomInfo;
import com.lanmera.sfs.PairListener;
import com.lanmera.sfs.PartnerListener;
import com.lanmera.sfs.ResultListener;
import com.lanmera.sfs.SfsGeneralService;
import com.lanmera.user.events.GameListener;
import com.lanmera.user.events.SettingsListener;
import com.lanmera.user.events.UserExtensionHandler;
import framework.core.AppContext;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Account and profile services (SfsGeneralService, UserExtensionHandler) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountServicesTest {

    private StandIn standIn;
    private AppContext client;

    @Before
    public void setUp() throws Exception {
        // A new StandIn for each test, closed in tearDown, so a phone or password changed in one
        // test starts from scratch in the next.
        standIn = new StandIn();
        client = standIn.login("tester01", "secret01");
    }

    @After
    public void tearDown() {
        standIn.close();
    }

    @Test
    public void phoneIsUpdatedAndShownInTheAccount() throws Exception {
        SfsGeneralService general = new SfsGeneralService(client);
        // Every test here starts the service and adds its listener before sending the request, and
        // only then waits for the reply's callback.
        general.start();
        general.addListener(standIn.listener(PartnerListener.class));
        general.updatePhone("0901234567");
        // onPartner carries the success flag at index 1 and the stored phone back at index 2.
        Object[] partner = standIn.next("onPartner");
        assertEquals(true, partner[1]);
        assertEquals("0901234567", partner[2]);

        // A second service on the same client reads the whole account back, which checks that the
        // phone was kept and not only echoed in the first reply.
        UserExtensionHandler profile = new UserExtensionHandler(client);
        profile.start();
        profile.addListener(standIn.listener(SettingsListener.class));
        profile.requestOwnAccount();
        PaymentInfo info = (PaymentInfo) standIn.next("onUserInfoChanged")[1];
        assertEquals("tester01", info.username);
        assertEquals("0901234567", info.phone);
        // Balances and experience arrive as preformatted text, so they are compared as strings,
        // including the slash in expProgress.
        assertEquals("2500", info.balance);
        assertEquals("100000", info.goldBalance);
        assertEquals("0/100", info.expProgress);
    }

    /** urc: a refused code carries the error byte (0: no such code), an accepted one leaves it out (read as -1). */
    @Test
    public void referenceCodeReplyWithAndWithoutErrorCode() throws Exception {
        SfsGeneralService general = new SfsGeneralService(client);
        general.start();
        general.addListener(standIn.listener(ResultListener.class));
        // A code no account owns, so the reply takes the refused branch.
        general.submitReferenceCode("nobody");
        Object[] refused = standIn.next("onResult");
        assertEquals(false, refused[1]);
        assertEquals((byte) 0, refused[2]);
        // tester02 logs in on its own client to obtain a real invite code; onPair delivers it at
        // index 1, and tester01's service then submits it, so the second reply takes the accepted
        // branch.
        SfsGeneralService theirs = new SfsGeneralService(standIn.login("tester02", "secret02"));
        theirs.start();
        theirs.addListener(standIn.listener(PairListener.class));
        theirs.fetchInviteCode();
        general.submitReferenceCode((String) standIn.next("onPair")[1]);
        Object[] accepted = standIn.next("onResult");
        assertEquals(true, accepted[1]);
        assertEquals((byte) -1, accepted[2]);
    }

    /** ghl: the items held (not their history, d) come with the ids they are used and removed by; ui: a use by id answers with it. */
    @Test
    @SuppressWarnings("unchecked")
    public void heldItemsComeWithTheirIds() throws Exception {
        UserExtensionHandler profile = new UserExtensionHandler(client);
        profile.start();
        profile.addListener(standIn.listener(GameListener.class));
        // The held items come back as the list at index 4 of onGoalsChanged, with one held unit of
        // the first item.
        profile.requestGiftsPaged((byte) 0, (byte) 1, false);
        List<RoomInfo> items = (List<RoomInfo>) standIn.next("onGoalsChanged")[4];
        assertEquals(1, items.get(0).getCount());
        // The use is answered through onItemsChanged, whose PlayerInfo reports the id back through
        // getLevel: id 1 in, 1 out.
        profile.sendGiftAction(1, (byte) 1, true);
        assertEquals(1, ((PlayerInfo) standIn.next("onItemsChanged")[1]).getLevel());
    }

    @Test
    public void passwordChangeNeedsTheOldPassword() throws Exception {
        UserExtensionHandler profile = new UserExtensionHandler(client);
        profile.start();
        profile.addListener(standIn.listener(SettingsListener.class));
        // The wrong old password must be refused first so that secret01 is still valid for the
        // second call; if the order were swapped, the second change would meet secret99 and fail.
        // The result flag comes at index 1 of onVibrateChanged.
        profile.updatePassword("wrong", "secret99");
        assertEquals(false, standIn.next("onVibrateChanged")[1]);
        profile.updatePassword("secret01", "secret99");
        assertEquals(true, standIn.next("onVibrateChanged")[1]);
    }
}
