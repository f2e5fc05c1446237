// Part of the stand-in game server: a game group's lobby room, as the bet-tier and table screens read it. Registered
// after the service answers, it answers joining a group's lobby room ("jlr": a non-game room with the group's bet
// limits, where the bet tiers are shown), the tables of the lobby room's group ("fr"; a further page, those after the
// last table the client has), a table's invitations ("i") to the players named by id wherever they are, or else to
// the players in that group's lobby room.
package stubs.server;

import com.e.b.a.a.Wire;
import com.e.b.a.a.f;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LobbyAnswerers {

    /** The bet limits of every group: lowest and highest minimum bet, balance needed per bet unit, tables. */
    static final int MIN_BET = 100, MAX_BET = 10000, BALANCE_PER_BET = 10, MAX_TABLES = 50;

    private LobbyAnswerers() {
    }

    public static void register(GameServer server) {
        Map<String, GameServer.Room> lobbies = new HashMap<String, GameServer.Room>();
        server.on("jlr", (s, from, params, room) -> {
            String code = params.j("g");
            GameServer.Room lobby = lobbies.get(code);
            if (lobby == null || s.findRoom(lobby.id) != lobby) {
                lobby = s.createRoom(code.substring(0, 3), 1000, null, 0);
                lobby.game = false;
                lobby.variables.put("t", new Object[] {Wire.INT, 1});
                lobby.variables.put("c", new Object[] {Wire.INT, 0});
                lobby.variables.put("mimb", new Object[] {Wire.INT, MIN_BET});
                lobby.variables.put("mxmb", new Object[] {Wire.INT, MAX_BET});
                lobby.variables.put("mxr", new Object[] {Wire.INT, MAX_TABLES});
                lobby.variables.put("mmb", new Object[] {Wire.INT, BALANCE_PER_BET});
                lobbies.put(code, lobby);
            }
            s.join(from, lobby, null, true);
        });
        server.on("fr", (s, from, params, room) -> {
            List<Integer> ids = new ArrayList<Integer>(), bets = new ArrayList<Integer>();
            List<Boolean> locked = new ArrayList<Boolean>(), full = new ArrayList<Boolean>();
            List<GameServer.Room> tables = new ArrayList<GameServer.Room>();
            for (GameServer.Room table : s.rooms()) {
                // a further page ("p" > 1) holds the tables after the last one the client has ("ci")
                if (table.game && room != null && table.group.equals(room.group)
                        && !(params.b("ci") && table.id <= params.g("ci"))) {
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
            for (GameServer.Player to : s.players()) {
                GameServer.Room lobby = to.room;
                if (to != from && (invited != null ? invited.contains(to.id)
                        : lobby != null && !lobby.game && lobby.group.equals(room.group))) {
                    to.reply("i", invite, null);
                }
            }
        });
    }
}
