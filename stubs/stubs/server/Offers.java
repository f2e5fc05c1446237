// Stand-in for the game server's offer wall (part of the game server, not rebuilt): answers the offer
// list (cgl), the report of apps found installed (cuial) and offer state reports (csia: requested, then
// installed, which credits the offer's coin to the player's coin balance), with each player's offer states, from a small data file
// (offers.txt: id coin package sponsor name).
package stubs.server;

import com.e.b.a.a.Wire;
import com.e.b.a.a.b;
import com.e.b.a.a.f;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Offers {

    /** Offer states, as the client's offer model numbers them. */
    public static final byte NEW = 1, REQUESTED = 2, INSTALLED = 4, ALREADY_INSTALLED = 5;

    private final Map<Integer, String[]> offers = new LinkedHashMap<Integer, String[]>();
    private final Map<String, Map<Integer, Byte>> states = new ConcurrentHashMap<String, Map<Integer, Byte>>();

    public Offers(InputStream data) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(data, StandardCharsets.UTF_8));
        for (String line; (line = reader.readLine()) != null; ) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                String[] offer = line.trim().split("\\s+", 5);
                offers.put(Integer.parseInt(offer[0]), offer);
            }
        }
    }

    /** Registers the answerers of cgl, cuial and csia with the server. */
    public void register(GameServer server) {
        server.on("cgl", (s, from, params, room) -> from.reply("cgl", list(from.name), null));
        server.on("cuial", (s, from, params, room) -> {
            Map<Integer, Byte> mine = states(from.name);
            for (Integer id : params.n("il")) {
                if (offers.containsKey(id) && mine.get(id) == NEW) {
                    mine.put(id, ALREADY_INSTALLED);
                }
            }
            f reply = new f();
            reply.a("su", true);
            from.reply("cuial", reply, null);
        });
        server.on("csia", (s, from, params, room) -> {
            b reply = report(from.name, params.g("i"), params.e("s"));
            if (reply.b("ri")) {
                s.setUserVariables(from, "coin", Wire.DOUBLE, (Double) from.variables.get("coin")[1] + reply.g("ri"));
            }
            from.reply("csia", reply, null);
        });
    }

    private synchronized Map<Integer, Byte> states(String player) {
        Map<Integer, Byte> mine = states.get(player);
        if (mine == null) {
            mine = new ConcurrentHashMap<Integer, Byte>();
            for (Integer id : offers.keySet()) {
                mine.put(id, NEW);
            }
            states.put(player, mine);
        }
        return mine;
    }

    /** The offers not yet done, as parallel lists. */
    private b list(String player) {
        Map<Integer, Byte> mine = states(player);
        List<Integer> ids = new ArrayList<Integer>(), coins = new ArrayList<Integer>(), codes = new ArrayList<Integer>();
        List<String> names = new ArrayList<String>(), descriptions = new ArrayList<String>(), icons = new ArrayList<String>(),
                packages = new ArrayList<String>(), links = new ArrayList<String>(), sponsors = new ArrayList<String>();
        List<Byte> kinds = new ArrayList<Byte>();
        for (String[] offer : offers.values()) {
            int id = Integer.parseInt(offer[0]);
            if (mine.get(id) == ALREADY_INSTALLED) {
                continue;
            }
            ids.add(id);
            coins.add(Integer.parseInt(offer[1]));
            codes.add(id);
            names.add(offer[4]);
            descriptions.add("Install " + offer[4] + " to get " + offer[1] + " coins");
            icons.add("");
            packages.add(offer[2]);
            links.add("market://details?id=" + offer[2]);
            sponsors.add(offer[3]);
            kinds.add(mine.get(id));
        }
        byte[] sl = new byte[kinds.size()];
        for (int i = 0; i < sl.length; i++) {
            sl[i] = kinds.get(i);
        }
        f reply = new f();
        reply.a("il", ids);
        reply.a("cl", coins);
        reply.a("ril", codes);
        reply.b("nl", names);
        reply.b("dl", descriptions);
        reply.b("iml", icons);
        reply.b("idl", packages);
        reply.b("adll", links);
        reply.a("sl", sl);
        reply.b("spl", sponsors);
        return reply;
    }

    /** A new offer may be requested, a requested one reported installed (ri: the coin credited). */
    private b report(String player, int id, byte state) {
        Map<Integer, Byte> mine = states(player);
        Byte now = mine.get(id);
        f reply = new f();
        reply.a("i", id);
        boolean ok = now != null && (now == NEW && state == REQUESTED || now == REQUESTED && state == INSTALLED);
        reply.a("su", ok);
        reply.a("msg", ok ? "" : now == null ? "Offer not found" : now == INSTALLED ? "Offer already received" : "Offer not available");
        if (ok) {
            mine.put(id, state);
            if (state == INSTALLED) {
                reply.a("ri", Integer.parseInt(offers.get(id)[1]));
            }
        }
        return reply;
    }
}
