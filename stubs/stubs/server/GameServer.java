// Stand-in for the game server (not rebuilt): speaks the client library's wire format (com.e.b.a.a.Wire packets,
// length-framed, over Netty 3) on 127.0.0.1. Logs users in from a small data file (users.txt: name password gold coin),
// registers new accounts (login to REGISTER_ZONE) and Facebook sign-ins (token "at"), keeps rooms and the users in them, answers join ("jr"), quick join ("qj"), create ("cr") and leave, answers buddy
// requests (variables, remove, block) to their sender in their own shape (variables also to the answerer registered
// as "system" + action), and hands every other extension command to the answerer
// registered for it with on(command, answerer).
package stubs.server;

import a.a.f.f;
import app.net.Connection;
import com.e.b.a.a.Wire;
import com.e.b.a.a.b;
import com.e.b.a.a.c;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import org.jboss.netty.bootstrap.ServerBootstrap;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelFutureListener;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.channel.group.DefaultChannelGroup;
import org.jboss.netty.channel.socket.nio.NioServerSocketChannelFactory;

public class GameServer {

    /** Error codes of the program's server message table. */
    public static final short USER_UNKNOWN = 2, WRONG_PASSWORD = 3, ROOM_UNKNOWN = 13, ROOM_FULL = 16, WRONG_ROOM_PASSWORD = 21;

    /** The zone the client registers new accounts in (a taken name gets USER_UNKNOWN there). */
    public static final String REGISTER_ZONE = "reg01";

    /** The ad networks the login reply turns on for the client's offer wall ("efl"). */
    public final List<String> adNetworks = new ArrayList<String>();

    /** Answers one extension command; room is the room the request names, or null. */
    public interface Answerer {
        void answer(GameServer server, Player from, b params, Room room);
    }

    public static final class Account {
        public final String name;
        public final String password;
        public final int gold;
        public final double coin;

        Account(String name, String password, int gold, double coin) {
            this.name = name;
            this.password = password;
            this.gold = gold;
            this.coin = coin;
        }
    }

    /** A logged-in connection. */
    public final class Player {
        public final int id;
        public final String name;
        public final String zone;
        public final Map<String, Object[]> variables = new LinkedHashMap<String, Object[]>();
        final Channel channel;
        public Room room;
        /** The lobby room (a game's group) the player was last in, still known once it has left it for a table. */
        Room lobby;
        public int seat;

        Player(int id, String name, String zone, Channel channel) {
            this.id = id;
            this.name = name;
            this.zone = zone;
            this.channel = channel;
        }

        /** Sends extension response cmd; room-scoped when room is given. */
        public void reply(String cmd, b params, Room room) {
            com.e.b.a.a.f p = new com.e.b.a.a.f();
            p.a("c", cmd);
            p.a("r", room == null ? -1 : room.id);
            if (params != null) {
                p.a("p", params);
            }
            send(channel, f.EXTENSION, f.EXTENSION_RESPONSE, p);
        }

        c toArray() {
            return new c().add(Wire.INT, id).add(Wire.UTF, name).add(Wire.SHORT, (short) 0)
                    .add(Wire.SHORT, (short) seat).add(Wire.ARRAY, variablesArray(variables, variables.keySet()));
        }
    }

    public static final class Room {
        public final int id;
        public final String name;
        public final String group;
        public final int maxUsers;
        public final String password;
        public final Map<String, Object[]> variables = new LinkedHashMap<String, Object[]>();
        public final List<Player> players = new ArrayList<Player>();
        final boolean created;
        /** False for a lobby room (a game's group), where no table is played. */
        public boolean game = true;

        Room(int id, String name, String group, int maxUsers, String password, boolean created) {
            this.id = id;
            this.name = name;
            this.group = group;
            this.maxUsers = maxUsers;
            this.password = password;
            this.created = created;
        }

        int seated() {
            int n = 0;
            for (Player p : players) {
                n += p.seat > 0 ? 1 : 0;
            }
            return n;
        }

        c toArray() {
            return new c().add(Wire.INT, id).add(Wire.UTF, name).add(Wire.UTF, group).add(Wire.BOOL, game)
                    .add(Wire.BOOL, false).add(Wire.SHORT, (short) players.size()).add(Wire.SHORT, (short) maxUsers)
                    .add(Wire.ARRAY, variablesArray(variables, variables.keySet()));
        }
    }

