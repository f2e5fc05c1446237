// Part of the stand-in game server: answers the lobby's extension commands: the game list ("gv"), a game's groups
// ("lg"), joining a group's lobby room ("jlr"), a group's bet tiers ("gmbl"), the tables of a group ("fr"), and a
// table's invitations ("i") to players in the lobby.
package stubs.server;

import com.e.b.a.a.Wire;
import com.e.b.a.a.b;
import com.e.b.a.a.f;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LobbyAnswerers {

    /** The games this server offers. */
    static final List<String> GAMES = Arrays.asList("tln", "pom", "xam", "bcy", "tcc", "ctg", "cup");
    /** Bet tiers of every group; the lowest is left to VIP players. */
    static final List<Integer> BETS = Arrays.asList(100, 500, 1000, 5000);

    private LobbyAnswerers() {
    }

    public static void register(GameServer server) {
        Map<String, GameServer.Room> lobbies = new HashMap<String, GameServer.Room>();
        server.on("gv", (s, from, params, room) -> {
            f reply = new f();
            reply.b("cl", GAMES);
            from.reply("gv", reply, null);
        });
        server.on("lg", (s, from, params, room) -> {
            f log = new f();
            log.a("r", new byte[0]);
            log.b("n", Arrays.asList("01"));
            log.b("tn", Arrays.asList(""));
            log.a("rc", new byte[0]);
            log.a("ng", new byte[0]);
            f groups = new f();
            groups.a("id", new byte[] {1});
            groups.put("mil", Wire.SHORT_ARRAY, Arrays.asList((short) 0));
            groups.put("mxl", Wire.SHORT_ARRAY, Arrays.asList((short) 100));
            groups.put("mib", Wire.LONG_ARRAY, Arrays.asList((long) BETS.get(0)));
            groups.put("mxb", Wire.LONG_ARRAY, Arrays.asList((long) BETS.get(BETS.size() - 1)));
            groups.a("mxr", new byte[] {50});
            groups.a("cl", new byte[] {0});
            f reply = new f();
            reply.a("s", params.j("s"));
            reply.a("gl", log);
            reply.a("rl", groups);
            from.reply("lg", reply, null);
        });
        server.on("jlr", (s, from, params, room) -> {
            String code = params.j("g");
            GameServer.Room lobby = lobbies.get(code);
            if (lobby == null || s.findRoom(lobby.id) != lobby) {
                lobby = s.createRoom(code.substring(0, 3), 1000, null, 0);
                lobby.game = false;
                lobby.variables.put("t", new Object[] {Wire.INT, 1});
                lobby.variables.put("c", new Object[] {Wire.INT, 0});
                lobby.variables.put("mimb", new Object[] {Wire.INT, BETS.get(0)});
                lobby.variables.put("mxmb", new Object[] {Wire.INT, BETS.get(BETS.size() - 1)});
                lobby.variables.put("mxr", new Object[] {Wire.INT, 50});
                lobby.variables.put("mmb", new Object[] {Wire.INT, 10});
                lobbies.put(code, lobby);
            }
            s.join(from, lobby, null, true);
        });
        server.on("gmbl", (s, from, params, room) -> {
            f reply = new f();
            reply.a("gc", params.j("gc"));
            reply.a("mbl", BETS);
            reply.a("embl", BETS);
            from.reply("gmbl", reply, null);
        });
        server.on("fr", (s, from, params, room) -> {
            List<Integer> ids = new ArrayList<Integer>(), bets = new ArrayList<Integer>();
            List<Boolean> locked = new ArrayList<Boolean>(), full = new ArrayList<Boolean>();
            List<GameServer.Room> tables = new ArrayList<GameServer.Room>();
            for (GameServer.Room table : s.rooms()) {
                if (table.game && room != null && table.group.equals(room.group)) {
                    tables.add(table);
                }
            }
            byte[] users = new byte[tables.size()], maxUsers = new byte[tables.size()];
            for (int i = 0; i < tables.size(); i++) {
                GameServer.Room table = tables.get(i);
                users[i] = (byte) table.players.size();
                maxUsers[i] = (byte) table.maxUsers;
                ids.add(table.id);
                bets.add((Integer) table.variables.get("b")[1]);
                locked.add(table.password != null);
                full.add(table.players.size() >= table.maxUsers);
            }
            f reply = new f();
            reply.a("g", room != null ? room.group : "");
            reply.a("uc", users);
            reply.a("cil", ids);
            reply.a("mb", bets);
            reply.a("um", maxUsers);
            reply.a("i", ids);
            reply.put("p", Wire.BOOL_ARRAY, locked);
            reply.put("s", Wire.BOOL_ARRAY, full);
            from.reply("fr", reply, room);
        });
        server.on("i", (s, from, params, room) -> {
            if (room == null || !room.game) {
                return;
            }
            Collection<Integer> invited = params.b("i") ? params.n("i") : null;
            f invite = new f();
            invite.a("u", from.name);
            invite.a("ri", room.id);
            invite.a("b", (Integer) room.variables.get("b")[1]);
            invite.a("p", room.password != null ? room.password : "");
            invite.a("c", (byte) 0);
            for (GameServer.Room lobby : s.rooms()) {
                for (GameServer.Player to : lobby.players) {
                    if (!lobby.game && (invited != null ? invited.contains(to.id) : lobby.group.equals(room.group))) {
                        to.reply("i", invite, null);
                    }
                }
            }
        });
    }
}
