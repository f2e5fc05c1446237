/*
 * Translates server events into listener callbacks. start and stop pass the same three event names
 * to EventRouter, and a(a_2) branches on the event's name. Extension responses are dispatched by
 * their "cmd" value to a handler that pulls fields out of "params" and builds a model object or
 * list. Join results go straight to the notifiers. Each notify method walks the inherited
 * listeners collection and calls only listeners of the matching interface: RoomListener for room
 * data and joins, ItemListener for messages, class names and user lists.
 */
package com.lanmera.net.room;

import a.a.c.a_2;
import a.a.d.b_2;

import com.e.b.a.a.b;
import com.e.b.b.c;
import com.lanmera.net.BaseController;
import com.lanmera.e.listeners.Listener;
import com.lanmera.net.room.model.ChatMessage;
import com.lanmera.net.room.model.RoomInfo;
import com.lanmera.net.room.model.RoomUser;
import com.lanmera.net.room.model.UserStatus;

import java.util.ArrayList;
import java.util.List;

public class RoomEventRouter extends BaseController {

    /**
     * Passes null to BaseController; being protected, the constructor is reachable only from this
     * package or subclasses.
     */
    protected RoomEventRouter() {
        super(null);
    }

    @Override
    public void start() {
        EventRouter.a("extensionResponse", this);
        EventRouter.a("roomJoin", this);
        EventRouter.a("roomJoinError", this);
    }

    @Override
    public void stop() {
        // Uses the same three names as start, so adding an event in one method requires adding it
        // in the other.
        EventRouter.b("extensionResponse", this);
        EventRouter.b("roomJoin", this);
        EventRouter.b("roomJoinError", this);
    }

    // Routes extension responses by command and forwards room join results to the listeners.
    @Override
    public void a(a_2 event) throws c {

        // Names are matched case-insensitively, and a command or event name with no branch is
        // dropped without any callback.
        if ("extensionResponse".equalsIgnoreCase(event.a())) {
            String cmd = event.c().get("cmd").toString();
            b params = (b) event.c().get("params");
            if ("ggrt".equalsIgnoreCase(cmd)) {
                handleRoomUsers(params);
            } else if ("grl".equalsIgnoreCase(cmd)) {
                handleUserStatuses(params);
            } else if ("sm".equalsIgnoreCase(cmd)) {
                handleRoomMessage(params);
            } else if ("gul".equalsIgnoreCase(cmd)) {
                handleUserList(params);
            } else if ("gil".equalsIgnoreCase(cmd)) {
                handleItemList(params);
            } else if ("si".equalsIgnoreCase(cmd)) {
                handleStatusInfo(params);
            }
        } else if ("roomJoin".equalsIgnoreCase(event.a())) {
            // The value under "room" is cast to b_2 and forwarded unchanged to every RoomListener.
            notifyRoomJoined((b_2) event.c().get("room"));
        } else if ("roomJoinError".equalsIgnoreCase(event.a())) {
            notifyRoomJoinError();
        }
    }

    @SuppressWarnings("unchecked")
    private void handleRoomUsers(b params) {
        List<RoomUser> roomUsers = new ArrayList<>();

        List<String> classNameList = (List<String>) params.p("cl");
        List<String> nameList = (List<String>) params.p("nl");

        // The class-name list sets the count, so nameList must hold at least as many entries or
        // get(i) throws IndexOutOfBoundsException, while extra names are ignored. Example:
        // cl=[A,B] and nl=[x,y,z] yield two users, (A,x) and (B,y).
        for (int i = 0; i < classNameList.size(); i++){
            roomUsers.add(new RoomUser(
                    classNameList.get(i), nameList.get(i)
            ));
        }

        notifyRoomUsers(roomUsers);
    }