    private final Map<String, Account> accounts;
    private final Map<String, Answerer> answerers = new ConcurrentHashMap<String, Answerer>();
    private final Map<Channel, Player> players = new ConcurrentHashMap<Channel, Player>();
    private final Map<Integer, Room> rooms = new LinkedHashMap<Integer, Room>();
    private int nextUserId = 1;
    private int nextRoomId = 1;
    private ServerBootstrap bootstrap;
    private final DefaultChannelGroup channels = new DefaultChannelGroup("stand-in game server");

    public GameServer(Map<String, Account> accounts) {
        this.accounts = accounts;
        on("jr", (server, from, params, room) -> join(from, params.b("r") && isInt(params, "r")
                ? findRoom(params.g("r")) : findRoom(params.j("r")), params.b("p") ? params.j("p") : null, spectator(params)));
        on("qj", (server, from, params, room) -> quickJoin(from, params));
        on("cr", (server, from, params, room) -> join(from, createRoom(params.b("gc") ? params.j("gc") : room != null ? room.group : "0",
                params.b("mu") ? params.e("mu") : 4, params.b("p") ? params.j("p") : null, params.b("b") ? params.g("b") : 0),
                params.b("p") ? params.j("p") : null, false));
        AccountAnswers.register(this, SocialAnswers.register(this));
        ShopAnswers.register(this);
        BankAnswers.register(this);
        LobbyAnswers.register(this);
    }

