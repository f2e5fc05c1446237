// Stand-in game server (not rebuilt): answers the account and profile commands (SfsGeneralService,
// UserExtensionHandler, AchievementHandler, PlayerInfoService, VersionHandler, ListHandler, SceneController,
// FacebookShareHandler) from each player's profile (status, phone, codes, game statistics) and friend requests.
package stubs.server;

import static com.e.b.a.a.Wire.*;

import com.e.b.a.a.b;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers one handler per command name on the given GameServer; each reads the request, reads or
 * changes the sender's (or a named player's) Profile, which the profiles State creates on first
 * use per name, and replies to the sender. Invite codes are a hash of the name and are recorded in
 * codes only when gii runs, so urc accepts a code only once its owner has asked for it.
 * Friend-request counts come from the SocialAnswers passed in, and u_si sums the four statistics
 * over every game code. A ui request naming a player r is echoed to everyone in the sender's room.
 */
final class AccountAnswers extends Answers {

    /** A player's profile; statistics per game code: wins, losses, draws, quits. */
    static final class Profile {
        final Map<String, String> texts = new LinkedHashMap<String, String>();
        final Map<String, long[]> games = new LinkedHashMap<String, long[]>();
        final List<Integer> items = new ArrayList<Integer>(list(1, 2, 3));
        int exp;
        String referrer;
        String facebook;
    }

    /** The home menu's entries ("hv"). */
    static final List<String> MENU = list("store", "social", "guide", "setting", "bank");

    /** The client version the server offers, and where it is downloaded. */
    static final int VERSION = 1;

    final State<Profile> profiles = new State<Profile>(Profile::new);
    /** The invite codes handed out, and whose they are. */
    final Map<String, String> codes = new java.util.concurrent.ConcurrentHashMap<String, String>();

    private AccountAnswers() {
    }

    /** A player's invite code: seven base-36 digits of the name's hash (the client takes codes of seven). */
    static String inviteCode(String name) {
        String code = "000000" + Long.toString(name.hashCode() & 0xffffffffL, 36).toUpperCase();
        return code.substring(code.length() - 7);
    }

