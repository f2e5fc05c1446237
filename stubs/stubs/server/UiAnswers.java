// Stand-in game server (not rebuilt): answers the dynamic list pages' requests (com.lanmera.net.ui.UiModule, sent
// under its method names): the events, the ranking by gold of the players online, the system and private messages
// (a welcome, and the friends' messages the player received) and the guide, each as a list whose items open a page of
// details or, for the ranking, a user list; the same ranking as a game's top players, and the player's own row. The
// last event is a poll of one question: the choices picked ("submitAnswers") and the count of each ("requestVoteResult").
// Each reply holds the page model's fields under their own names.
package stubs.server;

import static com.e.b.a.a.Wire.*;

import com.e.b.a.a.c;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class UiAnswers extends Answers {

    /** Page kinds (the request's listType): a list of items, a page of details, a user list. */
    static final byte LIST = 1, DETAILS = 2, USERS = 3;

    /** The pages' game types: events, ranking, system messages, private messages, guide. */
    static final byte EVENTS = 1, RANK = 3, SYSTEM = 4, PRIVATE = 5, GUIDE = 6;

    static final List<String> EVENTS_LIST = list("Nap xu x2", "Dang nhap moi ngay", "Binh chon"),
            EVENT_TEXTS = list("Nap xu trong tuan duoc gap doi.", "Dang nhap moi ngay nhan 1.000 xu.", "Ban thich game nao?"),
            GUIDE_LIST = list("Ket ban", "Ngan hang"),
            GUIDE_TEXTS = list("Mo Xa hoi, chon Ban be roi Them ban.", "Gui xu vao ngan hang de nhan lai."),
            RANK_LIST = list("Top xu");

    private UiAnswers() {
    }

    /** The poll (the last event): its question, with the games to choose from. */
    static final int POLL = 3;
    static final List<Integer> POLL_CHOICES = list(1, 2);

    static void register(GameServer server, SocialAnswers social) {
        Map<Integer, Set<String>> votes = new ConcurrentHashMap<Integer, Set<String>>(); // choice: who picked it
        server.on("requestDynamicList", (s, from, p, room) -> {
            byte type = p.e("gameType");
            List<String[]> items = items(s, social, from, type); // title, text
            com.e.b.a.a.f r;
            if (p.e("listType") == DETAILS) {
                String[] item = p.g("ownerId") > 0 && p.g("ownerId") <= items.size() ? items.get(p.g("ownerId") - 1) : new String[] {"", ""};
                r = obj("mode", BYTE, type, "phase", BYTE, DETAILS, "version", UTF, "1", "note", UTF, "1",
                        "endTime", UTF, item[0], "loser", UTF, item[1], "token", UTF, "");
                if (type == EVENTS && p.g("ownerId") == POLL) {
                    r.a("turn", POLL);
                    r.a("players", new c().add(OBJECT, obj("seat", INT, 1, "rank", BYTE, (byte) 2, "name", UTF, item[1],
                            "ids", INT_ARRAY, POLL_CHOICES, "names", UTF_ARRAY, list("Tien len", "Phom"))));
                    r.a("region", "Gui");
                    r.a("host", "Ket qua");
                    r.a("token", "Ban da binh chon roi"); // told when the answers pick nothing new
                }
            } else if (p.e("listType") == USERS) {
                r = ranking(s, from);
            } else {
                List<String> labels = new ArrayList<String>(), notes = new ArrayList<String>();
                List<Integer> ids = new ArrayList<Integer>();
                for (String[] item : items) {
                    ids.add(ids.size() + 1);
                    labels.add(item[0]);
                    notes.add(type == RANK ? "" : item[1]);
                }
                r = obj("type", BYTE, type, "labels", UTF_ARRAY, labels, "seatIds", INT_ARRAY, ids, "notes", UTF_ARRAY, notes,
                        "level", BYTE, (byte) 1, "rounds", BYTE, LIST, "stake", BYTE, type == RANK ? USERS : DETAILS,
                        "timeLimit", BYTE, (byte) 1, "pace", BYTE, (byte) 1, "owner", UTF, "Ban co chac chan khong?");
            }
            r.a("listType", p.e("listType"));
            from.reply("requestDynamicList", r, null);
        });
        // the top players of a game (the lobby's bet list and the group list) and their further pages
        for (String cmd : list("requestTopPlayer", "sendUpdate", "requestAction")) {
            server.on(cmd, (s, from, p, room) -> from.reply(cmd, ranking(s, from), null));
        }
        // the poll's one question: the choices picked, and how many players picked each choice
        server.on("submitAnswers", (s, from, p, room) -> {
            boolean picked = false;
            for (int i = 0; p.g("itemId") == POLL && i < p.q("answers").b(); i++) {
                for (Integer choice : p.q("answers").i(i).n("playerIds")) {
                    picked |= POLL_CHOICES.contains(choice) && votes.computeIfAbsent(choice, q -> new LinkedHashSet<String>()).add(from.name);
                }
            }
            from.reply("submitAnswers", obj("errorCode", INT, 0, "success", BOOL, picked), null);
        });
        server.on("requestVoteResult", (s, from, p, room) -> {
            List<String> counts = new ArrayList<String>();
            for (Integer choice : POLL_CHOICES) {
                counts.add(String.valueOf(votes.getOrDefault(choice, new LinkedHashSet<String>()).size()));
            }
            from.reply("requestVoteResult", obj("teams", ARRAY, new c().add(OBJECT, obj("teamId", INT, 1, "memberNames", UTF_ARRAY, counts))), null);
        });
        server.on("requestPlayerInfo", (s, from, p, room) -> from.reply("requestPlayerInfo",
                obj("winnerName", UTF, from.name, "loserName", UTF, String.valueOf(gold(from))), null));
    }

    private static List<GameServer.Player> byGold(GameServer server) {
        List<GameServer.Player> players = server.players();
        players.sort(Comparator.comparingInt(Answers::gold).reversed());
        return players;
    }

    /** The items of a list page, as title and text. */
    private static List<String[]> items(GameServer server, SocialAnswers social, GameServer.Player to, byte type) {
        List<String[]> items = new ArrayList<String[]>();
        List<String> titles = type == EVENTS ? EVENTS_LIST : type == GUIDE ? GUIDE_LIST : type == RANK ? RANK_LIST : list();
        for (int i = 0; i < titles.size(); i++) {
            items.add(new String[] {titles.get(i), type == EVENTS ? EVENT_TEXTS.get(i) : type == GUIDE ? GUIDE_TEXTS.get(i) : ""});
        }
        if (type == SYSTEM) {
            items.add(new String[] {"Chao mung " + to.name, "Chao mung " + to.name + " den voi tro choi."});
        } else if (type == PRIVATE) {
            for (String[] m : social.social.of(to.name).messages) {
                if (m[2].equals(to.name)) {
                    items.add(new String[] {m[1] + " " + m[0], m[3]});
                }
            }
        }
        return items;
    }

    /** The players online by gold, the asking player marked. */
    private static com.e.b.a.a.f ranking(GameServer server, GameServer.Player from) {
        List<GameServer.Player> players = byGold(server);
        List<String> names = new ArrayList<String>(), golds = new ArrayList<String>();
        List<Integer> ranks = new ArrayList<Integer>();
        for (GameServer.Player p : players) {
            ranks.add(ranks.size() + 1);
            names.add(p.name);
            golds.add(String.valueOf(gold(p)));
        }
        return obj("vip", BYTE, USERS, "friends", UTF_ARRAY, list("Nguoi choi"), "avatarData", BYTE_ARRAY, new byte[] {1},
                "titles", UTF_ARRAY, names, "friendIds", INT_ARRAY, ranks, "guilds", UTF_ARRAY, golds, "verified", BOOL, true,
                "height", BYTE, (byte) 1, "weight", BYTE, (byte) 1, "city", UTF, from.name, "avatar", UTF, "");
    }
}