    /** Reads users.txt lines "name password gold coin" ('#' starts a comment). */
    public static Map<String, Account> readAccounts(InputStream in) throws IOException {
        Map<String, Account> accounts = new LinkedHashMap<String, Account>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        for (String line; (line = reader.readLine()) != null;) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\s+");
            accounts.put(f[0].toLowerCase(), new Account(f[0].toLowerCase(), f[1], Integer.parseInt(f[2]),
                    Double.parseDouble(f[3])));
        }
        return accounts;
    }

    public void on(String command, Answerer answerer) {
        answerers.put(command, answerer);
    }

    /** The answerer registered for command, or null (an answerer for some rooms hands the others on to it). */
    public Answerer answerer(String command) {
        return answerers.get(command);
    }

    /** Listens on 127.0.0.1:port (0 = a free port) and returns the port. */
    public int start(int port) {
        bootstrap = new ServerBootstrap(new NioServerSocketChannelFactory(Executors.newCachedThreadPool(),
                Executors.newCachedThreadPool(), 1));
        bootstrap.setOption("child.tcpNoDelay", true);
        bootstrap.setPipelineFactory(new ChannelPipelineFactory() {
            public ChannelPipeline getPipeline() {
                return Connection.pipeline(new SimpleChannelUpstreamHandler() {
                    @Override
                    public void channelOpen(ChannelHandlerContext ctx, ChannelStateEvent e) {
                        channels.add(e.getChannel());
                    }

                    @Override
                    public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) {
                        receive(e.getChannel(), Connection.bytes(e));
                    }

                    @Override
                    public void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e) {
                        Player player = players.remove(e.getChannel());
                        if (player != null) {
                            leave(player);
                        }
                    }

                    @Override
                    public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
                        e.getChannel().close();
                    }
                });
            }
        });
        Channel server = bootstrap.bind(new InetSocketAddress("127.0.0.1", port));
        channels.add(server);
        return ((InetSocketAddress) server.getLocalAddress()).getPort();
    }

    public void stop() {
        channels.close().awaitUninterruptibly();
        bootstrap.releaseExternalResources();
    }

    private synchronized void receive(Channel channel, byte[] data) {
        com.e.b.a.a.f packet = com.e.b.a.a.f.fromBinary(data);
        b p = packet.r("p");
        short action = packet.f("a");
        Player player = players.get(channel);
        if (action == f.LOGIN && packet.e("c") == f.SYSTEM) {
            login(channel, p);
        } else if (player == null) {
            System.err.println("[server] request before login dropped");
        } else if (packet.e("c") == f.EXTENSION) {
            String cmd = p.j("c");
            Answerer answerer = answerers.get(cmd);
            Room room = p.g("r") >= 0 ? rooms.get(p.g("r")) : null;
            if (answerer != null) {
                answerer.answer(this, player, p.b("p") ? p.r("p") : new com.e.b.a.a.f(), room);
            } else {
                System.err.println("[server] no answer for " + cmd + " " + p);
            }
        } else if (action == f.SET_BUDDY_VARIABLES || action == f.BUDDY_REMOVE || action == f.BLOCK_BUDDY) {
            Answerer answerer = answerers.get("system" + action); // the buddy state an answerer keeps
            if (answerer != null) {
                answerer.answer(this, player, p, null);
            }
            send(channel, f.SYSTEM, action, p);
        } else if (action == f.LEAVE_ROOM) {
            leave(player);
        } else if (action == f.PUBLIC_MESSAGE && rooms.get(p.g("r")) != null) {
            // A room message goes to everyone in the room, the sender too.
            com.e.b.a.a.f message = new com.e.b.a.a.f();
            message.a("r", p.g("r"));
            message.a("u", player.id);
            message.a("m", p.j("m"));
            for (Player member : rooms.get(p.g("r")).players) {
                send(member, f.PUBLIC_MESSAGE, message);
            }
        } else if (action == f.LOGOUT) {
            leave(player);
            players.remove(channel);
            com.e.b.a.a.f reply = new com.e.b.a.a.f();
            reply.a("zn", player.zone);
            send(channel, f.SYSTEM, f.LOGOUT, reply);
        } else {
            System.err.println("[server] no answer for system action " + action);
        }
    }

    private void login(Channel channel, b request) {
        String name = request.j("un").toLowerCase();
        Account account = accounts.get(name);
        boolean register = REGISTER_ZONE.equals(request.j("zn"));
        b params = request.b("p") ? request.r("p") : new com.e.b.a.a.f();
        if (account == null && (register || params.b("at"))) {
            // A registration, or a first Facebook sign-in (user id as name, empty password, token "at"), makes the account.
            account = new Account(name, request.j("pw"), 0, 0);
            accounts.put(name, account);
        } else if (register) {
            account = null;
        }
        if (account == null || !account.password.equals(request.j("pw"))) {
            com.e.b.a.a.f error = new com.e.b.a.a.f();
            error.a("ec", account == null ? USER_UNKNOWN : WRONG_PASSWORD);
            error.b("ep", Collections.singletonList(name));
            send(channel, f.SYSTEM, f.LOGIN, error);
            return;
        }
        Player player = new Player(nextUserId++, name, request.j("zn"), channel);
        players.put(channel, player);
        com.e.b.a.a.f data = new com.e.b.a.a.f();
        data.a("pn", name);
        data.a("is", String.valueOf(player.id));
        data.a("rjg", "");
        data.a("rs", (byte) 0);
        data.a("pid", params.b("pid") ? params.f("pid") : (short) 0);
        data.a("clog", true);
        data.a("pwcm", "");
        data.a("pwsc", "");
        data.a("pwm", "");
        data.b("efl", adNetworks);
        com.e.b.a.a.f reply = new com.e.b.a.a.f();
        reply.a("id", player.id);
        reply.a("un", name);
        reply.a("pi", (short) 0);
        reply.a("rs", (short) 0);
        reply.a("zn", player.zone);
        c list = new c();
        for (Room room : rooms.values()) {
            list.a(room.toArray());
        }
        reply.a("rl", list);
        reply.a("p", data);
        send(channel, f.SYSTEM, f.LOGIN, reply);
        setUserVariables(player, "gold", Wire.INT, account.gold, "coin", Wire.DOUBLE, account.coin);
    }

    /** Sets user variables (name, wire type, value, ...) and tells the user and everyone in its room. */
    public synchronized void setUserVariables(Player player, Object... nameTypeValue) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < nameTypeValue.length; i += 3) {
            names.add((String) nameTypeValue[i]);
            player.variables.put((String) nameTypeValue[i], new Object[] {nameTypeValue[i + 1], nameTypeValue[i + 2]});
        }
        com.e.b.a.a.f update = new com.e.b.a.a.f();
        update.a("u", player.id);
        update.a("vl", variablesArray(player.variables, names));
        for (Player to : player.room == null ? Arrays.asList(player) : player.room.players) {
            send(to.channel, f.SYSTEM, f.USER_VARIABLES_UPDATE, update);
        }
    }

    /** Sets room variables (name, wire type, value, ...) and tells everyone in the room. */
    public synchronized void setRoomVariables(Room room, Object... nameTypeValue) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < nameTypeValue.length; i += 3) {
            names.add((String) nameTypeValue[i]);
            room.variables.put((String) nameTypeValue[i], new Object[] {nameTypeValue[i + 1], nameTypeValue[i + 2]});
        }
        com.e.b.a.a.f update = new com.e.b.a.a.f();
        update.a("r", room.id);
        update.a("vl", variablesArray(room.variables, names));
        for (Player to : room.players) {
            send(to.channel, f.SYSTEM, f.ROOM_VARIABLES_UPDATE, update);
        }
    }

    private static c variablesArray(Map<String, Object[]> variables, Iterable<String> names) {
        c list = new c();
        for (String name : names) {
            Object[] v = variables.get(name);
            int type = (Integer) v[0];
            list.a(new c().add(Wire.UTF, name).add(Wire.BYTE, (byte) type).add(type, v[1]));
        }
        return list;
    }

    public synchronized Room createRoom(String group, int maxUsers, String password, int bet) {
        // named as the client reads a table's name (its title): game code, level (two digits), number ("lie01" 7: "lie017")
        Room room = new Room(nextRoomId, (group.length() >= 5 ? group.substring(0, 5) : group + "01") + nextRoomId, group,
                maxUsers, password, true);
        nextRoomId++;
        room.variables.put("b", new Object[] {Wire.INT, bet});
        // the currency of the table's bets as the client reads it (ScoreHelper.scoreType): 0, the coin
        room.variables.put("c", new Object[] {Wire.INT, 0});
        // the table's saved state, read on joining: waiting for players to be ready (phase 1)
        com.e.b.a.a.f state = new com.e.b.a.a.f();
        state.a("gp", (byte) 1);
        room.variables.put("i", new Object[] {Wire.OBJECT, state});
        rooms.put(room.id, room);
        return room;
    }

    public synchronized Room findRoom(int id) {
        return rooms.get(id);
    }

    public synchronized Room findRoom(String name) {
        for (Room room : rooms.values()) {
            if (room.name.equals(name)) {
                return room;
            }
        }
        return null;
    }

    void quickJoin(Player from, b params) {
        // with no game named: a table of the game whose lobby room the player is in (or was last in), at its least bet
        Room lobby = from.room != null && !from.room.game ? from.room : from.lobby;
        String group = params.b("gc") ? params.j("gc") : lobby != null ? lobby.group : "0";
        int bet = params.b("b") ? params.g("b") : lobby != null ? (Integer) lobby.variables.get("mimb")[1] : 0;
        for (Room room : rooms.values()) {
            if (room.group.equals(group) && room.password == null && room.seated() < room.maxUsers
                    && (Integer) room.variables.get("b")[1] == bet) {
                join(from, room, null, spectator(params));
                return;
            }
        }
        join(from, createRoom(group, 4, null, bet), null, spectator(params));
    }

    /** Puts the player in room (seated unless spectator), or answers roomJoinError. */
    public synchronized void join(Player player, Room room, String password, boolean spectator) {
        short error = room == null ? ROOM_UNKNOWN : !spectator && room.seated() >= room.maxUsers ? ROOM_FULL : 0;
        if (room != null && room.password != null && !room.password.equals(password)) {
            error = WRONG_ROOM_PASSWORD;
        }
        if (error != 0) {
            com.e.b.a.a.f reply = new com.e.b.a.a.f();
            reply.a("ec", error);
            reply.b("ep", Collections.<String>emptyList());
            send(player.channel, f.SYSTEM, f.JOIN_ROOM, reply);
            return;
        }
        leave(player);
        player.seat = spectator ? -1 : freeSeat(room);
        player.room = room;
        player.lobby = room.game ? player.lobby : room;
        room.players.add(player);
        if (!room.variables.containsKey("o")) {
            room.variables.put("o", new Object[] {Wire.INT, player.seat});
        }
        com.e.b.a.a.f reply = new com.e.b.a.a.f();
        reply.a("r", room.toArray());
        c users = new c();
        for (Player p : room.players) {
            users.a(p.toArray());
        }
        reply.a("ul", users);
        send(player.channel, f.SYSTEM, f.JOIN_ROOM, reply);
        com.e.b.a.a.f entered = new com.e.b.a.a.f();
        entered.a("r", room.id);
        entered.a("u", player.toArray());
        for (Player p : room.players) {
            if (p != player) {
                send(p.channel, f.SYSTEM, f.USER_ENTER_ROOM, entered);
            }
        }
    }

    private static int freeSeat(Room room) {
        for (int seat = 1;; seat++) {
            boolean taken = false;
            for (Player p : room.players) {
                taken |= p.seat == seat;
            }
            if (!taken) {
                return seat;
            }
        }
    }

    /** Takes the player out of its room, telling everyone there; an emptied created table is removed, a lobby room kept. */
    public synchronized void leave(Player player) {
        Room room = player.room;
        if (room == null) {
            return;
        }
        com.e.b.a.a.f exit = new com.e.b.a.a.f();
        exit.a("r", room.id);
        exit.a("u", player.id);
        for (Player p : room.players) {
            send(p.channel, f.SYSTEM, f.USER_EXIT_ROOM, exit);
        }
        room.players.remove(player);
        player.room = null;
        player.seat = 0;
        if (room.players.isEmpty() && room.created && room.game) {
            rooms.remove(room.id);
            com.e.b.a.a.f removed = new com.e.b.a.a.f();
            removed.a("r", room.id);
            for (Player p : players.values()) {
                send(p.channel, f.SYSTEM, f.ROOM_REMOVE, removed);
            }
        }
    }

    /** Disconnects the player, telling its client why ("kick", "ban", "idle"). */
    public void kick(Player player, String reason) {
        com.e.b.a.a.f p = new com.e.b.a.a.f();
        p.a("dr", reason);
        send(player.channel, f.SYSTEM, f.DISCONNECT_REASON, p).addListener(ChannelFutureListener.CLOSE);
    }

    public boolean hasAccount(String name) {
        return accounts.containsKey(name);
    }

    /** Replaces the password when the old one is right. */
    public synchronized boolean changePassword(String name, String oldPassword, String newPassword) {
        Account a = accounts.get(name);
        if (a == null || !a.password.equals(oldPassword) || newPassword.isEmpty()) {
            return false;
        }
        accounts.put(name, new Account(name, newPassword, a.gold, a.coin));
        return true;
    }

    public synchronized List<Room> rooms() {
        return new ArrayList<Room>(rooms.values());
    }

    public List<Player> players() {
        return new ArrayList<Player>(players.values());
    }

    public synchronized Player findPlayer(String name) {
        for (Player p : players.values()) {
            if (p.name.equals(name)) {
                return p;
            }
        }
        return null;
    }

    private static boolean spectator(b params) {
        return params.b("s") && params.d("s");
    }

    private static boolean isInt(b params, String key) {
        try {
            params.g(key);
            return true;
        } catch (ClassCastException e) {
            return false;
        }
    }

    /** Sends a system packet (actions of a.a.f.f) to the player. */
    public void send(Player to, short action, b params) {
        send(to.channel, f.SYSTEM, action, params);
    }

    static ChannelFuture send(Channel channel, byte controller, short action, b params) {
        com.e.b.a.a.f packet = new com.e.b.a.a.f();
        packet.a("c", controller);
        packet.a("a", action);
        packet.a("p", params);
        // a stand-in opponent seated by a table answerer has no connection
        return channel == null ? null : channel.write(ChannelBuffers.wrappedBuffer(packet.toBinary()));
    }

    /** Starts the server on the port of META-INF/config.properties (or the first argument), users from users.txt, and the side channel. */
    public static void main(String[] args) throws IOException {
        Properties config = new Properties();
        try (InputStream in = GameServer.class.getClassLoader().getResourceAsStream("META-INF/config.properties")) {
            config.load(in);
        }
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.parseInt(config.getProperty("port"));
        try (InputStream in = new FileInputStream(args.length > 1 ? args[1] : "stubs/stubs/server/users.txt")) {
            GameServer server = new GameServer(readAccounts(in));
            server.adNetworks.add("ralbetec"); // its ads come from the side channel started below
            LobbyAnswerers.register(server);
            CardTableAnswerer.register(server);
            BetTableAnswerer.register(server);
            new ChessTableAnswerer(new java.util.Random()).register(server);
            try (InputStream offers = new FileInputStream("stubs/stubs/server/offers.txt")) {
                new Offers(offers).register(server);
            }
            System.out.println("stand-in game server on 127.0.0.1:" + server.start(port));
        }
        SideChannel.main(new String[0]);
    }
}
