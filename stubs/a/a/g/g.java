// Stand-in for the realtime client library's error-message table (obfuscated name a.a.g.g): texts for server error
// codes, String.format templates filled with the error's parameters.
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
            return "Error code " + code;
        }
        try {
            return String.format(text, params);
        } catch (RuntimeException e) {
            return text;
        }
    }
}
