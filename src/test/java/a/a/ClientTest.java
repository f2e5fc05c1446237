/*
 * Each test starts a GameServer with accounts read from a file, attaches one recorder for six
 * event types, drives the client and then waits for recorded events by type. The recorder feeds a
 * queue, which next drains, and a list that is never drained and is used for counting. tearDown
 * calls client.q before stopping the server.
 */
package a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import a.a.c.a_2;
import a.a.c.d;
import com.e.b.a.a.f;
import com.lanmera.config.ConnectionConfig;
import framework.core.AppContext;
import stubs.server.GameServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The client against the stand-in server over loopback: connect, login, refused login, join, connection lost. */
public class ClientTest {

    private GameServer server;
    private int port;
    private final AppContext client = new AppContext();
    private final BlockingQueue<a_2> events = new LinkedBlockingQueue<a_2>();
    private final List<String> seen = new CopyOnWriteArrayList<String>();

    @Before
    public void setUp() throws Exception {
        try (InputStream in = new FileInputStream("stubs/stubs/server/users.txt")) {
            server = new GameServer(GameServer.readAccounts(in));
        }
        // start is given 0, and its return value is the port the client later connects to, so no
        // fixed port is assumed.
        port = server.start(0);
        d recorder = e -> {
            seen.add(e.a());
            events.add(e);
        };
        for (String type : new String[] {"connection", "connectionLost", "login", "loginError", "roomJoin",
                "userVariablesUpdate"}) {
            // services register again on every start: the same pair is kept once
            client.a(type, recorder);
            // connectsLogsInAndJoins asserts that the connection event is recorded once despite
            // this double registration.
            client.a(type, recorder);
        }
    }

    @After
    public void tearDown() {
        client.q();
        server.stop();
    }

    private a_2 next(String type) throws InterruptedException {
        // Each poll waits up to ten seconds, and events of other types are dropped on the way.
        // With [connection, login] queued, next("login") also discards connection, and a later
        // next("connection") would then time out.
        for (a_2 e; (e = events.poll(10, TimeUnit.SECONDS)) != null;) {
            if (e.a().equals(type)) {
                return e;
            }
        }
        throw new AssertionError("no event " + type);
    }

    private void login(String user, String password) throws InterruptedException {
        // Requires success TRUE in the connection event before sending the login request. The
        // helper does not wait for the reply; each test calls next for login or loginError itself.
        client.a(ConnectionConfig.host, port);
        assertEquals(Boolean.TRUE, next("connection").c().get("success"));
        f params = new f();
        params.a("r", false);
        client.a(new a.a.f.i(user.toLowerCase(), password, "zone1", params));
    }

    @Test
    public void connectsLogsInAndJoins() throws Exception {
        login("Tester01", "secret01");
        a_2 login = next("login");
        f data = (f) login.c().get("data");
        assertEquals("tester01", data.j("pn"));
        assertTrue(data.d("clog"));
        // Lower case although the test passed Tester01, because the login helper lower-cases the
        // name.
        assertEquals("tester01", client.h().b());
        assertTrue(client.h().g());
        // connectionLossIsReported expects -1 here after a kick, against 0 while connected.
        assertEquals(0, client.r());
        next("userVariablesUpdate");
        assertEquals(100000, (int) client.h().a("gold").d());

        f join = new f();
        join.a("gc", "3");
        join.a("b", 500);
        client.a(new a.a.f.c("qj", join));
        a.a.d.b_2 room = (a.a.d.b_2) next("roomJoin").c().get("room");
        assertEquals("3", room.c());
        assertEquals(500, (int) room.b("b").d());
        assertEquals(room, client.b());
        assertEquals(1, client.h().c());
        assertEquals(1, room.i().size());
        assertEquals(1, Collections.frequency(seen, "connection"));
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        // The format is set before logging in; the expected message shows %s filled with the user
        // name.
        a.a.g.g.a(GameServer.WRONG_PASSWORD, "Wrong password for %s");
        login("tester02", "not-it");
        a_2 error = next("loginError");
        assertEquals(GameServer.WRONG_PASSWORD, (short) (Short) error.c().get("errorCode"));
        assertEquals("Wrong password for tester02", error.c().get("errorMessage"));
        // A refused login leaves client.h() null.
        assertEquals(null, client.h());
    }

    @Test
    public void connectionLossIsReported() throws Exception {
        login("tester03", "secret03");
        next("login");
        server.kick(server.findPlayer("tester03"), "kick");
        assertEquals("kick", next("connectionLost").c().get("reason"));
        assertFalse(client.o());
        assertEquals(-1, client.r());

        // Stopping the server first makes the reconnect attempt report success FALSE.
        server.stop();
        client.a(ConnectionConfig.host, port);
        assertEquals(Boolean.FALSE, next("connection").c().get("success"));
    }
}
