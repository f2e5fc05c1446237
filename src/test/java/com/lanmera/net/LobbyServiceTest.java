package com.lanmera.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.lanmera.e.room.GameRoomHandler;
import com.lanmera.e.room.MemberListListener;
import com.lanmera.e.room.NameListListener;
import com.lanmera.e.room.RoundResultListener;
import com.lanmera.model.ResponseData;
import framework.core.AppContext;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Lobby (GameRoomHandler): games, bet levels of a game, and the bets a player can afford. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LobbyServiceTest {

    private StandIn standIn;
    private AppContext client;

    @Before
    public void setUp() throws Exception {
        standIn = new StandIn();
        client = standIn.login("tester03", "secret03");
    }

    @After
    public void tearDown() {
        standIn.close();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void gamesLevelsAndBets() throws Exception {
        GameRoomHandler lobby = new GameRoomHandler(client);
        lobby.start();
        lobby.addListener(standIn.listener(NameListListener.class));
        lobby.addListener(standIn.listener(RoundResultListener.class));
        lobby.addListener(standIn.listener(MemberListListener.class));
        lobby.load();
        assertTrue(((List<String>) standIn.next("onNamesReceived")[1]).contains("tln"));

        lobby.requestGame("tln");
        Object[] round = standIn.next("onRoundResult");
        assertEquals("01", ((ResponseData) round[1]).keys.get(0));
        assertEquals(2, ((List<?>) round[2]).size());

        lobby.subscribe("tln01");
        Object[] members = standIn.next("onMembersReceived");
        assertEquals("tln01", members[1]);
        assertEquals(2, ((List<?>) members[2]).size());
    }
}
