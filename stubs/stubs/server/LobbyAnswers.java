// Stand-in game server (not rebuilt): answers the lobby commands (GameRoomHandler, ItemInfoHandler and the commands
// that need no reply: lag, exception and share reports) from its games, their bet levels and its tables.
package stubs.server;

import static com.e.b.a.a.Wire.*;

import java.util.ArrayList;
import java.util.List;

final class LobbyAnswers extends Answers {

    /** The games the server hosts, by code. */
    static final List<String> GAMES = list("pom", "xit", "bcy", "lie", "tln", "tnm", "tnd", "xam", "tcc", "ctg", "cup",
            "pok", "bco", "rua", "mbh");
    /** Bet levels of every game: suffix of the table group, title, minimum bet. */
    static final Object[][] LEVELS = {{"01", "Newcomer", 100}, {"02", "Expert", 1000}};

    private LobbyAnswers() {
    }

    static LobbyAnswers register(GameServer server) {
        LobbyAnswers a = new LobbyAnswers();
        server.on("gv", (s, from, p, room) -> from.reply("gv", obj("cl", UTF_ARRAY, GAMES), null));
        server.on("lg", (s, from, p, room) -> {
            String game = p.j("s");
            byte[] ids = new byte[LEVELS.length], ranks = new byte[LEVELS.length];
            List<Short> minLevels = new ArrayList<Short>(), maxLevels = new ArrayList<Short>();
            List<Long> minBets = new ArrayList<Long>(), maxBets = new ArrayList<Long>();
            List<String> suffixes = new ArrayList<String>(), titles = new ArrayList<String>();
            for (int i = 0; i < LEVELS.length; i++) {
                ids[i] = (byte) i;
                minLevels.add((short) 0);
                maxLevels.add((short) 100);
                minBets.add((long) (Integer) LEVELS[i][2]);
                maxBets.add(10L * (Integer) LEVELS[i][2]);
                suffixes.add((String) LEVELS[i][0]);
                titles.add((String) LEVELS[i][1]);
            }
            from.reply("lg", obj("s", UTF, game,
                    "rl", OBJECT, obj("id", BYTE_ARRAY, ids, "mil", SHORT_ARRAY, minLevels, "mxl", SHORT_ARRAY, maxLevels,
                            "mib", LONG_ARRAY, minBets, "mxb", LONG_ARRAY, maxBets, "mxr", BYTE_ARRAY, ranks, "cl", BYTE_ARRAY, ids),
                    "gl", OBJECT, obj("r", BYTE_ARRAY, ids, "n", UTF_ARRAY, suffixes, "tn", UTF_ARRAY, titles,
                            "rc", BYTE_ARRAY, tableCounts(s, game), "ng", BYTE_ARRAY, new byte[] {(byte) LEVELS.length})), null);
        });
        server.on("rlg", (s, from, p, room) -> from.reply("rlg", obj("rc", BYTE_ARRAY, tableCounts(s, p.j("s")),
                "ng", BYTE_ARRAY, new byte[] {(byte) LEVELS.length}), null));
        // A group of tables ("jlr" g = game code + level suffix): a free table of it, else a new one.
        server.on("jlr", (s, from, p, room) -> s.quickJoin(from, obj("gc", UTF, p.j("g"), "b", INT, bet(p.j("g")))));
        server.on("fr", (s, from, p, room) -> {
            String group = room != null ? room.group : from.room != null ? from.room.group : "";
            List<Integer> ids = new ArrayList<Integer>(), bets = new ArrayList<Integer>();
            List<Boolean> locked = new ArrayList<Boolean>(), playing = new ArrayList<Boolean>();
            List<GameServer.Room> tables = new ArrayList<GameServer.Room>();
            for (GameServer.Room r : s.rooms()) {
                if (r.group.equals(group)) {
                    tables.add(r);
                }
            }
            byte[] seated = new byte[tables.size()], sizes = new byte[tables.size()];
            for (int i = 0; i < tables.size(); i++) {
                GameServer.Room r = tables.get(i);
                ids.add(r.id);
                bets.add((Integer) r.variables.get("b")[1]);
                seated[i] = (byte) r.seated();
                sizes[i] = (byte) r.maxUsers;
                locked.add(r.password != null);
                playing.add(false);
            }
            from.reply("fr", obj("g", UTF, group, "uc", BYTE_ARRAY, seated, "ci", BYTE_ARRAY, new byte[tables.size()],
                    "mb", INT_ARRAY, bets, "um", BYTE_ARRAY, sizes, "i", INT_ARRAY, ids, "p", BOOL_ARRAY, locked,
                    "s", BOOL_ARRAY, playing), room);
        });
        server.on("o_rog", (s, from, p, room) -> from.reply("o_rog", obj("g", UTF, p.j("s")), null));
        server.on("gmbl", (s, from, p, room) -> {
            List<Integer> bets = new ArrayList<Integer>(), affordable = new ArrayList<Integer>();
            byte[] vip = new byte[LEVELS.length];
            for (Object[] level : LEVELS) {
                bets.add((Integer) level[2]);
                if (gold(from) >= 10 * (Integer) level[2]) {
                    affordable.add((Integer) level[2]);
                }
            }
            from.reply("gmbl", obj("gc", UTF, p.j("gc"), "mbl", INT_ARRAY, bets, "embl", INT_ARRAY, affordable, "vl", BYTE_ARRAY, vip), null);
        });
        for (String silent : new String[] {"pwr", "xlag", "ex_t", "usfb"}) {
            server.on(silent, (s, from, p, room) -> { });
        }
        return a;
    }

    private static int bet(String group) {
        for (Object[] level : LEVELS) {
            if (group.endsWith((String) level[0])) {
                return (Integer) level[2];
            }
        }
        return 0;
    }

    /** Tables open per bet level of a game. */
    private static byte[] tableCounts(GameServer server, String game) {
        byte[] counts = new byte[LEVELS.length];
        for (GameServer.Room r : server.rooms()) {
            for (int i = 0; i < LEVELS.length; i++) {
                counts[i] += r.group.equals(game + LEVELS[i][0]) ? 1 : 0;
            }
        }
        return counts;
    }
}
