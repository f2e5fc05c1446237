// Stand-in for the realtime client library's buddy (obfuscated name a.a.d.a_2): the letter names over the named
// members of the program's app.buddy.Buddy, which extends it.
package a.a.d;

import app.buddy.model.Attribute;

public interface a_2 {

    int getId();

    String getName();

    boolean isOnline();

    boolean isAvailable();

    String getState();

    Attribute getAttribute(String key);

    boolean hasAttribute(String key);

    /** Named aliases the friend screens use. */
    default boolean hasKey(String key) {
        return hasAttribute(key);
    }

    default boolean hasRelation(String key) {
        return hasAttribute(key);
    }

    default a.a.d.c.a_2 getValue(String key) {
        return a(key);
    }

    default a.a.d.c.a_2 getRelation(String key) {
        return a(key);
    }

    default String getStatus() {
        return getState();
    }

    default a.a.d.c.a_2 a(String key) {
        return (a.a.d.c.a_2) getAttribute(key);
    }

    default String b() {
        return getName();
    }

    default boolean c() {
        return isOnline();
    }

    default boolean d() {
        return isAvailable();
    }

    default String e() {
        return getState();
    }
}
