/*
 * Logs two accounts into one in-process server and walks a friendship through their
 * BuddyEventHandlers: a request, the pending list, acceptance and a message. Both listeners record
 * into the same StandIn queue, so each next takes the first callback of that name from either
 * client and drops any others it passes. That ties the test to the order in which the server
 * replies.
 */
package com.lanmera.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import com.lanmera.net.friend.BuddyEventHandler;
import com.lanmera.net.friend.GameEventListener;
import com.lanmera.net.friend.model.FriendInfo;
import com.lanmera.net.friend.model.ItemGroup;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Friends (BuddyEventHandler): a request, its acceptance, the buddy list and an offline message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocialServiceTest {

    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = new StandIn();
    }

    @After
    public void tearDown() {
        standIn.close();
    }

    @Test
    public void requestAcceptAndMessage() throws Exception {
        BuddyEventHandler first = new BuddyEventHandler(standIn.login("tester01", "secret01"));
        BuddyEventHandler second = new BuddyEventHandler(standIn.login("tester02", "secret02"));
        first.start();
        second.start();
        first.addListener(standIn.listener(GameEventListener.class));
        second.addListener(standIn.listener(GameEventListener.class));

        first.sendFriendRequest("tester02");
        // The receiving client hears of the request through onNotice, with the sender's name as
        // its first argument.
        assertEquals("tester01", standIn.next("onNotice")[1]);
        // The table board takes the same callback under its own name.
        assertEquals("tester01", standIn.next("onFriendRequestReceived")[1]);
        second.fetchRequests();
        // The pending requests come back through onRoomRemoved, whose first argument is an
        // ItemGroup listing the requesters.
        ItemGroup requests = (ItemGroup) standIn.next("onRoomRemoved")[1];
        assertEquals("tester01", requests.items.get(0).name);

        // A response of 1 accepts, as the friend lists awaited next show.
        second.respondFriendRequest((byte) 1, "tester01");
        // Both sides hear of it: each friend list holds the other.
        Set<Object> names = new HashSet<Object>();
        // One onTroopInfo is awaited per client; collecting the names in a set keeps the check
        // independent of which client's list arrives first.
        for (int i = 0; i < 2; i++) {
            ItemGroup friends = (ItemGroup) standIn.next("onTroopInfo")[1];
            assertEquals(1, friends.items.size());
            names.add(friends.items.get(0).name);
        }
        assertEquals(new HashSet<Object>(Arrays.asList("tester01", "tester02")), names);

        second.sendMessage("tester01", "hello");
        FriendInfo message = (FriendInfo) standIn.next("onBuddyMessage")[1];
        // The message arrives not forwarded, carrying the sender's name and the text sent.
        assertFalse(message.forwarded);
        assertEquals("tester02", message.name);
        assertEquals("hello", message.message);
    }
}