    @SuppressWarnings("unchecked")
    private void handleUserStatuses(b params) {
        List<UserStatus> registered = new ArrayList<>();

        List<Boolean> statusList = (List<Boolean>) params.k("pl");
        List<String> nameList = (List<String>) params.p("nl");
        List<String> classNameList = (List<String>) params.p("cl");

        // Here the status list "pl" drives the loop, so "nl" and "cl" each need at least as many
        // entries. Example: pl=[true], nl=[x], cl=[A] gives one UserStatus(A, x, true).
        for (int i = 0; i < statusList.size(); i++){
            registered.add(new UserStatus(
                    classNameList.get(i), nameList.get(i),
                    statusList.get(i)
            ));
        }

        notifyUserStatuses(registered);
    }

    private void handleRoomMessage(b params) {
        // The three strings go into ChatMessage in message, status, device-info order, and none is
        // checked here.
        String message = params.j("m");
        String status = params.j("st");
        String deviceInfo = params.j("s");

        notifyRoomMessage(new ChatMessage(message, status, deviceInfo));
    }

    @SuppressWarnings("unchecked")
    private void handleUserList(b params) {
        // Both "gul" and "gil" read their list from key "ul". They differ only in the callback
        // that receives it, and this one goes to onClassNames.
        List<String> classNames = (List<String>) params.p("ul");
        notifyClassNames(classNames);
    }

    @SuppressWarnings("unchecked")
    private void handleItemList(b params) {
        // The "gil" list goes to onUserList.
        List<String> userList = (List<String>) params.p("ul");
        notifyUserList(userList);
    }

    private void handleStatusInfo(b params) {
        String userName = params.j("u");
        String roomName = params.j("rn");
        String emotionState = params.j("p");

        notifyRoomInfo(new RoomInfo(userName, roomName, emotionState));
    }

    private void notifyRoomUsers(List<RoomUser> roomUsers) {
        // The same list instance is handed to every RoomListener, so a change one listener makes
        // is seen by those called after it.
        for (Listener remote : listeners.getAll()) {
            // Listeners of other types are skipped, so one implementing only ItemListener never
            // receives room users.
            if (remote instanceof RoomListener) {
                RoomListener tracked = ((RoomListener) remote);
                tracked.onRoomUsers(roomUsers);
            }
        }
    }

    private void notifyUserStatuses(List<UserStatus> users) {
        for (Listener remote : listeners.getAll()) {
            if (remote instanceof RoomListener) {
                RoomListener tracked = ((RoomListener) remote);
                tracked.onUserStatuses(users);
            }
        }
    }

    private void notifyRoomJoined(b_2 room) {
        for (Listener remote : listeners.getAll()) {
            if (remote instanceof RoomListener) {
                ((RoomListener) remote).onRoomJoined(room);
            }
        }
    }

    private void notifyRoomJoinError() {
        for (Listener remote : listeners.getAll()) {
            if (remote instanceof RoomListener) {
                ((RoomListener) remote).onRoomJoinError();
            }
        }
    }

    private void notifyRoomInfo(RoomInfo status) {
        for (Listener remote : listeners.getAll()) {
            if (remote instanceof RoomListener) {
                ((RoomListener) remote).onRoomInfo(status);
            }
        }
    }

    private void notifyRoomMessage(ChatMessage message) {
        for (Listener remote : listeners.getAll()) {
            // Chat messages go to ItemListener, not RoomListener, even though they arrive through
            // a room command.
            if (remote instanceof ItemListener) {
                ((ItemListener) remote).onRoomMessage(message);
            }
        }
    }

    private void notifyClassNames(List<String> classNames) {
        for (Listener remote : listeners.getAll()) {
            if (remote instanceof ItemListener) {
                ItemListener tracked = ((ItemListener) remote);
                tracked.onClassNames(classNames);
            }
        }
    }

    private void notifyUserList(List<String> itemIds) {
        for (Listener remote : listeners.getAll()) {
            if (remote instanceof ItemListener) {
                ItemListener tracked = ((ItemListener) remote);
                tracked.onUserList(itemIds);
            }
        }
    }
}
