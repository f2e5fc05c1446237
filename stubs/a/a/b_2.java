// Stand-in for the realtime client library's client (obfuscated name a.a.b_2): connects to the game server over TCP,
// sends requests, and turns the server's packets into events for its listeners, through the program's own packet
// handlers (app.net.handler) where they exist. Events are handed on on the connection's thread.
package a.a;

import a.a.c.a_2;
import a.a.c.d;
import app.AppContext;
import app.buddy.BuddyGroup;
import app.buddy.ExtendedBuddy;
import app.buddy.Guest;
import app.buddy.update.BuddyUpdate;
import app.buddy.update.GroupListener;
import app.net.Connection;
import app.net.HandlerContext;
import app.net.PacketHandler;
import app.net.Transport;
import app.net.handler.BuddyRemoveHandler;
import app.net.handler.InvitationHandler;
import app.net.handler.InvitationReplyHandler;
import app.net.handler.LoginHandler;
import app.net.handler.LogoutHandler;
import app.net.handler.PingPongHandler;
import app.net.handler.RoomJoinErrorHandler;
import app.net.handler.RoomJoinHandler;
import app.net.handler.RoomRemoveHandler;
import app.net.handler.SessionResetHandler;
import app.net.session.NamedSession;
import app.packet.IncomingPacket;
import com.e.b.a.a.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class b_2 implements AppContext {

    private final Map<String, List<d>> listeners = new ConcurrentHashMap<String, List<d>>();
    private final Map<Short, PacketHandler> handlers = new HashMap<Short, PacketHandler>();
    private final HandlerContext context = new HandlerContext(this);
    private final GroupListener users = new GroupListener(this);
    private final BuddyUpdate rooms = new BuddyUpdate();
    private final a.a.d.b.a_2 buddies = new a.a.d.b.a_2();
    private final Latency latency = new Latency();
    private final Logger logger = new Logger();
    private volatile Connection connection;
    private volatile Guest user;
    private volatile ExtendedBuddy lastJoinedRoom;
    private volatile boolean joiningRoom;
    private volatile Short rank;
    /** 0 once logged in, -1 before and after. */
    private volatile int state = -1;
    private volatile String disconnectReason;
    private boolean enabled;
    private boolean active;

    public b_2() {
        handlers.put(a.a.f.f.LOGIN, new LoginHandler());
        handlers.put(a.a.f.f.LOGOUT, new LogoutHandler());
        handlers.put(a.a.f.f.JOIN_ROOM, new RoomJoinHandler());
        handlers.put(a.a.f.f.CREATE_ROOM, new RoomJoinErrorHandler());
        handlers.put(a.a.f.f.ROOM_REMOVE, new RoomRemoveHandler());
        handlers.put(a.a.f.f.PING_PONG, new PingPongHandler());
        handlers.put(a.a.f.f.BUDDY_REMOVE, new BuddyRemoveHandler());
        handlers.put(a.a.f.f.INVITATION, new InvitationHandler());
        handlers.put(a.a.f.f.INVITATION_REPLY, new InvitationReplyHandler());
        handlers.put(a.a.f.f.SESSION_RESET, new SessionResetHandler());
    }

    // ---- listeners

    /** Adds a listener of one event type; adding the same pair again changes nothing. */
    public void a(String type, d listener) {
        List<d> list = listeners.computeIfAbsent(type, k -> new CopyOnWriteArrayList<d>());
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void b(String type, d listener) {
        List<d> list = listeners.get(type);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void addListener(String type, d listener) {
        a(type, listener);
    }

    public void removeListener(String type, d listener) {
        b(type, listener);
    }

    public void send(a_2 event) {
        List<d> list = listeners.get(event.a());
        if (list == null) {
            return;
        }
        for (d listener : list) {
            try {
                listener.a(event);
            } catch (Exception e) {
                logger.warn("listener of " + event.a() + " failed: " + e);
                e.printStackTrace();
            }
        }
    }

    private void send(String type, Object... keysAndValues) {
        Map<String, Object> params = new HashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        send(new a_2(type, params));
    }

    public void notifyListeners(a_2 event) {
        if ("login".equals(event.a())) {
            state = 0;
        }
    }

    // ---- connection

    /** Connects; the outcome comes as the event "connection" {success}. */
    public void a(String host, int port) {
        if (o()) {
            logger.warn("already connected");
            return;
        }
        disconnectReason = null;
        Connection c = new NamedSession(host + ":" + port);
        connection = c;
        c.connect(host, port, new Transport.Receiver() {
            public void onConnect(boolean success) {
                send("connection", "success", success);
            }

            public void onPacket(byte[] data) {
                receive(data);
            }

            public void onDisconnect() {
                String reason = disconnectReason != null ? disconnectReason : "unknown";
                logout();
                send("connectionLost", "reason", reason);
            }
        });
    }

    public void q() {
        Connection c = connection;
        if (c != null && c.isConnected()) {
            disconnectReason = "manual";
            c.close();
        }
    }

    public int r() {
        return state;
    }

    public boolean o() {
        Connection c = connection;
        return c != null && c.isConnected();
    }

    public boolean isConnected() {
        return o();
    }

    public Connection getNetwork() {
        return connection;
    }

    public void a(a.a.f.f request) {
        Connection c = connection;
        if (c == null || !c.isConnected()) {
            logger.warn("not connected, request dropped: " + request.getClass().getName());
            return;
        }
        c.send(request.toPacket().toBinary());
    }

    public void send(a.a.f.f request) {
        a(request);
    }

    private void receive(byte[] data) {
        try {
            com.e.b.a.a.f packet = com.e.b.a.a.f.fromBinary(data);
            short action = packet.f("a");
            b p = packet.b("p") ? packet.r("p") : new com.e.b.a.a.f();
            if (packet.e("c") == a.a.f.f.EXTENSION) {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("cmd", p.j("c"));
                params.put("params", p.b("p") ? p.r("p") : new com.e.b.a.a.f());
                if (p.g("r") >= 0) {
                    params.put("sourceRoom", p.g("r"));
                }
                send(new a_2("extensionResponse", params));
            } else if (handlers.containsKey(action)) {
                handlers.get(action).handle(this, context, new IncomingPacket(p));
            } else {
                receiveSystem(action, p);
            }
        } catch (Exception e) {
            logger.warn("bad packet: " + e);
            e.printStackTrace();
        }
    }

    private void receiveSystem(short action, b p) {
        switch (action) {
            case a.a.f.f.USER_ENTER_ROOM: {
                ExtendedBuddy room = rooms.getRoom(p.g("r"));
                BuddyGroup entered = context.createGroup(p.q("u"), true, room);
                entered.addBuddy(p.q("u").e(3), room);
                room.addGroup(entered);
                send("userEnterRoom", "room", room, "user", entered);
                break;
            }
            case a.a.f.f.USER_EXIT_ROOM: {
                ExtendedBuddy room = rooms.getRoom(p.g("r"));
                BuddyGroup left = users.getGroup(p.g("u"));
                room.removeGroup(left);
                left.removeBuddy(room);
                if (left.isDefault() && room == lastJoinedRoom) {
                    lastJoinedRoom = null;
                }
                send("userExitRoom", "room", room, "user", left);
                break;
            }
            case a.a.f.f.USER_VARIABLES_UPDATE: {
                BuddyGroup changed = users.getGroup(p.g("u"));
                send("userVariablesUpdate", "user", changed, "changedVars", setVariables(p.q("vl"), changed, null));
                break;
            }
            case a.a.f.f.ROOM_VARIABLES_UPDATE: {
                ExtendedBuddy room = rooms.getRoom(p.g("r"));
                send("roomVariablesUpdate", "room", room, "changedVars", setVariables(p.q("vl"), null, room));
                break;
            }
            case a.a.f.f.ADMIN_MESSAGE:
                send("adminMessage", "message", p.j("m"), "data", p.b("p") ? p.r("p") : null);
                break;
            case a.a.f.f.PLAYER_TO_SPECTATOR:
            case a.a.f.f.SPECTATOR_TO_PLAYER: {
                String type = action == a.a.f.f.PLAYER_TO_SPECTATOR ? "playerToSpectator" : "spectatorToPlayer";
                if (p.b("ec")) {
                    send(type + "Error", "errorMessage", app.error.ErrorMessages.format(p.f("ec"), p.p("ep").toArray()),
                            "errorCode", p.f("ec"));
                    break;
                }
                ExtendedBuddy room = rooms.getRoom(p.g("r"));
                BuddyGroup moved = users.getGroup(p.g("u"));
                moved.addBuddy(p.f("pi"), room);
                send(type, "room", room, "user", moved);
                break;
            }
            case a.a.f.f.USER_FIND_RESULT: {
                com.e.b.a.a.a_2 list = p.q("ul");
                ArrayList<BuddyGroup> found = new ArrayList<BuddyGroup>();
                for (int i = 0; i < list.b(); i++) {
                    found.add(context.createGroup(list.h(i), false, null));
                }
                send("userFindResult", "users", found);
                break;
            }
            case a.a.f.f.PUBLIC_MESSAGE:
                send("publicMessage", "room", rooms.getRoom(p.g("r")), "sender", users.getGroup(p.g("u")),
                        "message", p.j("m"));
                break;
            case a.a.f.f.SET_BUDDY_VARIABLES: {
                com.e.b.a.a.a_2 list = p.q("bv");
                for (int i = 0; i < list.b(); i++) {
                    buddies.setMyVariable((a.a.d.c.a_2) app.buddy.model.AttributeCodec.fromArray(
                            (com.client.data.types.collections.DataArray) list.h(i)));
                }
                break;
            }
            case a.a.f.f.BUDDY_ADD: {
                app.buddy.Buddy buddy = app.buddy.BuddyImpl.fromValue((com.client.data.types.collections.DataArray) p.q("b"));
                buddies.a(buddy);
                send("buddyAdd", "buddy", buddy);
                break;
            }
            case a.a.f.f.BLOCK_BUDDY: {
                app.buddy.Buddy buddy = buddies.getBuddy(p.j("bn"));
                if (buddy != null) {
                    buddy.setBlocked(p.d("bs"));
                    send("buddyBlock", "buddy", buddy);
                }
                break;
            }
            case a.a.f.f.DISCONNECT_REASON:
                disconnectReason = p.j("dr");
                break;
            default:
                logger.warn("unknown action " + action);
        }
    }

    private ArrayList<String> setVariables(com.e.b.a.a.a_2 list, BuddyGroup user, ExtendedBuddy room) {
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < list.b(); i++) {
            a.a.d.c.e variable = a.a.d.c.e.fromArray(list.h(i));
            if (user != null) {
                user.addMember(variable);
            } else {
                room.addRelation(variable);
            }
            names.add(variable.a());
        }
        return names;
    }

    // ---- state

    public Guest getUser() {
        return user;
    }

    public void setUser(Guest user) {
        this.user = user;
    }

    public void logout() {
        state = -1;
        user = null;
        lastJoinedRoom = null;
        users.clear();
        rooms.clear();
    }

    public GroupListener getGroupListener() {
        return users;
    }

    public GroupListener e() {
        return users;
    }

    public BuddyUpdate getBuddyUpdate() {
        return rooms;
    }

    public a.a.d.b.a_2 getBuddyList() {
        return buddies;
    }

    public a.a.d.b.a_2 f() {
        return buddies;
    }

    public a.a.d.b.a_2 getBuddyManager() {
        return buddies;
    }

    public void setRoom(ExtendedBuddy room) {
        lastJoinedRoom = room;
    }

    public ExtendedBuddy b() {
        return lastJoinedRoom;
    }

    public ExtendedBuddy b(int id) {
        return rooms.getRoom(id);
    }

    public ExtendedBuddy b(String name) {
        return rooms.getRoom(name);
    }

    public void setJoiningRoom(boolean joining) {
        joiningRoom = joining;
    }

    public void setRank(Short rank) {
        this.rank = rank;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Latency getLatency() {
        return latency;
    }

    public Logger getLogger() {
        return logger;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** The logged-in user, under the names the screens ask for it by. */
    public Guest h() {
        return user;
    }

    public Guest getBuddyGroup() {
        return user;
    }

    public Guest getCurrentGroup() {
        return user;
    }

    public Guest getChat() {
        return user;
    }

    public Guest getMoney() {
        return user;
    }

    public Guest getWallet() {
        return user;
    }

    public Guest getBalance() {
        return user;
    }

    public Guest getScores() {
        return user;
    }

    public Guest getVariables() {
        return user;
    }
}
