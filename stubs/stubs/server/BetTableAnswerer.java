// Part of the stand-in game server: answers the in-game commands of the betting tables (lieng "lie", xi to "xit",
// poker "pok", ba cay "bcy", bai cao "bco", cao rua "rua"). It seats stand-in opponents that always take the plainest
// action (call or check; in ba cay they bet the minimum and accept challenges), deals, relays bets and actions, moves
// the turn and ends the round with a plain ranking (highest point total, the sum of ranks modulo 10), keeping the
// players' balances as the result gives them in their coin. It also answers every table's list of players to invite
// ("lu").
package stubs.server;

import com.e.b.a.a.Wire;
import com.e.b.a.a.b;
import com.e.b.a.a.f;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class BetTableAnswerer {

    /** Games whose rounds go by turns of bets ("bt"/"st"); the others are the three-card games. */
    static final List<String> TURN_GAMES = Arrays.asList("lie", "xit", "pok");
    static final List<String> THREE_CARD_GAMES = Arrays.asList("bcy", "bco", "rua");
    /** Stand-in opponents seated at a betting table the first player joins. */
    static final int OPPONENTS = 2;

    /** One table's round. */
    static final class Table {
        final GameServer.Room room;
        final Map<Integer, Seat> seats = new LinkedHashMap<Integer, Seat>();
        int lastBet;
        int pot;
        int turn;
        int banker;
        boolean playing;
        /** Ba cay's challenges of the round (challenger's seat, challenged seat, amount): offered, then accepted. */
        final List<int[]> offered = new ArrayList<int[]>();
        final List<int[]> accepted = new ArrayList<int[]>();

        Table(GameServer.Room room) {
            this.room = room;
        }

        String game() {
            return room.group.length() >= 3 ? room.group.substring(0, 3) : room.group;
        }

        int base() {
            return Math.max(1, (Integer) room.variables.get("b")[1]);
        }
    }

    /** One seat of a round. */
    static final class Seat {
        final GameServer.Player player;
        final boolean bot;
        long balance;
        boolean ready;
        boolean folded;
        boolean acted;
        int chips;
        byte up;
        byte[] cards = new byte[0];

        Seat(GameServer.Player player, boolean bot, long balance) {
            this.player = player;
            this.bot = bot;
            this.balance = balance;
            this.ready = bot;
        }
    }

    private final Map<Integer, Table> tables = new HashMap<Integer, Table>();
    private int nextBotId = 20000;
    private final GameServer server;

    private BetTableAnswerer(GameServer server) {
        this.server = server;
    }

    /** Registers the table commands; commands of other games' rooms go on to the answerer registered before. */
    public static void register(GameServer server) {
        BetTableAnswerer tables = new BetTableAnswerer(server);
        // a table's list of players to invite: the others at no game table, as the system's user find result
        server.on("lu", (s, from, params, room) -> {
            com.e.b.a.a.c users = new com.e.b.a.a.c();
            for (GameServer.Player p : s.players()) {
                if (p != from && (p.room == null || !p.room.game)) {
                    users.a(p.toArray());
                }
            }
            f found = new f();
            found.a("ul", users);
            s.send(from, a.a.f.f.USER_FIND_RESULT, found);
        });
        for (String cmd : Arrays.asList("rdy", "con", "urdy", "bt", "st", "fd", "bet", "down", "huc", "ha", "kc")) {
            GameServer.Answerer other = server.answerer(cmd);
            server.on(cmd, (s, from, params, room) -> {
                if (room != null && room.game && (TURN_GAMES.contains(game(room)) || THREE_CARD_GAMES.contains(game(room)))) {
                    tables.answer(s, cmd, from, params, room);
                } else if (other != null) {
                    other.answer(s, from, params, room);
                }
            });
        }
    }

    static String game(GameServer.Room room) {
        return room.group.length() >= 3 ? room.group.substring(0, 3) : room.group;
    }

    synchronized void answer(GameServer server, String cmd, GameServer.Player from, b params, GameServer.Room room) {
        Table table = table(server, room);
        Seat seat = table.seats.get(from.seat);
        if (seat == null) {
            seat = new Seat(from, false, coin(from));
            table.seats.put(from.seat, seat);
        }
        if ("rdy".equals(cmd) || "con".equals(cmd)) {
            seat.ready = true;
            broadcast(table, "rdy", with("p", (byte) from.seat));
            if (!table.playing) {
                start(table);
            }
        } else if ("urdy".equals(cmd)) {
            seat.ready = false;
            broadcast(table, "urdy", with("p", (byte) from.seat));
        } else if (!table.playing) {
            return;
        } else if ("bt".equals(cmd)) {
            bet(table, seat, params.g("b"));
        } else if ("st".equals(cmd)) {
            fold(table, seat);
        } else if ("fd".equals(cmd)) {
            turnUp(table, seat, params.e("c"));
        } else if ("bet".equals(cmd)) {
            seat.chips = params.g("b");
            broadcast(table, "bet", with("p", (byte) from.seat, "b", seat.chips));
            deal(table);
        } else if ("down".equals(cmd)) {
            seat.acted = true;
            broadcast(table, "down", with("p", (byte) from.seat));
            if (allDown(table)) {
                result(table);
            }
        } else if ("huc".equals(cmd)) {
            challenge(table, seat, params.l("ph")[0], params.n("h").iterator().next());
        } else if ("ha".equals(cmd)) {
            for (int[] offer : new ArrayList<int[]>(table.offered)) {
                if (offer[0] == params.e("p") && offer[1] == from.seat) {
                    table.offered.remove(offer);
                    table.accepted.add(offer);
                }
            }
            broadcast(table, "ha", with("ph", params.e("ph"), "p", params.e("p")));
        } else if ("kc".equals(cmd)) {
            int amount = params.n("k").iterator().next();
            broadcast(table, "kc", with("pk", params.l("pk")[0], "p", (byte) from.seat, "k", amount));
        }
    }

    /** The table of a room, seating the stand-in opponents when it is first asked for. */
    private Table table(GameServer server, GameServer.Room room) {
        Table table = tables.get(room.id);
        if (table == null) {
            table = new Table(room);
            tables.put(room.id, table);
            for (int i = 0; i < OPPONENTS && room.players.size() < room.maxUsers; i++) {
                GameServer.Player bot = server.new Player(nextBotId++, "bot" + (i + 1), room.group, null);
                bot.variables.put("gold", new Object[] {Wire.INT, 100000});
                bot.variables.put("coin", new Object[] {Wire.DOUBLE, 100000.0});
                server.join(bot, room, room.password, false);
                table.seats.put(bot.seat, new Seat(bot, true, 100000));
                broadcast(table, "rdy", with("p", (byte) bot.seat));
            }
            for (GameServer.Player p : room.players) {
                if (!table.seats.containsKey(p.seat) && p.seat > 0) {
                    table.seats.put(p.seat, new Seat(p, false, coin(p)));
                }
            }
        }
        return table;
    }

    /** The player's balance at the tables: the coin (room variable "c" 0, as the client reads it). */
    private static long coin(GameServer.Player p) {
        Object[] coin = p.variables.get("coin");
        return coin != null ? ((Number) coin[1]).longValue() : 0;
    }

    /** Starts a round once every seated player is ready: deals and opens the betting. */
    private void start(Table table) {
        for (Seat seat : table.seats.values()) {
            if (!seat.ready) {
                return;
            }
        }
        List<Byte> deck = new ArrayList<Byte>();
        boolean threeCard = THREE_CARD_GAMES.contains(table.game());
        for (int rank = 1; rank <= (table.game().equals("bcy") ? 9 : 13); rank++) {
            for (int suit = 0; suit < 4; suit++) {
                deck.add((byte) (rank << 2 | suit));
            }
        }
        Collections.shuffle(deck, new Random(table.room.id));
        int count = threeCard || table.game().equals("lie") ? 3 : 2;
        table.playing = true;
        table.pot = 0;
        table.offered.clear();
        table.accepted.clear();
        table.lastBet = table.base();
        byte[] ids = ids(table);
        for (Seat seat : table.seats.values()) {
            seat.folded = false;
            seat.acted = false;
            seat.up = -1;
            seat.cards = new byte[count];
            for (int i = 0; i < count; i++) {
                seat.cards[i] = deck.remove(0);
            }
            seat.chips = threeCard ? 0 : table.base();
            table.pot += seat.chips;
        }
        broadcast(table, "cp", with("gp", (byte) 1));
        for (Seat seat : table.seats.values()) {
            broadcast(table, "rdy", with("p", (byte) seat.player.seat));
        }
        if (threeCard) {
            // the bank stays with its holder (a player who has taken it) while seated
            table.banker = table.seats.containsKey(table.banker) ? table.banker : bankerSeat(table);
            broadcast(table, "cma", with("ma", (byte) table.banker));
            broadcast(table, "cp", with("gp", (byte) 5));
            if (table.game().equals("rua")) {
                // cao rua: every seat puts the table's bet into the pot, nobody bets on, the cards come at once
                for (Seat seat : table.seats.values()) {
                    seat.chips = table.base();
                    table.pot += seat.chips;
                }
                deal(table);
                return;
            }
            for (Seat seat : table.seats.values()) {
                if (seat.bot && seat.player.seat != table.banker) {
                    seat.chips = table.base();
                    broadcast(table, "bet", with("p", (byte) seat.player.seat, "b", seat.chips));
                }
            }
            return;
        }
        table.turn = ids[0];
        boolean upCard = table.game().equals("xit");
        for (Seat seat : table.seats.values()) {
            f deal = state(table, ids);
            deal.a("gp", (byte) (upCard ? 5 : 3));
            deal.a("sc", seat.cards);
            if (!upCard) {
                deal.a("to", (byte) table.turn);
            }
            send(seat, "cp", deal);
            if (upCard && seat.bot) {
                seat.up = seat.cards[1];
            }
        }
        if (!upCard) {
            bots(table);
        }
    }

    /** Ba cay: once the players have bet, every seat gets its cards (phase 6); stand-in opponents lay down. */
    private void deal(Table table) {
        for (Seat seat : table.seats.values()) {
            if (!seat.bot && seat.player.seat != table.banker && seat.chips == 0) {
                return;
            }
        }
        // every seat's three cards, in the order of "pl", as the table reads them
        ByteList cards = new ByteList();
        for (Seat seat : table.seats.values()) {
            cards.add(seat.cards);
        }
        broadcast(table, "cp", with("gp", (byte) 6, "pl", ids(table), "c", cards.toArray()));
        for (Seat seat : table.seats.values()) {
            if (seat.bot) {
                seat.acted = true;
                broadcast(table, "down", with("p", (byte) seat.player.seat));
            }
        }
    }

    /** The banker of a three-card round: the first stand-in opponent. */
    private static int bankerSeat(Table table) {
        for (Seat seat : table.seats.values()) {
            if (seat.bot) {
                return seat.player.seat;
            }
        }
        return table.seats.keySet().iterator().next();
    }

    private static byte[] ids(Table table) {
        byte[] ids = new byte[table.seats.size()];
        int i = 0;
        for (Integer id : table.seats.keySet()) {
            ids[i++] = (byte) id.intValue();
        }
        return ids;
    }

    /**
     * The bet state of every seat at the deal: chips ("b") and folds ("s"); lieng and xi to add the antes to the last bet
     * and the pot themselves, poker takes them as last bet ("cb") and pot ("tb").
     */
    private static f state(Table table, byte[] ids) {
        List<Integer> chips = new ArrayList<Integer>();
        List<Boolean> folded = new ArrayList<Boolean>();
        for (Seat seat : table.seats.values()) {
            chips.add(seat.chips);
            folded.add(seat.folded);
        }
        f state = new f();
        state.a("pl", ids);
        state.a("b", chips);
        state.put("s", Wire.BOOL_ARRAY, folded);
        if (table.game().equals("pok")) {
            state.a("cb", table.lastBet);
            state.a("tb", table.pot);
        }
        return state;
    }

    private void bet(Table table, Seat seat, int amount) {
        seat.chips += amount;
        seat.acted = true;
        table.pot += amount;
        table.lastBet = Math.max(table.lastBet, seat.chips);
        int next = next(table, seat.player.seat);
        broadcast(table, "bt", with("p", (byte) seat.player.seat, "b", amount, "to", (byte) next));
        afterAction(table, next);
    }

    private void fold(Table table, Seat seat) {
        seat.folded = true;
        seat.acted = true;
        int next = next(table, seat.player.seat);
        broadcast(table, "st", with("p", (byte) seat.player.seat, "to", (byte) next));
        afterAction(table, next);
    }

    /**
     * Xi to: each seat lays one card face down ("fd" {c}); once every seat has chosen, the other cards are shown ("uc")
     * and the betting opens.
     */
    private void turnUp(Table table, Seat seat, byte card) {
        seat.up = seat.cards[0] == card ? seat.cards[1] : seat.cards[0];
        byte[] up = new byte[table.seats.size()];
        int i = 0;
        for (Seat s : table.seats.values()) {
            if (s.up == -1) {
                return;
            }
            up[i++] = s.up;
        }
        broadcast(table, "cp", with("gp", (byte) 3, "pl", ids(table), "uc", up, "to", (byte) table.turn));
        bots(table);
    }

    private void afterAction(Table table, int next) {
        int active = 0;
        boolean settled = true;
        for (Seat s : table.seats.values()) {
            if (!s.folded) {
                active++;
                // a seat that has bet its whole balance (all in) is level too
                settled &= s.acted && (s.chips == table.lastBet || s.chips >= s.balance);
            }
        }
        if (active <= 1 || settled) {
            result(table);
        } else {
            table.turn = next;
            bots(table);
        }
    }

    /** A stand-in opponent whose turn it is calls (or checks when level). */
    private void bots(Table table) {
        Seat seat = table.seats.get(table.turn);
        if (table.playing && seat != null && seat.bot) {
            bet(table, seat, table.lastBet - seat.chips);
        }
    }

    private static int next(Table table, int from) {
        List<Integer> ids = new ArrayList<Integer>(table.seats.keySet());
        for (int i = 1; i <= ids.size(); i++) {
            int id = ids.get((ids.indexOf(from) + i) % ids.size());
            if (!table.seats.get(id).folded) {
                return id;
            }
        }
        return from;
    }

    /** Ba cay's challenge: a stand-in opponent accepts at once; a player is asked. */
    private void challenge(Table table, Seat from, byte target, int amount) {
        Seat to = table.seats.get((int) target);
        if (to == null) {
            return;
        }
        int[] offer = {from.player.seat, target, amount};
        if (to.bot) {
            table.accepted.add(offer);
            broadcast(table, "ha", with("ph", target, "p", (byte) from.player.seat));
        } else {
            table.offered.add(offer);
            send(to, "huc", with("p", (byte) from.player.seat, "h", amount));
        }
    }

    private static boolean allDown(Table table) {
        for (Seat seat : table.seats.values()) {
            if (!seat.acted) {
                return false;
            }
        }
        return true;
    }

    /** Points of a hand: the sum of the ranks, modulo 10. */
    static int points(byte[] cards) {
        int sum = 0;
        for (byte card : cards) {
            sum += card >> 2;
        }
        return sum % 10;
    }

    /** Ends the round: the highest points among the seats still in win the pot; balances and hands go to all. */
    private void result(Table table) {
        table.playing = false;
        boolean threeCard = THREE_CARD_GAMES.contains(table.game());
        // against the bank in ba cay and bai cao; cao rua's pot goes to the highest hand
        boolean banked = threeCard && !table.game().equals("rua");
        Seat winner = null;
        for (Seat seat : table.seats.values()) {
            if (!seat.folded && (winner == null || points(seat.cards) > points(winner.cards))) {
                winner = seat;
            }
        }
        byte[] ids = ids(table);
        byte[] results = new byte[ids.length];
        byte[] types = new byte[ids.length];
        byte[] counts = new byte[ids.length];
        List<Long> balances = new ArrayList<Long>();
        ByteList cards = new ByteList();
        int i = 0;
        Seat banker = table.seats.get(table.banker);
        for (Seat seat : table.seats.values()) {
            boolean won = banked ? seat != banker && points(seat.cards) > points(banker.cards) : seat == winner;
            if (banked) {
                long stake = seat == banker ? 0 : seat.chips;
                seat.balance += won ? stake : -stake;
                banker.balance -= won ? stake : -stake;
            } else {
                seat.balance += (won ? table.pot : 0) - seat.chips;
            }
            results[i] = (byte) (won || (banked && seat == banker && seat == winner) ? 1 : 0);
            types[i] = (byte) (table.game().equals("lie") ? 4 : 9);
            counts[i] = (byte) seat.cards.length;
            cards.add(seat.cards);
            i++;
        }
        // an accepted challenge goes between its two seats, compared as a bet against the bank (the challenged seat)
        for (int[] challenge : table.accepted) {
            Seat challenger = table.seats.get(challenge[0]);
            Seat challenged = table.seats.get(challenge[1]);
            long stake = points(challenger.cards) > points(challenged.cards) ? challenge[2] : -challenge[2];
            challenger.balance += stake;
            challenged.balance -= stake;
        }
        for (Seat seat : table.seats.values()) {
            balances.add(seat.balance);
            seat.ready = seat.bot;
            if (!seat.bot) {
                server.setUserVariables(seat.player, "coin", Wire.DOUBLE, (double) seat.balance);
            }
        }
        f result = new f();
        result.a("gp", (byte) 2);
        result.a("pl", ids);
        result.a("w", results);
        result.a("wt", (byte) 1);
        result.a("ct", types);
        result.a("nc", counts);
        result.a("c", cards.toArray());
        result.put("ba", Wire.LONG_ARRAY, balances);
        if (threeCard) {
            result.a("ma", false);
        } else if (table.game().equals("pok")) {
            result.a("nfc", new byte[ids.length]);
            result.a("fc", new byte[0]);
        }
        broadcast(table, "cp", result);
        if (banked && winner != null && winner != banker && !winner.bot) {
            table.banker = winner.player.seat;
            broadcast(table, "cma", with("ma", (byte) table.banker));
        }
    }

    /** A growing byte array. */
    static final class ByteList {
        private byte[] bytes = new byte[0];

        void add(byte[] more) {
            byte[] all = Arrays.copyOf(bytes, bytes.length + more.length);
            System.arraycopy(more, 0, all, bytes.length, more.length);
            bytes = all;
        }

        byte[] toArray() {
            return bytes;
        }
    }

    /** A typed object from key, value pairs (byte, int, byte[] values). */
    static f with(Object... keyValues) {
        f object = new f();
        for (int i = 0; i < keyValues.length; i += 2) {
            String key = (String) keyValues[i];
            Object value = keyValues[i + 1];
            if (value instanceof Byte) {
                object.a(key, ((Byte) value).byteValue());
            } else if (value instanceof Integer) {
                object.a(key, ((Integer) value).intValue());
            } else {
                object.a(key, (byte[]) value);
            }
        }
        return object;
    }

    private static void broadcast(Table table, String cmd, b params) {
        for (Seat seat : table.seats.values()) {
            send(seat, cmd, params);
        }
        for (GameServer.Player p : table.room.players) {
            if (p.seat <= 0) {
                p.reply(cmd, params, table.room);
            }
        }
    }

    private static void send(Seat seat, String cmd, b params) {
        if (!seat.bot) {
            seat.player.reply(cmd, params, seat.player.room);
        }
    }
}
