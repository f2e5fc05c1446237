// Stand-in game server (not rebuilt): shared helpers of the extension answerers (one class per service family).
package stubs.server;

import com.e.b.a.a.Wire;
import com.e.b.a.a.b;
import com.e.b.a.a.f;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

abstract class Answers {

    /** Builds a reply object from key, wire type, value triples. */
    static f obj(Object... keyTypeValue) {
        f o = new f();
        for (int i = 0; i < keyTypeValue.length; i += 3) {
            o.put((String) keyTypeValue[i], (Integer) keyTypeValue[i + 1], keyTypeValue[i + 2]);
        }
        return o;
    }

    static <T> List<T> list(T... values) {
        return Arrays.asList(values);
    }

    static String text(b params, String key, String otherwise) {
        return params.b(key) ? params.j(key) : otherwise;
    }

    /** The player's gold (user variable "gold"). */
    static int gold(GameServer.Player player) {
        Object[] v = player.variables.get("gold");
        return v == null ? 0 : (Integer) v[1];
    }

    static void setGold(GameServer server, GameServer.Player player, int gold) {
        server.setUserVariables(player, "gold", Wire.INT, gold);
    }

    /** Per-player state of one family, by player name. */
    static final class State<T> {
        private final Map<String, T> values = new ConcurrentHashMap<String, T>();
        private final java.util.function.Supplier<T> create;

        State(java.util.function.Supplier<T> create) {
            this.create = create;
        }

        T of(String name) {
            return values.computeIfAbsent(name, n -> create.get());
        }
    }
}
