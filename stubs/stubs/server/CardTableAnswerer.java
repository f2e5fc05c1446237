// Stand-in for the game server's card tables (tien len and its variants, sam, phom, mau binh): when the players of a
// room are ready it seats a stand-in opponent that always takes the plainest action (pass; in phom draw and throw the
// drawn card; in sam decline; in mau binh arrange at once), deals hands of the game's size (sam first asks every seat
// to declare, then the declarer leads), relays plays, passes, declarations and melds to the room (a phom take gets the
// last discard), and ends the round when a hand is empty, every phom seat has discarded four times (the fewest cards
// left wins) or the deck is out, or every seat has arranged, the table's bet going from each loser to the winner (in
// the result and in the coin it keeps). No game rules.
package stubs.server;

import com.e.b.a.a.b;
import com.e.b.a.a.f;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class CardTableAnswerer {

    /** Cards per hand of each game code (the room's group). */
    static final Map<String, Integer> HAND_SIZES = new HashMap<String, Integer>();

    static {
        HAND_SIZES.put("tln", 13);
        HAND_SIZES.put("tnm", 13);
        HAND_SIZES.put("tnd", 13);
        HAND_SIZES.put("xam", 10);
        HAND_SIZES.put("pom", 9);
        HAND_SIZES.put("mbh", 13);
    }

    static final byte TURN_TIME = 20;
    /** Discards of each seat in a phom round. */
    static final int PHOM_DISCARDS = 4;

    /** A round in one room: seats in turn order, their hands, the deck left and who has finished. */
    static final class Round {
        final Map<Integer, List<Byte>> hands = new LinkedHashMap<Integer, List<Byte>>();
        final List<Byte> deck = new ArrayList<Byte>();
        final List<Integer> done = new ArrayList<Integer>();
        final List<Integer> ready = new ArrayList<Integer>();
        final List<GameServer.Player> bots = new ArrayList<GameServer.Player>();
        boolean playing;
        /** Sam: the seat that leads the play once every seat has declared, and the one that declared (0: none). */
        int first;
        int declarer;
        /** Phom: discards of each seat, and the last discard (the card a take gets). */
        final Map<Integer, Integer> discards = new HashMap<Integer, Integer>();
        byte lastDiscard = -1;
    }

    private final Map<Integer, Round> rounds = new HashMap<Integer, Round>();
    private int nextBotId = 10000;
    private final Random random;
    private final GameServer server;

    CardTableAnswerer(GameServer server, Random random) {
        this.server = server;
        this.random = random;
    }

    public static void register(GameServer server) {
        register(server, new Random());
    }

    /** Registers the card table commands, dealing from decks shuffled by random. */
    public static void register(GameServer server, Random random) {
        CardTableAnswerer tables = new CardTableAnswerer(server, random);
        server.on("rdy", tables::ready);
        server.on("con", tables::ready);
        server.on("urdy", (s, from, params, room) -> {
            if (from.room != null) {
                tables.round(from.room).ready.remove(Integer.valueOf(from.seat));
            }
            relay("urdy", from, params);
        });
        server.on("pc", tables::play);
        server.on("st", tables::pass);
        server.on("bx", tables::declare);
        server.on("eat", tables::take);
        for (String meld : new String[] {"down", "hc"}) {
            server.on(meld, (s, from, params, room) -> tables.meld(meld, from, params));
        }
        server.on("rc", tables::draw);
        server.on("pu", (s, from, params, room) -> tables.end(from.room, from.seat));
        server.on("done", tables::arranged);
    }

    /** The game code of a room: its group's first three letters. */
    static String game(GameServer.Room room) {
        return room.group.length() >= 3 ? room.group.substring(0, 3) : room.group;
    }

    private Round round(GameServer.Room room) {
        Round round = rounds.get(room.id);
        if (round == null) {
            round = new Round();
            rounds.put(room.id, round);
        }
        return round;
    }

    /** Sends cmd to every player of the room (stand-ins have no connection). */
    static void toRoom(GameServer.Room room, String cmd, b params) {
        for (GameServer.Player p : new ArrayList<GameServer.Player>(room.players)) {
            p.reply(cmd, params, room);
        }
    }

    static f seatParams(int seat) {
        f params = new f();
        params.a("p", (byte) seat);
        return params;
    }

    /** Ready ("rdy", or "con" after a result): echoed; once every seated player is ready the round is dealt. */
    void ready(GameServer server, GameServer.Player from, b params, GameServer.Room room) {
        room = from.room;
        if (room == null || !HAND_SIZES.containsKey(game(room))) {
            return;
        }
        toRoom(room, "rdy", seatParams(from.seat));
        Round round = round(room);
        if (!round.ready.contains(from.seat)) {
            round.ready.add(from.seat);
        }
        if (!round.playing && round.ready.size() + round.bots.size() >= room.seated()) {
            if (round.bots.isEmpty() && room.seated() < 2) {
                GameServer.Player bot = server.new Player(nextBotId++, "may" + nextBotId % 100, from.zone, null);
                bot.variables.put("coin", new Object[] {com.e.b.a.a.Wire.DOUBLE, 100000.0});
                round.bots.add(bot);
                server.join(bot, room, room.password, false);
                toRoom(room, "rdy", seatParams(bot.seat));
            }
            deal(room, round, from.seat);
        }
    }

    private void deal(GameServer.Room room, Round round, int firstSeat) {
        int size = HAND_SIZES.get(game(room));
        round.deck.clear();
        for (int rank = 1; rank <= 13; rank++) {
            for (int suit = 0; suit < 4; suit++) {
                round.deck.add((byte) (rank << 2 | suit));
            }
        }
        Collections.shuffle(round.deck, random);
        round.hands.clear();
        round.done.clear();
        List<GameServer.Player> seated = seated(room);
        byte[] seats = new byte[seated.size()];
        byte[] counts = new byte[seated.size()];
        for (int i = 0; i < seated.size(); i++) {
            // in phom the first to play holds one card more
            int dealt = "pom".equals(game(room)) && seated.get(i).seat == firstSeat ? size + 1 : size;
            List<Byte> hand = new ArrayList<Byte>(round.deck.subList(0, dealt));
            round.deck.subList(0, dealt).clear();
            round.hands.put(seated.get(i).seat, hand);
            seats[i] = (byte) seated.get(i).seat;
            counts[i] = (byte) dealt;
        }
        round.playing = true;
        for (GameServer.Player p : seated) {
            f deal = new f();
            // sam opens with the declaration phase (5), the others with the play (3)
            deal.a("gp", "xam".equals(game(room)) ? (byte) 5 : (byte) 3);
            deal.a("sc", codes(round.hands.get(p.seat)));
            deal.a("pl", seats);
            deal.a("nc", counts);
            deal.a("to", (byte) firstSeat);
            deal.a("tp", TURN_TIME);
            p.reply("cp", deal, room);
        }
        round.first = firstSeat;
        round.discards.clear();
        round.lastDiscard = -1;
        round.declarer = 0;
        if ("xam".equals(game(room))) {
            for (GameServer.Player bot : round.bots) {
                round.done.add(bot.seat);
                f declined = seatParams(bot.seat);
                declined.a("bx", false);
                toRoom(room, "bx", declined);
            }
        }
        if ("mbh".equals(game(room))) {
            for (GameServer.Player bot : round.bots) {
                round.done.add(bot.seat);
                toRoom(room, "done", seatParams(bot.seat));
            }
        }
    }

    static List<GameServer.Player> seated(GameServer.Room room) {
        List<GameServer.Player> seated = new ArrayList<GameServer.Player>();
        for (GameServer.Player p : room.players) {
            if (p.seat > 0) {
                seated.add(p);
            }
        }
        return seated;
    }

    static byte[] codes(List<Byte> cards) {
        byte[] codes = new byte[cards.size()];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = cards.get(i);
        }
        return codes;
    }

    /** The seat after the given one in the room's seat order. */
    static int next(GameServer.Room room, int seat) {
        List<GameServer.Player> seated = seated(room);
        for (int i = 0; i < seated.size(); i++) {
            if (seated.get(i).seat == seat) {
                return seated.get((i + 1) % seated.size()).seat;
            }
        }
        return seat;
    }

    private boolean isBot(Round round, int seat) {
        for (GameServer.Player bot : round.bots) {
            if (bot.seat == seat) {
                return true;
            }
        }
        return false;
    }

    /** "pc": the played cards leave the seat's hand and go to the room with the next turn; an empty hand ends the round. */
    void play(GameServer server, GameServer.Player from, b params, GameServer.Room room) {
        room = from.room;
        Round round = room == null ? null : rounds.get(room.id);
        if (round == null || !round.playing || !params.b("c")) {
            return;
        }
        byte[] cards = params.l("c");
        List<Byte> hand = round.hands.get(from.seat);
        for (byte card : cards) {
            hand.remove(Byte.valueOf(card));
        }
        f played = seatParams(from.seat);
        played.a("c", cards);
        int next = next(room, from.seat);
        played.a("to", (byte) next);
        toRoom(room, "pc", played);
        if (hand.isEmpty() && !"pom".equals(game(room))) {
            end(room, from.seat);
        } else if (!"pom".equals(game(room)) || !discarded(room, round, from.seat, cards[0])) {
            opponentsTurn(room, round, next);
        }
    }

    /** "st": the pass goes to the room with the next turn. */
    void pass(GameServer server, GameServer.Player from, b params, GameServer.Room room) {
        room = from.room;
        Round round = room == null ? null : rounds.get(room.id);
        if (round == null || !round.playing) {
            return;
        }
        int next = next(room, from.seat);
        f passed = seatParams(from.seat);
        passed.a("to", (byte) next);
        toRoom(room, "st", passed);
        opponentsTurn(room, round, next);
    }

    /** Stand-in seats pass (in phom: draw and throw the drawn card) until a player's turn comes. */
    private void opponentsTurn(GameServer.Room room, Round round, int seat) {
        while (round.playing && isBot(round, seat)) {
            int next = next(room, seat);
            if ("pom".equals(game(room))) {
                if (round.deck.isEmpty()) {
                    end(room, 0);
                    return;
                }
                byte card = round.deck.remove(0);
                toRoom(room, "rc", seatParams(seat));
                f thrown = seatParams(seat);
                thrown.a("c", new byte[] {card});
                thrown.a("to", (byte) next);
                toRoom(room, "pc", thrown);
                if (discarded(room, round, seat, card)) {
                    return;
                }
            } else {
                f passed = seatParams(seat);
                passed.a("to", (byte) next);
                toRoom(room, "st", passed);
            }
            seat = next;
        }
    }

    /** Counts a phom discard; once every seat has made its discards the round ends (true). */
    private boolean discarded(GameServer.Room room, Round round, int seat, byte card) {
        round.lastDiscard = card;
        Integer count = round.discards.get(seat);
        round.discards.put(seat, count == null ? 1 : count + 1);
        for (GameServer.Player p : seated(room)) {
            if (round.discards.get(p.seat) == null || round.discards.get(p.seat) < PHOM_DISCARDS) {
                return false;
            }
        }
        int winner = 0;
        for (Map.Entry<Integer, List<Byte>> hand : round.hands.entrySet()) {
            if (winner == 0 || hand.getValue().size() < round.hands.get(winner).size()) {
                winner = hand.getKey();
            }
        }
        end(room, winner);
        return true;
    }

    /** Phom's "eat": the last discard goes to the taker's hand; the room learns the card ("c"). */
    void take(GameServer server, GameServer.Player from, b params, GameServer.Room room) {
        room = from.room;
        Round round = room == null ? null : rounds.get(room.id);
        if (round == null || !round.playing || round.lastDiscard < 0) {
            return;
        }
        round.hands.get(from.seat).add(round.lastDiscard);
        params.a("c", round.lastDiscard);
        round.lastDiscard = -1;
        relay("eat", from, params);
    }

    /** Phom's "down" (cards "c") and "hc" (cards "jc"): the cards leave the hand; relayed as they came. */
    void meld(String cmd, GameServer.Player from, b params) {
        Round round = from.room == null ? null : rounds.get(from.room.id);
        if (round == null || !round.playing) {
            return;
        }
        for (byte card : params.l("down".equals(cmd) ? "c" : "jc")) {
            round.hands.get(from.seat).remove(Byte.valueOf(card));
        }
        relay(cmd, from, params);
    }

    /** Phom's "rc": the top of the deck goes to the drawer's hand; the room learns that the seat drew. */
    void draw(GameServer server, GameServer.Player from, b params, GameServer.Room room) {
        room = from.room;
        Round round = room == null ? null : rounds.get(room.id);
        if (round == null || !round.playing) {
            return;
        }
        if (round.deck.isEmpty()) {
            end(room, 0);
            return;
        }
        byte card = round.deck.remove(0);
        round.hands.get(from.seat).add(card);
        for (GameServer.Player p : new ArrayList<GameServer.Player>(room.players)) {
            f drawn = seatParams(from.seat);
            if (p == from) {
                drawn.a("c", card);
            }
            p.reply("rc", drawn, room);
        }
    }

    /** Declarations and melds go to the room as they came, with the seat. */
    static void relay(String cmd, GameServer.Player from, b params) {
        if (from.room != null) {
            params.a("p", (byte) from.seat);
            toRoom(from.room, cmd, params);
        }
    }

    /** Sam's "bx" (declare or decline): relayed; once every seat has answered the play starts, led by the declarer. */
    void declare(GameServer server, GameServer.Player from, b params, GameServer.Room room) {
        room = from.room;
        Round round = room == null ? null : rounds.get(room.id);
        if (round == null || !round.playing || round.done.contains(from.seat)) {
            return;
        }
        relay("bx", from, params);
        round.done.add(from.seat);
        if (params.d("bx")) {
            round.declarer = from.seat;
        }
        if (round.done.size() >= seated(room).size()) {
            round.done.clear();
            f play = new f();
            play.a("gp", (byte) 3);
            play.a("to", (byte) (round.declarer > 0 ? round.declarer : round.first));
            play.a("tp", TURN_TIME);
            if (round.declarer > 0) {
                play.a("px", (byte) round.declarer);
            }
            toRoom(room, "cp", play);
            opponentsTurn(room, round, round.declarer > 0 ? round.declarer : round.first);
        }
    }

    /** Mau binh's "done": the seat's hand as arranged ("c"); with every seat arranged the round ends. */
    void arranged(GameServer server, GameServer.Player from, b params, GameServer.Room room) {
        room = from.room;
        Round round = room == null ? null : rounds.get(room.id);
        if (round == null || !round.playing) {
            return;
        }
        round.done.add(from.seat);
        // the result shows the hand as the seat arranged it
        List<Byte> arranged = new ArrayList<Byte>();
        for (byte code : params.l("c")) {
            arranged.add(code);
        }
        round.hands.put(from.seat, arranged);
        toRoom(room, "done", seatParams(from.seat));
        if (round.done.size() >= seated(room).size()) {
            end(room, from.seat);
        }
    }

    /**
     * The result: the winner first, the others after it, every hand shown ("c" with "nc"); the table's bet goes from each
     * loser to the winner (none without a winner), in the balances "ba" and the players' coin.
     */
    void end(GameServer.Room room, int winner) {
        Round round = room == null ? null : rounds.get(room.id);
        if (round == null || !round.playing) {
            return;
        }
        round.playing = false;
        round.ready.clear();
        List<GameServer.Player> seated = seated(room);
        byte[] seats = new byte[seated.size()];
        byte[] results = new byte[seated.size()];
        byte[] counts = new byte[seated.size()];
        List<Byte> shown = new ArrayList<Byte>();
        List<Long> balances = new ArrayList<Long>();
        List<Short> bets = new ArrayList<Short>();
        byte place = 2;
        for (int i = 0; i < seated.size(); i++) {
            int seat = seated.get(i).seat;
            seats[i] = (byte) seat;
            results[i] = seat == winner ? 1 : place++;
            bets.add((short) (winner == 0 ? 0 : seat == winner ? seated.size() - 1 : -1));
            long balance = ((Number) seated.get(i).variables.get("coin")[1]).longValue()
                    + bets.get(i) * (Integer) room.variables.get("b")[1];
            balances.add(balance);
            server.setUserVariables(seated.get(i), "coin", com.e.b.a.a.Wire.DOUBLE, (double) balance);
            List<Byte> hand = round.hands.get(seat);
            counts[i] = (byte) (hand == null ? 0 : hand.size());
            if (hand != null) {
                shown.addAll(hand);
            }
        }
        f result = new f();
        result.a("gp", (byte) 2);
        result.a("pl", seats);
        result.a("w", results);
        result.a("wt", (byte) 0);
        result.a("c", codes(shown));
        result.a("nc", counts);
        result.put("ba", com.e.b.a.a.Wire.LONG_ARRAY, balances);
        if ("mbh".equals(game(room))) {
            // mau binh's per-seat results: no row types, no row scores, a total of the bets won or lost
            result.a("nct", new byte[seated.size()]);
            result.a("nwcl", new byte[seated.size()]);
            result.put("wc", com.e.b.a.a.Wire.SHORT_ARRAY, bets);
        }
        toRoom(room, "cp", result);
    }
}
