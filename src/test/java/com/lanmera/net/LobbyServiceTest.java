/*
 * Tests the lobby handler in two ways: against the server after logging in tester03, and by
 * handing it hand-built extensionResponse replies made by reply(), so each optional key can be
 * left out or set. Every listener comes from StandIn, and each reply is checked by waiting for its
 * callback and reading arguments from index 1. The second test never starts the handler; the
 * replies it checks arrive only through the direct calls to it.
 */
package com.lanmera.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.lanmera.e.room.GameRoomHandler;
import com.lanmera.e.room.MemberListListener;
import com.lanmera.e.room.NameListListener;
import com.lanmera.e.room.RoomCodeListener;
import com.lanmera.e.room.RoundResultListener;
import com.lanmera.model.BytePair;
import com.lanmera.model.ResponseData;
import com.lanmera.model.StatsRecord;
import com.lanmera.outgame.view.game.MinBetItem;
import com.e.b.a.a.f;
import framework.core.AppContext;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
        // load answers through onNamesReceived with the list of games, which must include tln.
        lobby.load();
        assertTrue(((List<String>) standIn.next("onNamesReceived")[1]).contains("tln"));

        lobby.requestGame("tln");
        // requestGame answers through onRoundResult: the first argument's keys begin with 01, and
        // the second argument holds two entries.
        Object[] round = standIn.next("onRoundResult");
        assertEquals("01", ((ResponseData) round[1]).keys.get(0));
        assertEquals(2, ((List<?>) round[2]).size());

        // A group name is the game code with its level, tln plus 01; the reply echoes it at index
        // 1 with two entries at index 2.
        lobby.subscribe("tln01");
        Object[] members = standIn.next("onMembersReceived");
        assertEquals("tln01", members[1]);
        assertEquals(2, ((List<?>) members[2]).size());
    }

    /** A reply of the server, as the client hands it to the handler. */
    private static a.a.c.a_2 reply(String cmd, f params) {
        // The map holds the command under cmd and its parameters under params, wrapped in an
        // extensionResponse event the same way an incoming reply would arrive.
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("cmd", cmd);
        args.put("params", params);
        return new a.a.c.a_2("extensionResponse", args);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void lobbyReplyBranches() throws Exception {
        // final because the anonymous listener below removes itself through it.
        final GameRoomHandler lobby = new GameRoomHandler(client);
        // a screen that stops on the round result leaves the list while it is told; the next one is told too
        lobby.addListener(new RoundResultListener() {
            public void onRoundResult(ResponseData data, List<StatsRecord> list) {
                // This runs while the handler is notifying its listeners; the StandIn listener
                // added after it must still get the same reply, which the next onRoundResult wait
                // checks.
                lobby.removeListener(this);
            }

            public void onRewardResult(BytePair pair) {
            }
        });
        lobby.addListener(standIn.listener(RoundResultListener.class));
        lobby.addListener(standIn.listener(RoomCodeListener.class));
        lobby.addListener(standIn.listener(MemberListListener.class));
        lobby.addListener(standIn.listener(NameListListener.class));
        f levels = new f();
        levels.b("n", Arrays.asList("01"));
        f round = new f();
        round.a("s", "tln");
        round.a("gl", levels);
        lobby.a(reply("lg", round)); // no "rl": no bet levels
        // The keys come from the n list nested under gl, so 01 comes first even though rl is
        // absent and the list at index 2 is empty.
        Object[] told = standIn.next("onRoundResult");
        assertEquals("01", ((ResponseData) told[1]).keys.get(0));
        assertTrue(((List<?>) told[2]).isEmpty());

        // the room code: "r" before "g", else empty
        f code = new f();
        code.a("g", "tln01");
        // With only g set the code is tln01; after r is put into the same object, the next reply
        // gives tln02 although g is still there; an empty object gives an empty string.
        lobby.a(reply("o_rog", code));
        assertEquals("tln01", standIn.next("onRoomCode")[1]);
        code.a("r", "tln02");
        lobby.a(reply("o_rog", code));
        assertEquals("tln02", standIn.next("onRoomCode")[1]);
        lobby.a(reply("o_rog", new f()));
        assertEquals("", standIn.next("onRoomCode")[1]);

        // the bets: all enabled without "embl", else the listed ones; the flags mark VIP-only bets
        f bets = new f();
        bets.a("gc", "tln01");
        bets.a("mbl", Arrays.asList(100, 1000));
        lobby.a(reply("gmbl", bets));
        List<MinBetItem> items = (List<MinBetItem>) standIn.next("onMembersReceived")[2];
        assertTrue(items.get(0).enabled && items.get(1).enabled && !items.get(1).vipOnly);
        // The same bets object is reused, so this reply still carries gc and mbl [100, 1000];
        // adding embl [100] and vl {0, 1} disables the 1000 item and marks it VIP-only, while the
        // 100 item stays enabled.
        bets.a("embl", Collections.singletonList(100));
        bets.a("vl", new byte[] {0, 1});
        lobby.a(reply("gmbl", bets));
        items = (List<MinBetItem>) standIn.next("onMembersReceived")[2];
        assertFalse(items.get(1).enabled);
        assertTrue(items.get(0).enabled && items.get(1).vipOnly);

        // no game list ("cl") gives an empty one
        lobby.a(reply("gv", new f()));
        assertTrue(((List<?>) standIn.next("onNamesReceived")[1]).isEmpty());
    }
}
