// Stand-in for the realtime client library's event (obfuscated name a.a.c.a_2): a type and its parameters.
package a.a.c;

import java.util.HashMap;
import java.util.Map;

public class a_2 {

    private final String type;
    private final Map<String, Object> params;

    public a_2(String type, Map<String, Object> params) {
        this.type = type;
        this.params = params == null ? new HashMap<String, Object>() : params;
    }

    public String a() {
        return type;
    }

    public Map<String, Object> c() {
        return params;
    }

    @Override
    public String toString() {
        return type + params;
    }
}
