package com.lanmera.outgame.view.cpi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import a.a.c.a_2;
import a.a.c.d;
import com.e.b.a.a.b;
import com.e.b.a.a.f;
import com.lanmera.config.ConnectionConfig;
import com.lanmera.net.offer.model.AppItem;
import framework.core.AppContext;
import stubs.server.GameServer;
import stubs.server.Offers;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The offer wall's commands as the offer service sends them: list the offers, request one whose app
 * is not installed, report it installed (credited once), and report apps found already installed.
 */
public class OfferWallTest {

    private GameServer server;
    private final AppContext client = new AppContext();
    private final BlockingQueue<a_2> replies = new LinkedBlockingQueue<a_2>();

    @Before
    public void setUp() throws Exception {
        try (InputStream users = new FileInputStream("stubs/stubs/server/users.txt");
             InputStream offers = new FileInputStream("stubs/stubs/server/offers.txt")) {
            server = new GameServer(GameServer.readAccounts(users));
            new Offers(offers).register(server);
        }
        int port = server.start(0);
        d recorder = replies::add;
        client.a("extensionResponse", recorder);
        client.a("connection", recorder);
        client.a("login", recorder);
        client.a(ConnectionConfig.host, port);
        next("connection");
        f params = new f();
        params.a("r", false);
        client.a(new a.a.f.i("tester01", "secret01", "zone1", params));
        next("login");
    }

    @After
    public void tearDown() {
        client.q();
        server.stop();
    }

    private a_2 next(String type) throws InterruptedException {
        for (a_2 e; (e = replies.poll(10, TimeUnit.SECONDS)) != null;) {
            if (e.a().equals(type)) {
                return e;
            }
        }
        throw new AssertionError("no " + type);
    }

    private b send(String cmd, f request) throws InterruptedException {
        client.a(new a.a.f.c(cmd, request));
        a_2 reply = next("extensionResponse");
        assertEquals(cmd, reply.c().get("cmd"));
        return (b) reply.c().get("params");
    }

    private b report(int offer, byte state) throws InterruptedException {
        f request = new f();
        request.a("i", offer);
        request.a("s", state);
        return send("csia", request);
    }

    @Test
    public void claimsAnOfferOnce() throws Exception {
        b list = send("cgl", new f());
        assertEquals(Arrays.asList(11, 12), new ArrayList<Integer>(list.n("il")));
        assertEquals(Arrays.asList("com.example.puzzle", "com.example.racing"), new ArrayList<String>(list.p("idl")));
        assertEquals(AppItem.STATE_NEW, list.l("sl")[0]);

        // Not installed yet: the request is accepted, the install link opens; the install then credits the coin.
        assertTrue(report(11, AppItem.STATE_REQUESTED).d("su"));
        b credited = report(11, AppItem.STATE_INSTALLED);
        assertTrue(credited.d("su"));
        assertEquals(2000, (int) credited.g("ri"));
        b again = report(11, AppItem.STATE_INSTALLED);
        assertFalse(again.d("su"));
        assertEquals("Offer already received", again.j("msg"));

        // An offer whose app was already installed before it was requested pays nothing and leaves the list.
        f installed = new f();
        installed.a("il", Arrays.asList(12));
        assertTrue(send("cuial", installed).d("su"));
        list = send("cgl", new f());
        assertEquals(Arrays.asList(11), new ArrayList<Integer>(list.n("il")));
        assertEquals(AppItem.STATE_INSTALLED, list.l("sl")[0]);
        assertFalse(report(12, AppItem.STATE_REQUESTED).d("su"));
    }
}