    /** Notifications are the friend requests waiting for an answer. */
    static AccountAnswers register(GameServer server, SocialAnswers social) {
        AccountAnswers a = new AccountAnswers();
        server.on("ntf", (s, from, p, room) -> {
            if (p.e("t") == 1) {
                return; // type 1 is a message the home screen shows: the stand-in has none (requests are offered as they come)
            }
            List<String> n = new ArrayList<String>(social.social.of(from.name).received);
            from.reply("ntf", obj("t", BYTE, p.e("t"), "c", INT, n.size(), "msg", UTF, n.isEmpty() ? "" : n.get(0)), null);
        });
        server.on("upn", (s, from, p, room) -> {
            a.profiles.of(from.name).texts.put("p", p.j("pn"));
            from.reply("upn", obj("su", BOOL, true, "pn", UTF, p.j("pn")), null);
        });
        server.on("urc", (s, from, p, room) -> {
            Profile me = a.profiles.of(from.name);
            String code = p.j("rc");
            // A code is another player's invite code; it can be given once.
            boolean ok = me.referrer == null && a.codes.containsKey(code) && !a.codes.get(code).equals(from.name);
            if (ok) {
                me.referrer = code;
            }
            from.reply("urc", ok ? obj("su", BOOL, true) : obj("su", BOOL, false, "e", BYTE, (byte) (me.referrer != null ? 1 : a.codes.containsKey(code) ? 2 : 0)), null);
        });
        server.on("gii", (s, from, p, room) -> {
            Profile me = a.profiles.of(from.name);
            String code = inviteCode(from.name);
            a.codes.put(code, from.name);
            from.reply("gii", me.referrer == null ? obj("ic", UTF, code) : obj("ic", UTF, code, "rc", UTF, me.referrer), null);
        });
        server.on("ufi", (s, from, p, room) -> {
            Profile me = a.profiles.of(from.name);
            boolean ok = me.facebook == null;
            if (ok) {
                me.facebook = p.j("i");
            }
            from.reply("ufi", ok ? obj("su", BOOL, true) : obj("su", BOOL, false, "e", BYTE, (byte) 1), null);
        });
        server.on("nc", (s, from, p, room) -> from.reply("nc", obj("cl", SHORT_ARRAY, list((short) 1, (short) 2)), null));
        server.on("nnc", (s, from, p, room) -> from.reply("nnc", obj("c", INT, social.social.of(from.name).received.size()), null));
        server.on("pinfo", (s, from, p, room) -> from.reply("pinfo", obj("f", BOOL, p.b("dn")), null));
        server.on("up_ver", (s, from, p, room) -> from.reply("up_ver", p.g("v") >= VERSION ? obj("v", INT, VERSION, "iu", BOOL, false)
                : obj("v", INT, VERSION, "iu", BOOL, true, "r", BOOL, false, "dl", UTF, "http://127.0.0.1/download"), null));
        server.on("hv", (s, from, p, room) -> from.reply("hv", obj("cl", UTF_ARRAY, MENU), null));
        server.on("cs", (s, from, p, room) -> from.reply("cs",
                obj("cs", UTF, new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date())), null));
        server.on("u_sfb", (s, from, p, room) -> from.reply("u_sfb", obj("s", BOOL, !text(p, "fb", "").isEmpty()), null));
        server.on("u_si", (s, from, p, room) -> {
            String name = text(p, "u", from.name);
            GameServer.Player who = s.findPlayer(name);
            Profile pr = a.profiles.of(name);
            long[] t = new long[4];
            for (long[] g : pr.games.values()) {
                for (int i = 0; i < 4; i++) {
                    t[i] += g[i];
                }
            }
            com.e.b.a.a.f r = obj("u", UTF, name, "w", LONG, t[0], "lo", LONG, t[1], "d", LONG, t[2], "q", LONG, t[3],
                    "lv", SHORT, (short) (1 + pr.exp / 100), "tle", UTF, "", "uep", INT, pr.exp, "iexp", INT, pr.exp % 100,
                    "uexp", INT, 100, "ic", UTF, name, "an", UTF, name, "p", UTF, "");
            for (Map.Entry<String, String> e : pr.texts.entrySet()) {
                r.a(e.getKey(), e.getValue());
            }
            if (who != null) {
                r.a("arn", String.valueOf(who.id));
                r.a("gold", gold(who));
                r.a("coin", ((Number) who.variables.get("coin")[1]).longValue());
                // the level variable (level and title) follows the profile's experience
                s.setUserVariables(who, "lv", OBJECT, obj("lv", SHORT, (short) (1 + pr.exp / 100), "tle", UTF, ""));
            }
            from.reply("u_si", r, null);
        });
        server.on("u_ui", (s, from, p, room) -> {
            Profile me = a.profiles.of(from.name);
            for (String key : new String[] {"s", "fn", "e", "p", "a", "sx"}) {
                if (p.b(key)) {
                    me.texts.put(key, p.j(key));
                }
            }
            from.reply("u_ui", obj("s", BOOL, true), null);
        });
        server.on("u_up", (s, from, p, room) -> from.reply("u_up", obj("s", BOOL, s.changePassword(from.name, p.j("o"), p.j("n"))), null));
        server.on("ach", (s, from, p, room) -> {
            String name = text(p, "u", from.name);
            Profile pr = a.profiles.of(name);
            boolean user = p.d("sr");
            List<String> codes = new ArrayList<String>(pr.games.keySet());
            List<Integer> w = new ArrayList<Integer>(), l = new ArrayList<Integer>(), d = new ArrayList<Integer>(), q = new ArrayList<Integer>();
            List<Short> levels = new ArrayList<Short>();
            List<String> titles = new ArrayList<String>();
            for (long[] g : pr.games.values()) {
                w.add((int) g[0]);
                l.add((int) g[1]);
                d.add((int) g[2]);
                q.add((int) g[3]);
                levels.add((short) (g[0] % 100));
                titles.add("");
            }
            com.e.b.a.a.f r = obj("sr", BOOL, user, "gcl", UTF_ARRAY, codes, "gl", UTF_ARRAY, codes, "lvl", SHORT_ARRAY, levels,
                    "tl", UTF_ARRAY, titles, "il", UTF_ARRAY, titles, "pl", SHORT_ARRAY, levels);
            if (!user) {
                r.put("wl", INT_ARRAY, w);
                r.put("ll", INT_ARRAY, l);
                r.put("dl", INT_ARRAY, d);
                r.put("ql", INT_ARRAY, q);
            }
            from.reply("ach", r, null);
        });
        server.on("achd", (s, from, p, room) -> {
            Profile pr = a.profiles.of(text(p, "u", from.name));
            long[] g = pr.games.getOrDefault(p.j("gc"), new long[4]);
            from.reply("achd", obj("t", BYTE, p.e("t"), "gc", UTF, p.j("gc"), "nl", UTF_ARRAY, list(), "vl", UTF_ARRAY, list(),
                    "wn", INT, (int) g[0], "ls", INT, (int) g[1], "dr", INT, (int) g[2], "q", INT, (int) g[3],
                    "pt", FLOAT, 0f, "exp", INT, 100, "my", INT, pr.exp), null);
        });
        // Items (gifts) the player holds: goals list, history, removal, use, agreement, highlight.
        server.on("ggl", (s, from, p, room) -> from.reply("ggl", a.itemList(from, p, false), null));
        server.on("ghl", (s, from, p, room) -> from.reply("ghl", a.itemList(from, p, true), null));
        server.on("ri", (s, from, p, room) -> {
            List<Integer> ids = new ArrayList<Integer>(p.n("il"));
            a.profiles.of(from.name).items.removeAll(ids);
            from.reply("ri", obj("il", INT_ARRAY, ids), null);
        });
        server.on("ui", (s, from, p, room) -> {
            if (p.b("r")) { // a prop (pi) used on the player r at a table, of kind t: everyone there sees it
                com.e.b.a.a.f use = obj("i", INT, (int) p.e("pi"), "t", BYTE, p.e("t"), "r", UTF, p.j("r"),
                        "s", UTF, from.name, "su", BOOL, true);
                for (GameServer.Player at : from.room == null ? list(from) : from.room.players) {
                    at.reply("ui", use, from.room);
                }
                return;
            }
            boolean held = !p.b("i") || a.profiles.of(from.name).items.contains(p.g("i"));
            from.reply("ui", held ? obj(p.b("i") ? "i" : "ui", INT, p.b("i") ? p.g("i") : p.g("ui"), "t", BYTE, p.e("t"), "su", BOOL, true)
                    : obj("su", BOOL, false, "e", BYTE, (byte) 1), null);
        });
        server.on("ag", (s, from, p, room) -> from.reply("ag", obj("su", BOOL, true, "i", INT, p.g("i"), "r", BOOL, p.d("r")), null));
        server.on("ghd", (s, from, p, room) -> from.reply("ghd",
                obj("d", UTF, "#" + p.g("i"), "m", UTF, "", "ot", UTF, from.name, "g", BOOL, true, "rw", BOOL, false), null));
        return a;
    }

    private com.e.b.a.a.f itemList(GameServer.Player from, b p, boolean history) {
        List<Integer> ids = profiles.of(from.name).items;
        List<String> names = new ArrayList<String>();
        List<Short> counts = new ArrayList<Short>();
        for (Integer id : ids) {
            names.add("#" + id);
            counts.add((short) 1);
        }
        com.e.b.a.a.f r = obj("p", BYTE, p.e("p"), "t", BYTE, p.e("t"), "il", INT_ARRAY, ids, "nl", UTF_ARRAY, names,
                "ql", SHORT_ARRAY, counts, "icl", UTF_ARRAY, names);
        if (history) {
            r.a("d", p.d("d"));
            r.put("etl", UTF_ARRAY, names);
            r.put("uil", INT_ARRAY, ids); // read with etl unless the request asked for the history (d)
        } else {
            r.put("sl", UTF_ARRAY, names);
            r.put("ml", UTF_ARRAY, names);
        }
        return r;
    }
}
