// Stand-in game server (not rebuilt): answers the bank commands (GameMessageHandler, AwardMessageHandler): account,
// transfers between players and their history, withdrawals, rewards, bank levels, the lucky spin and the award list,
// from each player's gold and bank records.
package stubs.server;

import static com.e.b.a.a.Wire.*;

import com.e.b.a.a.c;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class BankAnswers extends Answers {

    static final int MIN_TRANSFER = 1000, MAX_TRANSFER_PER_DAY = 1000000, MAX_WITHDRAW_PER_DAY = 500000;
    static final float TRANSFER_FEE = 0.02f;
    /** Rewards: id, name, gold. */
    static final Object[][] REWARDS = {{1, "Daily bonus", 1000}, {2, "Weekly bonus", 5000}};
    /** Lucky spin prizes: the wheel's prize code (its sector of 100, 500, 1k) and the gold it gives. */
    static final byte[] PRIZE_CODES = {0, 1, 2};
    static final int[] PRIZE_GOLD = {100, 500, 1000};
    static final int PAGE = 10;

    /** A player's bank records: transfers out and in (date, other player, amount, text), withdrawals. */
    static final class Records {
        final List<Object[]> sent = new ArrayList<Object[]>();
        final List<Object[]> received = new ArrayList<Object[]>();
        final List<Object[]> withdrawn = new ArrayList<Object[]>();
        final Set<Integer> claimed = new LinkedHashSet<Integer>();
        boolean spun;
        /** The day's spin: its id and prize (an index of PRIZE_CODES), drawn when the wheel is first asked for. */
        long spinId = -1;
        int prize;

        int today(List<Object[]> records) {
            int sum = 0;
            String day = date().substring(0, 10);
            for (Object[] r : records) {
                sum += ((String) r[0]).startsWith(day) ? (Integer) r[2] : 0;
            }
            return sum;
        }
    }

    final State<Records> records = new State<Records>(Records::new);
    /** Spins handed out so far (the last spin id). */
    long spins;

    private BankAnswers() {
    }

    static String date() {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());
    }

    static BankAnswers register(GameServer server) {
        BankAnswers a = new BankAnswers();
        String gold = "gold";
        server.on("b_ai", (s, from, p, room) -> {
            Records r = a.records.of(from.name);
            int unclaimed = 0, claimed = 0;
            for (Object[] reward : REWARDS) {
                if (r.claimed.contains(reward[0])) {
                    claimed += (Integer) reward[2];
                } else {
                    unclaimed += (Integer) reward[2];
                }
            }
            int rank = 1;
            for (GameServer.Player other : s.players()) {
                rank += gold(other) > gold(from) ? 1 : 0;
            }
            from.reply("b_ai", obj("n", INT, rank, "t", UTF, from.name, "b", INT, gold(from), "rr", INT, claimed,
                    "nrr", INT, unclaimed, "mr", INT, claimed + unclaimed), null);
        });
        server.on("b_td", (s, from, p, room) -> from.reply("b_td", obj("ti", BYTE, p.e("ti"), "tn", UTF, "Level " + p.e("ti"),
                "urd", INT, 0, "mit", INT, MIN_TRANSFER, "mxt", INT, MAX_TRANSFER_PER_DAY, "mxw", INT, MAX_WITHDRAW_PER_DAY,
                "mxdr", INT, MAX_WITHDRAW_PER_DAY, "f", FLOAT, TRANSFER_FEE, "rph", INT, 0, "mrph", INT, 0, "mrpc", INT, 0), null));
        server.on("b_ts", (s, from, p, room) -> from.reply("b_ts", obj("ti", BYTE, (byte) 1, "ulv", SHORT, (short) 1,
                "utc", INT, a.records.of(from.name).today(a.records.of(from.name).sent), "umc", INT, MAX_TRANSFER_PER_DAY,
                "til", BYTE_ARRAY, new byte[] {1}, "tnl", UTF_ARRAY, list("Level 1"), "rlvl", SHORT_ARRAY, list((short) 1),
                "rtcl", INT_ARRAY, list(0), "rmcl", INT_ARRAY, list(MAX_TRANSFER_PER_DAY)), null));
        server.on("b_rl", (s, from, p, room) -> {
            Records r = a.records.of(from.name);
            List<Integer> ids = new ArrayList<Integer>();
            List<String> names = new ArrayList<String>(), values = new ArrayList<String>(), states = new ArrayList<String>();
            byte[] kinds = new byte[REWARDS.length];
            for (Object[] reward : REWARDS) {
                ids.add((Integer) reward[0]);
                names.add((String) reward[1]);
                values.add(String.valueOf(reward[2]));
                states.add(r.claimed.contains(reward[0]) ? "claimed" : "");
            }
            from.reply("b_rl", obj("il", INT_ARRAY, ids, "rtl", BYTE_ARRAY, kinds, "rtil", UTF_ARRAY, names,
                    "rcl", UTF_ARRAY, values, "rtel", UTF_ARRAY, states), null);
        });
        server.on("b_r", (s, from, p, room) -> {
            int id = p.g("i");
            Object[] reward = null;
            for (Object[] r : REWARDS) {
                reward = (Integer) r[0] == id ? r : reward;
            }
            boolean ok = reward != null && a.records.of(from.name).claimed.add(id);
            if (ok) {
                setGold(s, from, gold(from) + (Integer) reward[2]);
            }
            from.reply("b_r", obj("i", INT, id, "su", BOOL, ok, "msg", UTF, ok ? "" : "not available"), null);
        });
        server.on("b_at", (s, from, p, room) -> {
            String to = p.j("un").toLowerCase();
            int amount = p.g(gold);
            Records mine = a.records.of(from.name);
            int cost = amount + (int) (amount * TRANSFER_FEE);
            GameServer.Player target = s.findPlayer(to);
            String error = target == null || to.equals(from.name) ? "unknown or offline player" : amount < MIN_TRANSFER
                    ? "below the minimum" : mine.today(mine.sent) + amount > MAX_TRANSFER_PER_DAY ? "daily limit reached"
                    : cost > gold(from) ? "not enough gold" : null;
            if (error == null) {
                setGold(s, from, gold(from) - cost);
                setGold(s, target, gold(target) + amount);
                mine.sent.add(new Object[] {date(), to, amount, p.j("tr")});
                a.records.of(to).received.add(new Object[] {date(), from.name, amount, p.j("tr")});
            }
            from.reply("b_at", obj("su", BOOL, error == null, "msg", UTF, error == null ? "" : error), null);
        });
        server.on("b_ati", (s, from, p, room) -> from.reply("b_ati", obj("su", BOOL, true,
                "dtt", INT, a.records.of(from.name).today(a.records.of(from.name).sent), "mit", INT, MIN_TRANSFER,
                "mxt", INT, MAX_TRANSFER_PER_DAY, "f", FLOAT, TRANSFER_FEE, "msg", UTF, ""), null));
        server.on("b_ath", (s, from, p, room) -> from.reply("b_ath", history(a.records.of(from.name).sent, p.e("p"), gold), null));
        server.on("b_arh", (s, from, p, room) -> from.reply("b_arh", history(a.records.of(from.name).received, p.e("p"), gold), null));
        server.on("b_athd", (s, from, p, room) -> {
            List<Object[]> sent = a.records.of(from.name).sent;
            int i = p.g("i");
            from.reply("b_athd", obj("i", INT, i, "tr", UTF, i >= 0 && i < sent.size() ? (String) sent.get(i)[3] : ""), null);
        });
        server.on("b_awi", (s, from, p, room) -> from.reply("b_awi", obj("su", BOOL, true,
                "dtw", INT, a.records.of(from.name).today(a.records.of(from.name).withdrawn), "b", INT, gold(from),
                "mxw", INT, MAX_WITHDRAW_PER_DAY, "msg", UTF, ""), null));
        server.on("b_aw", (s, from, p, room) -> {
            int amount = p.g(gold);
            Records mine = a.records.of(from.name);
            String error = amount <= 0 || amount > gold(from) ? "not enough gold"
                    : mine.today(mine.withdrawn) + amount > MAX_WITHDRAW_PER_DAY ? "daily limit reached" : null;
            if (error == null) {
                setGold(s, from, gold(from) - amount);
                mine.withdrawn.add(new Object[] {date(), from.name, amount, ""});
            }
            from.reply("b_aw", obj("su", BOOL, error == null, "msg", UTF, error == null ? "" : error), null);
        });
        server.on("b_awh", (s, from, p, room) -> {
            List<Integer> amounts = new ArrayList<Integer>();
            List<String> dates = new ArrayList<String>();
            for (Object[] r : page(a.records.of(from.name).withdrawn, p.e("p"))) {
                amounts.add((Integer) r[2]);
                dates.add((String) r[0]);
            }
            com.e.b.a.a.f reply = obj("wtl", UTF_ARRAY, dates);
            reply.a(gold, amounts);
            from.reply("b_awh", reply, null);
        });
        // One spin a day per player, its prize drawn in turn from the prize list when the wheel is asked for.
        server.on("lh_i", (s, from, p, room) -> {
            Records mine = a.records.of(from.name);
            synchronized (a) {
                if (mine.spinId < 0) {
                    mine.spinId = ++a.spins;
                    mine.prize = (int) (a.spins - 1) % PRIZE_CODES.length;
                }
            }
            from.reply("lh_i", mine.spun ? obj("il", LONG_ARRAY, list(), "rl", BYTE_ARRAY, new byte[0])
                    : obj("il", LONG_ARRAY, list(mine.spinId), "rl", BYTE_ARRAY, new byte[] {PRIZE_CODES[mine.prize]}), null);
        });
        server.on("lh_s", (s, from, p, room) -> {
            long id = p.h("i");
            Records mine = a.records.of(from.name);
            boolean ok = !mine.spun && id == mine.spinId;
            if (ok) {
                mine.spun = true;
                setGold(s, from, gold(from) + PRIZE_GOLD[mine.prize]);
            }
            from.reply("lh_s", obj("su", BOOL, ok, "i", LONG, id), null);
        });
        server.on("awd_li", (s, from, p, room) -> {
            c types = new c();
            List<Integer> ids = new ArrayList<Integer>(), golds = new ArrayList<Integer>();
            List<String> names = new ArrayList<String>();
            for (Object[] reward : REWARDS) {
                ids.add((Integer) reward[0]);
                names.add((String) reward[1]);
                golds.add((Integer) reward[2]);
            }
            types.add(OBJECT, obj("t", UTF, "gold", "il", INT_ARRAY, ids, "nl", UTF_ARRAY, names, "gl", INT_ARRAY, golds,
                    "iml", UTF_ARRAY, names));
            from.reply("awd_li", obj("p", BOOL, true, "types", ARRAY, types), null);
        });
        return a;
    }

    private static List<Object[]> page(List<Object[]> records, int page) {
        int start = Math.min(records.size(), Math.max(0, page - 1) * PAGE);
        return records.subList(start, Math.min(records.size(), start + PAGE));
    }

    private static com.e.b.a.a.f history(List<Object[]> records, int page, String gold) {
        List<Integer> ids = new ArrayList<Integer>(), amounts = new ArrayList<Integer>();
        List<String> names = new ArrayList<String>(), texts = new ArrayList<String>();
        int i = Math.max(0, page - 1) * PAGE;
        for (Object[] r : page(records, page)) {
            ids.add(i++);
            names.add((String) r[1]);
            amounts.add((Integer) r[2]);
            texts.add(r[0] + " " + r[3]);
        }
        com.e.b.a.a.f reply = obj("il", INT_ARRAY, ids, "unl", UTF_ARRAY, names, "ttl", UTF_ARRAY, texts);
        reply.a(gold, amounts);
        return reply;
    }
}
