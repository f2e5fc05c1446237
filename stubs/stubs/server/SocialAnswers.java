// Stand-in game server (not rebuilt): answers the friend commands (BuddyEventHandler, and "bif"/"som" sent from the
// profile and the tables) from its friends, friend requests, offline messages and buddy variables (mood, state, shown
// in the friends' lists); a friendship made or ended goes to both players as the system's buddy addition or removal.
package stubs.server;

import static com.e.b.a.a.Wire.*;

import com.e.b.a.a.c;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class SocialAnswers extends Answers {

    /** Friends, requests sent and received, and the messages a player took part in. */
    static final class Social {
        final Set<String> friends = new LinkedHashSet<String>();
        final Set<String> sent = new LinkedHashSet<String>();
        final Set<String> received = new LinkedHashSet<String>();
        final List<String[]> messages = new ArrayList<String[]>(); // date, sender, recipient, text
        final Map<String, c> variables = new LinkedHashMap<String, c>(); // own buddy variables (mood, state) by name
    }

    private static final short SET_BUDDY_VARIABLES = a.a.f.f.SET_BUDDY_VARIABLES;

    final State<Social> social = new State<Social>(Social::new);

    private SocialAnswers() {
    }

    static SocialAnswers register(GameServer server) {
        SocialAnswers a = new SocialAnswers();
        server.on("system" + SET_BUDDY_VARIABLES, (s, from, p, room) -> {
            c list = (c) p.q("bv");
            for (int i = 0; i < list.b(); i++) {
                a.social.of(from.name).variables.put(list.h(i).getString(0), list.h(i));
            }
        });
        server.on("bil", (s, from, p, room) -> a.sendBuddyList(s, from));
        server.on("plm", (s, from, p, room) -> {
            Set<String> names = a.social.of(from.name).received;
            from.reply("plm", obj("il", UTF_ARRAY, names, "pc", SHORT, (short) names.size(), "p", BYTE, p.e("p")), null);
        });
        server.on("ilm", (s, from, p, room) -> {
            Set<String> names = a.social.of(from.name).sent;
            from.reply("ilm", obj("il", UTF_ARRAY, names, "pc", SHORT, (short) names.size(), "p", SHORT, p.f("p")), null);
        });
        server.on("goml", (s, from, p, room) -> {
            List<String> online = new ArrayList<String>();
            List<Short> levels = new ArrayList<Short>();
            Social me = a.social.of(from.name);
            for (String name : me.friends) {
                if (s.findPlayer(name) != null) {
                    short unread = 0;
                    for (String[] m : me.messages) {
                        unread += m[1].equals(name) ? 1 : 0;
                    }
                    online.add(name);
                    levels.add(unread);
                }
            }
            from.reply("goml", obj("mcl", SHORT_ARRAY, levels, "sl", UTF_ARRAY, online), null);
        });
        server.on("bif", (s, from, p, room) -> {
            String to = p.j("bn").toLowerCase();
            Social me = a.social.of(from.name);
            if (s.hasAccount(to) && !to.equals(from.name) && !me.friends.contains(to)) {
                me.sent.add(to);
                a.social.of(to).received.add(from.name);
                GameServer.Player target = s.findPlayer(to);
                if (target != null) {
                    target.reply("bni", obj("bn", UTF, from.name), null);
                }
                from.reply("bif", obj("bn", UTF, to), null); // the request went out to bn
            }
        });
        server.on("bir", (s, from, p, room) -> {
            String other = p.j("bn").toLowerCase();
            Social me = a.social.of(from.name), them = a.social.of(other);
            // 1 accepts a request received from other; anything else drops the request either way, or ends a friendship.
            if (p.e("bir") == 1 && me.received.contains(other)) {
                me.friends.add(other);
                them.friends.add(from.name);
                a.added(s, from, other);
                a.added(s, s.findPlayer(other), from.name);
            } else if (p.e("bir") != 1 && me.friends.remove(other)) {
                them.friends.remove(from.name);
                a.removed(s, from, other);
                a.removed(s, s.findPlayer(other), from.name);
            }
            me.received.remove(other);
            me.sent.remove(other);
            them.sent.remove(from.name);
            them.received.remove(from.name);
            from.reply("bir", obj("bn", UTF, other), null);
            a.sendBuddyList(s, from);
            GameServer.Player target = s.findPlayer(other);
            if (target != null) {
                target.reply("bir", obj("bn", UTF, from.name), null);
                a.sendBuddyList(s, target);
            }
        });
        server.on("som", (s, from, p, room) -> {
            String to = p.j("bn").toLowerCase();
            String[] m = {new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()), from.name, to, p.j("bm")};
            a.social.of(from.name).messages.add(m);
            a.social.of(to).messages.add(m);
            com.e.b.a.a.f r = obj("bm", UTF, m[3], "bs", UTF, m[1], "st", UTF, m[0], "br", UTF, m[2]);
            GameServer.Player target = s.findPlayer(to);
            if (target != null && target != from) {
                target.reply("som", r, null);
            }
        });
        server.on("gom", (s, from, p, room) -> {
            String with = p.j("bs").toLowerCase();
            List<String> dates = new ArrayList<String>(), names = new ArrayList<String>(), texts = new ArrayList<String>();
            List<Boolean> mine = new ArrayList<Boolean>();
            for (String[] m : a.social.of(from.name).messages) {
                if (m[1].equals(with) || m[2].equals(with)) {
                    dates.add(m[0]);
                    names.add(m[1]);
                    mine.add(m[1].equals(from.name));
                    texts.add(m[3]);
                }
            }
            from.reply("gom", obj("stl", UTF_ARRAY, dates, "nml", UTF_ARRAY, names, "mol", BOOL_ARRAY, mine,
                    "ml", UTF_ARRAY, texts, "bs", UTF, with), null);
        });
        UiAnswers.register(server, a);
        return a;
    }

    /** The system message that a buddy is gone from to's list. */
    private void removed(GameServer server, GameServer.Player to, String buddy) {
        if (to != null) {
            server.send(to, a.a.f.f.BUDDY_REMOVE, obj("bn", UTF, buddy));
        }
    }

    /** The system message that a buddy joined to's list, the buddy as in the buddy list. */
    private void added(GameServer server, GameServer.Player to, String buddy) {
        if (to != null) {
            server.send(to, a.a.f.f.BUDDY_ADD, obj("b", ARRAY, buddy(server, buddy, 1)));
        }
    }

    /** A friend as a buddy array (id, name, online, variables, hidden); an offline friend's id is -n. */
    private c buddy(GameServer server, String name, int n) {
        GameServer.Player friend = server.findPlayer(name);
        c vars = new c();
        vars.a(new c().add(UTF, "$__BV_ONLINE__").add(BYTE, (byte) BOOL).add(BOOL, friend != null));
        social.of(name).variables.values().forEach(vars::a);
        return new c().add(INT, friend != null ? friend.id : -n).add(UTF, name).add(BOOL, friend != null)
                .add(ARRAY, vars).add(BOOL, false);
    }

    /** "blm": the friends as buddy arrays. */
    private void sendBuddyList(GameServer server, GameServer.Player to) {
        c list = new c();
        int id = 1;
        for (String name : social.of(to.name).friends) {
            list.a(buddy(server, name, id++));
        }
        to.reply("blm", obj("bl", ARRAY, list, "pc", SHORT, (short) list.b(), "p", SHORT, (short) 0), null);
    }
}
