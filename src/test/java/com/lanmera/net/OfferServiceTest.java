/*
 * Each test starts with offer data read from offers.txt registered on StandIn's server, tester02
 * logged in, and the offer module started with both listeners added. The first test walks one
 * offer through its reports against the server, where the order of reports decides the answer; the
 * second hands the module built cgl replies so optional keys can be left out. Replies are checked
 * by waiting on StandIn for the callback and reading its arguments from index 1.
 */
package com.lanmera.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.e.b.a.a.f;
import com.lanmera.e.lobby.ActionResultListener;
import com.lanmera.e.lobby.LobbyListener;
import com.lanmera.e.lobby.RenderingModule;
import com.lanmera.e.lobby.model.AppItem;
import framework.core.AppContext;
import stubs.server.Offers;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Offer wall (RenderingModule): the offer list, an offer's state reports and the reply's optional keys. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfferServiceTest {

    private StandIn standIn;
    private RenderingModule offers;

    @Before
    public void setUp() throws Exception {
        standIn = new StandIn();
        try (InputStream in = new FileInputStream("stubs/stubs/server/offers.txt")) {
            // The file is closed as soon as Offers has read it, before the login.
            new Offers(in).register(standIn.server);
        }
        AppContext client = standIn.login("tester02", "secret02");
        offers = new RenderingModule(client);
        offers.start();
        offers.addListener(standIn.listener(LobbyListener.class));
        offers.addListener(standIn.listener(ActionResultListener.class));
    }

    @After
    public void tearDown() {
        standIn.close();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void offersAndTheirReports() throws Exception {
        offers.requestGameList();
        List<AppItem> list = (List<AppItem>) standIn.next("onGameList")[1];
        assertEquals(2, list.size());
        assertEquals("Example", list.get(1).getName());
        // The second item's getCount2 is the id each report below is sent with; in the second test
        // an il entry of 7 gives getCount2 7.
        int racing = list.get(1).getCount2();
        // a report out of order is refused with the server's reason and no reward ("ri" absent: 0)
        offers.sendItem(racing, Offers.INSTALLED);
        Object[] refused = standIn.next("onActionResult");
        assertFalse((Boolean) refused[2]);
        assertEquals("Offer not available", refused[3]);
        assertEquals(0, refused[4]);
        // Reporting REQUESTED first is what makes the INSTALLED report that follows valid; that
        // reply carries the reward, 5000, at index 4.
        offers.sendItem(racing, Offers.REQUESTED);
        assertTrue((Boolean) standIn.next("onActionResult")[2]);
        offers.sendItem(racing, Offers.INSTALLED);
        assertEquals(5000, standIn.next("onActionResult")[4]);
    }

    /** A reply of the server, as the client hands it to the service. */
    private static a.a.c.a_2 reply(String cmd, f params) {
        // Same wrapping as an incoming reply: command under cmd, parameters under params, as an
        // extensionResponse event.
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("cmd", cmd);
        args.put("params", params);
        return new a.a.c.a_2("extensionResponse", args);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void offerListOptionalKeys() throws Exception {
        // no offers ("il" absent): an empty list
        offers.a(reply("cgl", new f()));
        assertTrue(((List<AppItem>) standIn.next("onGameList")[1]).isEmpty());
        // without sponsors ("spl") the item has no sponsor name
        f one = new f();
        // One offer with id 7; each string list holds its own key as its only entry, and spl is
        // never set.
        one.a("il", Arrays.asList(7));
        one.a("cl", Arrays.asList(100));
        one.a("ril", Arrays.asList(7));
        for (String key : new String[] {"nl", "dl", "iml", "idl", "adll"}) {
            one.b(key, Arrays.asList(key));
        }
        one.a("sl", new byte[] {1});
        offers.a(reply("cgl", one));
        AppItem item = ((List<AppItem>) standIn.next("onGameList")[1]).get(0);
        // nl is set, yet getName is null, so the name getName returns is not taken from nl.
        assertNull(item.getName());
        assertEquals(7, item.getCount2());
    }
}
