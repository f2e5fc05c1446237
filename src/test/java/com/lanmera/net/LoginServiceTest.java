/*
 * Connects a bare client instead of logging in through StandIn. setUp starts the connection module
 * and the login handler on that one client, adds their listeners, connects to StandIn's port and
 * waits for resumeLogin; each test sends its login only after that. Results are read from the
 * callback's arguments at index 1. tearDown calls q on the test's own client before closing
 * StandIn.
 */
package com.lanmera.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.lanmera.config.ConnectionConfig;
import com.lanmera.e.connection.ConnectionStateListener;
import com.lanmera.login.LoginHandler;
import com.lanmera.login.LoginListener;
import com.lanmera.net.login.model.LoginResult;
import com.lanmera.net.module.RankingModule;
import framework.core.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Connection (RankingModule) and login (LoginHandler): the login data, and a refused login's error code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginServiceTest {

    private StandIn standIn;
    private final AppContext client = new AppContext();
    private LoginHandler login;

    @Before
    public void setUp() throws Exception {
        standIn = new StandIn();
        RankingModule ranking = new RankingModule(client);
        ranking.start();
        ranking.addListener(standIn.listener(ConnectionStateListener.class));
        login = new LoginHandler(client);
        login.start();
        login.addListener(standIn.listener(LoginListener.class));
        ranking.connect(ConnectionConfig.host, standIn.port);
        // This is the callback the setup waits for after connect, so no login is sent before it
        // has arrived.
        standIn.next("resumeLogin");
    }

    @After
    public void tearDown() {
        client.q();
        standIn.close();
    }

    @Test
    public void loginDataReachesTheListener() throws Exception {
        // The ad network name added on the server comes back in the login result as friendList.
        standIn.server.adNetworks.add("ralbetec");
        // Sent as Tester02, yet the result names tester02, so the player name comes back
        // lower-cased.
        login.sendLogin("Tester02", "secret02", false, "zone1", (short) 0, null, null, 3, "device-2");
        LoginResult result = (LoginResult) standIn.next("onLogin")[1];
        assertEquals("tester02", result.playerName);
        assertTrue(result.complete);
        assertEquals(null, result.roomId);
        assertEquals(java.util.Arrays.asList("ralbetec"), result.friendList);
    }

    @Test
    public void wrongPasswordGivesTheErrorCode() throws Exception {
        login.sendLogin("tester02", "nope", false, "zone1", (short) 0, null, null, 0, "device-2");
        // The error code comes at index 1 of onLoginError as a short, so the expected 3 is cast to
        // short to compare equal.
        assertEquals((short) 3, standIn.next("onLoginError")[1]);
    }
}
