// Stand-in game server (not rebuilt): answers the shop (GameExtensionHandler), task (TeamExtensionHandler), offer wall
// (RenderingModule), card top-up (PlayerControlHandler) and image (ContentHandler) commands from a small catalogue:
// buying and giving take the price from the player's gold (a gift's recipients online get a notice); there are no
// offers, card top-ups are refused (no paid top-up), and gold is exchanged for coin at the listed packs.
package stubs.server;

import static a.a.f.f.ADMIN_MESSAGE;
import static com.e.b.a.a.Wire.*;


import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class ShopAnswers extends Answers {

    /** Shop items: id, category, name, price in gold, level needed, how long it lasts and in what unit. */
    static final Object[][] ITEMS = {
        {1, 1, "Avatar 1", 1000, (short) 1, (short) 30, "DD"}, {2, 1, "Avatar 2", 2000, (short) 2, (short) 30, "DD"},
        {5, 1, "Avatar VIP", 99500, (short) 1, (short) 30, "DD"},
        {3, 2, "Frame 1", 500, (short) 1, (short) 7, "DD"}, {4, 3, "Rose", 100, (short) 1, (short) 0, ""},
        {6, 4, "Rosette 1", 300, (short) 1, (short) 30, "DD"},
    };
    /** The shop's kinds (ids 1 to 4, the store home's buttons), each holding its items directly. */
    static final List<String> CATEGORIES = list("Avatar", "Frame", "Gift", "Rosette");
    /** Every stand-in player is at level 1. */
    static final short LEVEL = 1;

    /** Google Play products of the top-up's shop tab. */
    static final List<String> PLAY_PRODUCTS = list("coin_10k", "coin_50k");
    static final int[] PLAY_COIN = {10000, 50000};
    /** Gold-to-coin exchange packs (ids from 1): the coin each gives for its gold. */
    static final List<Integer> EXCHANGE_COIN = list(10000, 50000), EXCHANGE_GOLD = list(10, 50);
    /** Scratch card providers, by index from 1. */
    static final List<String> CARD_PROVIDERS = list("Viettel", "Mobifone", "Vinaphone");

    /** Tasks: code, title, reward in gold. */
    static final Object[][] TASKS = {{"t1", "Play 5 games", 500}, {"t2", "Win 3 games", 1000}};

    final State<Set<String>> taken = new State<Set<String>>(LinkedHashSet::new);
    /** Play purchases already credited, by payload. */
    final Set<String> payloads = java.util.Collections.synchronizedSet(new LinkedHashSet<String>());

    private ShopAnswers() {
    }

    static ShopAnswers register(GameServer server) {
        ShopAnswers a = new ShopAnswers();
        server.on("gcl", (s, from, p, room) -> {
            List<Integer> ids = new ArrayList<Integer>();
            List<Boolean> hasItems = new ArrayList<Boolean>();
            for (int i = 0; i < CATEGORIES.size(); i++) {
                ids.add(i + 1);
                hasItems.add(true);
            }
            from.reply("gcl", obj("i", BYTE, p.e("i"), "il", INT_ARRAY, ids, "nl", UTF_ARRAY, CATEGORIES, "hil", BOOL_ARRAY, hasItems), null);
        });
        server.on("gil", (s, from, p, room) -> {
            int category = p.g("t");
            List<Integer> ids = new ArrayList<Integer>(), prices = new ArrayList<Integer>(), coins = new ArrayList<Integer>();
            List<String> names = new ArrayList<String>(), icons = new ArrayList<String>();
            List<Boolean> buy = new ArrayList<Boolean>(), locked = new ArrayList<Boolean>();
            List<Short> counts = new ArrayList<Short>(), levels = new ArrayList<Short>();
            for (Object[] item : ITEMS) {
                if ((Integer) item[1] == category || category == 0) {
                    ids.add((Integer) item[0]);
                    names.add((String) item[2]);
                    buy.add(gold(from) >= (Integer) item[3]);
                    locked.add(false);
                    counts.add((short) 1);
                    prices.add((Integer) item[3]);
                    coins.add(0);
                    icons.add("item" + item[0] + ".png");
                    levels.add((Short) item[4] > LEVEL ? (Short) item[4] : (short) 0);
                }
            }
            from.reply("gil", obj("p", BYTE, p.e("p"), "t", INT, category, "il", INT_ARRAY, ids, "nl", UTF_ARRAY, names,
                    "bal", BOOL_ARRAY, buy, "gal", BOOL_ARRAY, locked, "ql", SHORT_ARRAY, counts, "pl", INT_ARRAY, prices,
                    "gl", INT_ARRAY, coins, "icl", UTF_ARRAY, icons, "lul", SHORT_ARRAY, levels, "ugl", UTF_ARRAY, names), null);
        });
        server.on("gid", (s, from, p, room) -> {
            Object[] item = item(p.g("i"));
            from.reply("gid", item == null ? obj() : obj("d", UTF, item[2], "en", SHORT, item[5], "eu", UTF, item[6]), null);
        });
        server.on("bi", (s, from, p, room) -> from.reply("bi", pay(s, from, p.g("i"), p.f("q")), null));
        server.on("gi", (s, from, p, room) -> {
            Collection<String> to = p.p("r");
            boolean known = true;
            for (String name : to) {
                known &= s.hasAccount(name.toLowerCase());
            }
            com.e.b.a.a.f reply = known ? pay(s, from, p.g("i"), (short) (p.f("q") * to.size()))
                    : obj("su", BOOL, false, "i", INT, p.g("i"), "m", UTF, "unknown player");
            from.reply("gi", reply, null);
            // Each recipient online is told of the gift, with the giver's message, as a notice.
            for (String name : to) {
                GameServer.Player target = reply.d("su") ? s.findPlayer(name.toLowerCase()) : null;
                if (target != null) {
                    s.send(target, ADMIN_MESSAGE, obj("m", UTF, from.name + " gave you " + item(p.g("i"))[2] + ": " + p.j("m")));
                }
            }
        });
        server.on("tl", (s, from, p, room) -> {
            Set<String> mine = a.taken.of(from.name);
            List<String> codes = new ArrayList<String>(), titles = new ArrayList<String>(), footers = new ArrayList<String>();
            List<Boolean> done = new ArrayList<Boolean>(), shown = new ArrayList<Boolean>();
            List<Integer> rewards = new ArrayList<Integer>();
            List<Short> sizes = new ArrayList<Short>();
            byte[] kinds = new byte[TASKS.length];
            for (Object[] task : TASKS) {
                codes.add((String) task[0]);
                titles.add((String) task[1]);
                footers.add((String) task[0]);
                done.add(mine.contains(task[0]));
                shown.add(true);
                rewards.add((Integer) task[2]);
                sizes.add((short) 0);
            }
            from.reply("tl", obj("p", BYTE, p.e("p"), "lt", BYTE, p.b("t") ? p.e("t") : (byte) 0, "cl", UTF_ARRAY, codes,
                    "nl", UTF_ARRAY, titles, "il", UTF_ARRAY, footers, "cpl", SHORT_ARRAY, sizes, "el", SHORT_ARRAY, sizes,
                    "sl", BYTE_ARRAY, kinds, "rrl", BOOL_ARRAY, done, "rsl", BOOL_ARRAY, shown, "frl", INT_ARRAY, rewards), null);
        });
        server.on("td", (s, from, p, room) -> {
            Object[] task = task(p.j("tc"));
            from.reply("td", task == null ? obj("gc", UTF, "", "riq", SHORT, (short) 0) : obj("d", UTF, task[1], "et", UTF, task[0],
                    "rc", INT, 1, "rg", INT, task[2], "re", INT, 0, "gc", UTF, "", "riq", SHORT, (short) 0), null);
        });
        server.on("rt", (s, from, p, room) -> {
            // 0 taken, 1 no such task, 5 taken already (the client's codes)
            boolean known = task(p.j("tc")) != null;
            boolean added = known && a.taken.of(from.name).add(p.j("tc"));
            from.reply("rt", obj("tc", UTF, p.j("tc"), "su", BYTE, (byte) (added ? 0 : known ? 5 : 1)), null);
        });
        server.on("cgl", (s, from, p, room) -> from.reply("cgl", obj("il", INT_ARRAY, list()), null));
        server.on("csia", (s, from, p, room) -> from.reply("csia", obj("i", INT, p.g("i"), "su", BOOL, false, "msg", UTF, "no such offer"), null));
        server.on("cuial", (s, from, p, room) -> from.reply("cuial", obj("su", BOOL, true), null));
        // SMS packages: coin, message text, price, short number (the same for every carrier, whatever "telco" says).
        server.on("p_ctl", (s, from, p, room) -> from.reply("p_ctl", obj("s", OBJECT, obj("b", INT_ARRAY, list(10000, 20000, 50000),
                "c", UTF_ARRAY, list("MG NAP " + from.name, "MG NAP " + from.name, "MG NAP " + from.name),
                "m", UTF_ARRAY, list("5.000 VND", "10.000 VND", "15.000 VND"), "s", UTF_ARRAY, list("8598", "8698", "8798")),
                "bk", OBJECT, obj("r", FLOAT, 1f),
                "c", OBJECT, obj("c", UTF_ARRAY, CARD_PROVIDERS, "i", SHORT_ARRAY, list((short) 1, (short) 2, (short) 3),
                "r", FLOAT_ARRAY, list(1f, 1f, 1f)), "bp", OBJECT, obj("il", UTF_ARRAY, PLAY_PRODUCTS,
                "dl", UTF_ARRAY, list("10.000 xu", "50.000 xu"))), null));
        server.on("p_lc", (s, from, p, room) -> from.reply("p_lc", obj("il", BYTE_ARRAY, new byte[] {1, 2},
                "cl", INT_ARRAY, EXCHANGE_COIN, "gl", INT_ARRAY, EXCHANGE_GOLD), null));
        // A gold-to-coin exchange of the listed pack (its id from 1): the pack's gold taken, its coin given.
        server.on("p_bc", (s, from, p, room) -> {
            int k = p.e("i") - 1;
            boolean ok = k >= 0 && k < EXCHANGE_GOLD.size() && EXCHANGE_GOLD.get(k) <= gold(from);
            if (ok) {
                setGold(s, from, gold(from) - EXCHANGE_GOLD.get(k));
                s.setUserVariables(from, "coin", DOUBLE, ((Number) from.variables.get("coin")[1]).doubleValue() + EXCHANGE_COIN.get(k));
            }
            from.reply("p_bc", obj("su", BOOL, ok, "msg", UTF, ok ? "" : "not enough gold"), null);
        });
        // No card provider stands behind the stand-in: a scratch card is checked for its provider and read back, never
        // credited. The answer comes later than the top-up dialog, which closes on sending, as a notice (admin message).
        server.on("p_cc", (s, from, p, room) -> {
            short provider = p.f("i");
            String error = provider < 1 || provider > CARD_PROVIDERS.size() ? "unknown card provider"
                    : "card " + p.j("s") + " (" + CARD_PROVIDERS.get(provider - 1) + ") was not accepted: no card service";
            s.send(from, ADMIN_MESSAGE, obj("m", UTF, error));
        });
        // A Play purchase reported by the client (product ids and their payloads; there is no store to check them
        // against) credits the product's coin once per payload; the reply names the products to consume.
        server.on("usgb", (s, from, p, room) -> {
            List<String> products = (List<String>) p.p("pdl"), payloads = (List<String>) p.p("psl"), consume = new ArrayList<String>();
            double coin = ((Number) from.variables.get("coin")[1]).doubleValue();
            for (int i = 0; i < products.size(); i++) {
                int k = PLAY_PRODUCTS.indexOf(products.get(i));
                if (k >= 0 && a.payloads.add(payloads.get(i))) {
                    coin += PLAY_COIN[k];
                    consume.add(products.get(i));
                }
            }
            s.setUserVariables(from, "coin", DOUBLE, coin);
            from.reply("usgb", obj("il", UTF_ARRAY, consume), null);
        });
        // The stand-in server holds no images: an image request goes unanswered.
        server.on("cim", (s, from, p, room) -> { });
        return a;
    }

    /** Takes price times quantity of item id from the player's gold. */
    private static com.e.b.a.a.f pay(GameServer server, GameServer.Player from, int id, short quantity) {
        Object[] item = item(id);
        int cost = item == null ? 0 : (Integer) item[3] * quantity;
        if (item == null || quantity <= 0 || cost > gold(from)) {
            return obj("su", BOOL, false, "i", INT, id, "m", UTF, item == null ? "no such item" : "not enough gold");
        }
        setGold(server, from, gold(from) - cost);
        return obj("su", BOOL, true, "i", INT, id, "m", UTF, "");
    }

    private static Object[] item(int id) {
        for (Object[] item : ITEMS) {
            if ((Integer) item[0] == id) {
                return item;
            }
        }
        return null;
    }

    private static Object[] task(String code) {
        for (Object[] task : TASKS) {
            if (task[0].equals(code)) {
                return task;
            }
        }
        return null;
    }
}
