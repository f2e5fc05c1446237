/*
 * Runs the shop and task handlers of one logged-in client against the in-process server that
 * StandIn starts, and checks the callbacks its recording listener captures. Each test builds a
 * handler on the shared client, starts it, registers a recording listener, sends a request and
 * then waits with standIn.next for the named callback. Because next drops every recorded call it
 * passes over, callbacks must be awaited in the order they arrive.
 */
package com.lanmera.net;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.lanmera.net.event.GameExtensionHandler;
import com.lanmera.net.event.ShopListener;
import com.lanmera.net.event.data.PlayerInfo;
import com.lanmera.net.team.TeamExtensionHandler;
import com.lanmera.net.team.TeamListener;
import framework.core.AppContext;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Shop (GameExtensionHandler, to the shop page's ShopListener) and tasks (TeamExtensionHandler). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShopServiceTest {

    private StandIn standIn;
    private AppContext client;

    @Before
    public void setUp() throws Exception {
        standIn = new StandIn();
        // login returns only after onLogin has been recorded, so every handler below starts on a
        // client that is already logged in.
        client = standIn.login("tester03", "secret03");
    }

    @After
    public void tearDown() {
        standIn.close();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void listsAndBuysWithGold() throws Exception {
        GameExtensionHandler shop = new GameExtensionHandler(client);
        shop.start();
        shop.addListener(standIn.listener(ShopListener.class));
        shop.requestItems((byte) 0, 1);
        // A recorded call holds the method name at 0 and the arguments from 1, so index 3 is the
        // callback's third argument, the item list.
        List<PlayerInfo> items = (List<PlayerInfo>) standIn.next("onShopItemList")[3];
        assertEquals(3, items.size());
        assertEquals("Avatar 2", items.get(1).getName());
        assertEquals(2000, items.get(1).getCurrency1Price());
        assertEquals(true, items.get(1).canBuy());

        shop.sendBroadcast(2, (short) 1);
        Object[] bought = standIn.next("onGameBroadcast");
        assertEquals(true, bought[1]);
        // A count of 1 costs the 2000 asked, so the balance read back falls from 20000 to 18000; a
        // count of 100 would cost 200000 and is refused, with the reason at index 3.
        assertEquals(18000, (int) client.h().a("gold").d());
        shop.sendBroadcast(2, (short) 100);
        Object[] refused = standIn.next("onGameBroadcast");
        assertEquals(false, refused[1]);
        assertEquals("not enough gold", refused[3]);
    }

    @Test
    public void taskIsTakenOnce() throws Exception {
        TeamExtensionHandler tasks = new TeamExtensionHandler(client);
        tasks.start();
        tasks.addListener(standIn.listener(TeamListener.class));
        tasks.registerTask("t1");
        Object[] taken = standIn.next("onTeamTarget");
        assertEquals("t1", taken[1]);
        // The code at index 2 is 0 the first time t1 is registered and 5 when the same id is
        // registered again.
        assertEquals((byte) 0, taken[2]);
        tasks.registerTask("t1");
        assertEquals((byte) 5, standIn.next("onTeamTarget")[2]);
    }
}
