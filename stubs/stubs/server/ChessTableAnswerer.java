// Part of the stand-in game server: the xiangqi tables (group "ctg", and "cup" with the pieces face down) and the
// bau cua tables ("tcc"). It has no engine: xiangqi moves are relayed between the two seats (the other seat is a second
// client, or a stand-in opponent when the player is alone: always ready, it accepts a draw and answers each move with a
// soldier one step ahead, surrendering when no soldier can step), with the face-down pieces' hidden kinds told on their
// first move, and the game ends on a surrender, an accepted draw or a captured general, the table's bet going from the
// loser to the winner (in the result and in the coin it keeps). Bau cua takes the packed bet, rolls three dice and pays
// out.
package stubs.server;

import com.e.b.a.a.Wire;
import com.e.b.a.a.b;
import com.e.b.a.a.f;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class ChessTableAnswerer {

    /** Kinds as the client numbers them. */
    static final byte GENERAL = 6, SOLDIER = 5;
    /** Side 0's opening (row, column, kind); side 1 stands mirrored on rows 9-5. */
    static final byte[][] OPENING = {
            {0, 0, 2}, {0, 1, 4}, {0, 2, 1}, {0, 3, 0}, {0, 4, 6}, {0, 5, 0}, {0, 6, 1}, {0, 7, 4}, {0, 8, 2},
            {2, 1, 3}, {2, 7, 3}, {3, 0, 5}, {3, 2, 5}, {3, 4, 5}, {3, 6, 5}, {3, 8, 5}};

    /** One table's game: kind and seat on each cell (row << 4 | column), hidden kinds of face-down pieces. */
    static final class Game {
        final Map<Integer, Boolean> ready = new HashMap<Integer, Boolean>();
        final Map<Integer, Byte> kind = new HashMap<Integer, Byte>();
        final Map<Integer, Integer> seat = new HashMap<Integer, Integer>();
        final Map<Integer, Byte> hidden = new HashMap<Integer, Byte>();
        int[] seats;
        int turn;
        boolean playing;
        /** The stand-in opponent's seat (0: none). */
        int bot;
    }

    private final Map<Integer, Game> games = new HashMap<Integer, Game>();
    private final Random random;
    private int nextBotId = 30000;
    private GameServer server;

    public ChessTableAnswerer(Random random) {
        this.random = random;
    }

    /** Answers its tables' commands; a command of another table goes to the answerer registered before. */
    public void register(GameServer server) {
        this.server = server;
        own(server, "rdy", (s, from, params, room) -> ready(s, room, from, true));
        own(server, "urdy", (s, from, params, room) -> ready(s, room, from, false));
        own(server, "con", (s, from, params, room) -> {
            game(room).ready.remove(from.seat);
            f waiting = new f();
            waiting.a("gp", (byte) 1);
            from.reply("cp", waiting, room);
        });
        own(server, "pc", (s, from, params, room) -> move(room, from.seat, params.e("f"), params.e("t")));
        own(server, "xt", (s, from, params, room) -> end(room, other(game(room), from.seat), from.seat));
        own(server, "ch", (s, from, params, room) -> {
            if (game(room).bot > 0) {
                end(room, 0, 0); // the stand-in opponent accepts a draw
            } else {
                toOther(room, from, "ch", seatParams(from.seat));
            }
        });
        own(server, "rch", (s, from, params, room) -> {
            if (params.d("a")) {
                end(room, 0, 0);
            } else {
                toOther(room, from, "rch", seatParams(from.seat));
            }
        });
        own(server, "bet", (s, from, params, room) -> bet(s, room, from, params.l("b")));
    }

    private static void own(GameServer server, String cmd, GameServer.Answerer mine) {
        GameServer.Answerer others = server.answerer(cmd);
        server.on(cmd, (s, from, params, room) -> {
            if (room != null && (chess(room) || room.group.startsWith("tcc"))) {
                mine.answer(s, from, params, room);
            } else if (others != null) {
                others.answer(s, from, params, room);
            }
        });
    }

    private synchronized Game game(GameServer.Room room) {
        Game g = games.get(room.id);
        if (g == null) {
            g = new Game();
            games.put(room.id, g);
        }
        return g;
    }

    private static boolean chess(GameServer.Room room) {
        return room.group.startsWith("ctg") || room.group.startsWith("cup");
    }

    private static f seatParams(int seat) {
        f p = new f();
        p.a("p", (byte) seat);
        return p;
    }

    private static void toRoom(GameServer.Room room, String cmd, b params) {
        for (GameServer.Player p : room.players) {
            p.reply(cmd, params, room);
        }
    }

    private static void toOther(GameServer.Room room, GameServer.Player from, String cmd, b params) {
        for (GameServer.Player p : room.players) {
            if (p != from && p.seat > 0) {
                p.reply(cmd, params, room);
            }
        }
    }

    private static int other(Game g, int seat) {
        return g.seats == null ? 0 : g.seats[0] == seat ? g.seats[1] : g.seats[0];
    }

    /**
     * Ready/unready for every table; a xiangqi table starts when its two seats are ready (a player alone gets a stand-in
     * opponent, always ready), bau cua when one is.
     */
    private synchronized void ready(GameServer server, GameServer.Room room, GameServer.Player from, boolean ready) {
        Game g = game(room);
        g.ready.put(from.seat, ready);
        toRoom(room, ready ? "rdy" : "urdy", seatParams(from.seat));
        if (!ready || g.playing) {
            return;
        }
        if (chess(room)) {
            if (g.bot == 0 && room.seated() == 1) {
                GameServer.Player bot = server.new Player(nextBotId++, "may" + nextBotId % 100, from.zone, null);
                bot.variables.put("coin", new Object[] {Wire.DOUBLE, 100000.0});
                server.join(bot, room, room.password, false);
                g.bot = bot.seat;
            }
            if (g.bot > 0) {
                g.ready.put(g.bot, true);
                toRoom(room, "rdy", seatParams(g.bot));
            }
            List<Integer> seats = new ArrayList<Integer>();
            for (GameServer.Player p : room.players) {
                if (p.seat > 0 && Boolean.TRUE.equals(g.ready.get(p.seat))) {
                    seats.add(p.seat);
                }
            }
            if (seats.size() == 2) {
                Collections.sort(seats);
                start(room, g, seats.get(0), seats.get(1));
            }
        } else if (room.group.startsWith("tcc")) {
            g.playing = true;
            f bets = new f();
            bets.a("gp", (byte) 5);
            toRoom(room, "cp", bets);
        }
    }

    /** Sets the pieces (seat 1's side on rows 0-4) and tells the position, the first turn and the clocks. */
    private void start(GameServer.Room room, Game g, int first, int second) {
        boolean faceDown = room.group.startsWith("cup");
        g.seats = new int[] {first, second};
        g.turn = first;
        g.playing = true;
        g.kind.clear();
        g.seat.clear();
        g.hidden.clear();
        byte[] r = new byte[32], p = new byte[32], fl = new byte[32];
        for (int side = 0; side < 2; side++) {
            List<Byte> kinds = new ArrayList<Byte>();
            for (byte[] o : OPENING) {
                if (o[2] != GENERAL) {
                    kinds.add(o[2]);
                }
            }
            Collections.shuffle(kinds, random);
            for (int i = 0; i < 16; i++) {
                byte[] o = OPENING[i];
                int cell = side == 0 ? o[0] << 4 | o[1] : (9 - o[0]) << 4 | (8 - o[1]);
                g.kind.put(cell, o[2]);
                g.seat.put(cell, g.seats[side]);
                boolean down = faceDown && o[2] != GENERAL;
                if (down) {
                    g.hidden.put(cell, kinds.remove(0));
                }
                r[side * 16 + i] = o[2];
                p[side * 16 + i] = (byte) cell;
                fl[side * 16 + i] = (byte) (down ? 0 : 1);
            }
        }
        f start = new f();
        start.a("gp", (byte) 3);
        start.a("to", (byte) first);
        start.a("pl", new byte[] {(byte) first, (byte) second});
        start.a("s", new byte[] {16, 16});
        start.a("c", new byte[] {0, 1});
        start.a("r", r);
        start.a("p", p);
        start.a("f", fl);
        start.a("rt", (short) 600);
        // surrender and draw offers are open from the first move
        start.a("xt", true);
        toRoom(room, "cp", start);
        botMove(room, g);
    }

    /** Relays the turn's move to both seats, telling a face-down piece's kind; a taken general ends the game. */
    private synchronized void move(GameServer.Room room, int from, byte fromCell, byte toCell) {
        Game g = game(room);
        Integer owner = g.seat.get((int) fromCell);
        if (!g.playing || from != g.turn || owner == null || owner != from) {
            return;
        }
        f m = seatParams(from);
        m.a("f", fromCell);
        m.a("t", toCell);
        Byte revealed = g.hidden.remove((int) fromCell);
        if (revealed != null) {
            g.kind.put((int) fromCell, revealed);
            m.a("nv", revealed);
        }
        Byte taken = g.kind.remove((int) toCell);
        g.seat.remove((int) toCell);
        Byte takenHidden = g.hidden.remove((int) toCell);
        if (takenHidden != null) {
            m.a("ev", takenHidden);
        }
        g.kind.put((int) toCell, g.kind.remove((int) fromCell));
        g.seat.put((int) toCell, g.seat.remove((int) fromCell));
        g.turn = other(g, from);
        m.a("to", (byte) g.turn);
        toRoom(room, "pc", m);
        if (taken != null && taken == GENERAL) {
            end(room, from, g.turn);
        }
        botMove(room, g);
    }

    /**
     * The stand-in opponent's turn: a soldier one step ahead (the first side moves up the rows) onto a square not its own;
     * with no such soldier it surrenders.
     */
    private void botMove(GameServer.Room room, Game g) {
        if (!g.playing || g.turn != g.bot) {
            return;
        }
        int ahead = g.seats[0] == g.bot ? 16 : -16;
        for (Map.Entry<Integer, Integer> piece : g.seat.entrySet()) {
            int cell = piece.getKey(), to = cell + ahead;
            if (piece.getValue() == g.bot && g.kind.get(cell) == SOLDIER && to >= 0 && to >> 4 <= 9
                    && !Integer.valueOf(g.bot).equals(g.seat.get(to))) {
                move(room, g.bot, (byte) cell, (byte) to);
                return;
            }
        }
        end(room, other(g, g.bot), g.bot);
    }

    /**
     * Ends the round: the winner's result 1, the loser's 0, both 2 on a draw (winner 0); the table's bet goes from the
     * loser to the winner, in the balances "ba" and the players' coin.
     */
    private synchronized void end(GameServer.Room room, int winner, int loser) {
        Game g = game(room);
        if (!g.playing || g.seats == null) {
            return;
        }
        g.playing = false;
        g.ready.clear();
        f result = new f();
        result.a("gp", (byte) 2);
        result.a("pl", new byte[] {(byte) g.seats[0], (byte) g.seats[1]});
        result.a("w", new byte[] {result(winner, g.seats[0]), result(winner, g.seats[1])});
        List<Long> balances = new ArrayList<Long>();
        for (int seat : g.seats) {
            long balance = 0; // a seat whose player has left
            for (GameServer.Player p : room.players) {
                if (p.seat == seat) {
                    balance = ((Number) p.variables.get("coin")[1]).longValue()
                            + (winner == 0 ? 0 : seat == winner ? 1 : -1) * (Integer) room.variables.get("b")[1];
                    server.setUserVariables(p, "coin", Wire.DOUBLE, (double) balance);
                }
            }
            balances.add(balance);
        }
        result.put("ba", Wire.LONG_ARRAY, balances);
        toRoom(room, "cp", result);
    }

    private static byte result(int winner, int seat) {
        return (byte) (winner == 0 ? 2 : winner == seat ? 1 : 0);
    }

    /**
     * Packed bet: one byte per item, item index high nibble, units low nibble; a unit is the table's bet. Over the
     * balance the bet is refused with a message; otherwise three dice are rolled and each item pays its stake once per
     * die showing it, or loses the stake.
     */
    private synchronized void bet(GameServer server, GameServer.Room room, GameServer.Player from, byte[] packed) {
        Game g = game(room);
        int unit = (Integer) room.variables.get("b")[1];
        long coin = ((Number) from.variables.get("coin")[1]).longValue();
        int stake = 0;
        for (byte x : packed) {
            stake += (x & 0xf) * unit;
        }
        if (!g.playing || stake > coin) {
            f refused = new f();
            refused.a("t", (byte) 0);
            refused.b("ml", Arrays.asList("Not enough money for this bet"));
            from.reply("smsg", refused, null);
            return;
        }
        f placed = seatParams(from.seat);
        placed.a("b", packed);
        toRoom(room, "bet", placed);
        byte[] dice = {(byte) random.nextInt(6), (byte) random.nextInt(6), (byte) random.nextInt(6)};
        f roll = new f();
        roll.a("gp", (byte) 6);
        roll.a("s", dice);
        toRoom(room, "cp", roll);
        int won = 0;
        for (byte x : packed) {
            int hits = 0;
            for (byte d : dice) {
                hits += d == x >> 4 ? 1 : 0;
            }
            won += hits > 0 ? hits * (x & 0xf) * unit : -(x & 0xf) * unit;
        }
        server.setUserVariables(from, "coin", Wire.DOUBLE, (double) (coin + won));
        g.playing = false;
        g.ready.clear();
        f result = new f();
        result.a("gp", (byte) 2);
        result.a("s", dice);
        result.a("pl", new byte[] {(byte) from.seat});
        result.a("w", new byte[] {(byte) (won > 0 ? 1 : won == 0 ? 2 : 0)});
        result.put("ba", Wire.LONG_ARRAY, Arrays.asList(coin + won));
        toRoom(room, "cp", result);
    }
}
