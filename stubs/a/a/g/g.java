// Stand-in for the realtime client library's error-message table (obfuscated name a.a.g.g): texts for server error
// codes, with {0}, {1} ... filled from the error's parameters.
package a.a.g;

import java.util.HashMap;
import java.util.Map;

public class g {

    private static final Map<Short, String> MESSAGES = new HashMap<Short, String>();

    public static void a(short code, String message) {
        synchronized (MESSAGES) {
            MESSAGES.put(code, message);
        }
    }

    public static String format(short code, Object[] params) {
        String text;
        synchronized (MESSAGES) {
            text = MESSAGES.get(code);
        }
        if (text == null) {
            text = "Error code " + code;
        }
        for (int i = 0; params != null && i < params.length; i++) {
            text = text.replace("{" + i + "}", String.valueOf(params[i]));
        }
        return text;
    }
}
