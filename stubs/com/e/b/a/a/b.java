// Stand-in for the realtime client library's typed object interface (obfuscated name com.e.b.a.a.b).
// Letter members as the program calls them; the named ones are the aliases the table code uses.
package com.e.b.a.a;

import java.util.Collection;

public interface b {

    boolean b(String key);

    Boolean d(String key);

    Byte e(String key);

    Short f(String key);

    Integer g(String key);

    Long h(String key);

    Float i(String key);

    String j(String key);

    Collection<Boolean> k(String key);

    byte[] l(String key);

    Collection<Short> m(String key);

    Collection<Integer> n(String key);

    Collection<Long> o(String key);

    Collection<String> p(String key);

    a_2 q(String key);

    b r(String key);

    Collection<Float> s(String key);

    void a(String key, boolean value);

    void a(String key, byte value);

    void a(String key, short value);

    void a(String key, int value);

    void a(String key, long value);

    void a(String key, String value);

    void a(String key, byte[] value);

    void a(String key, Collection<Integer> value);

    void b(String key, Collection<String> value);

    default byte[] getByteArray(String key) {
        return l(key);
    }

    default byte[] getBytes(String key) {
        return l(key);
    }

    default Byte getByte(String key) {
        return e(key);
    }

    default Boolean getBool(String key) {
        return d(key);
    }

    default Collection<Boolean> getBoolArray(String key) {
        return k(key);
    }

    default Collection<Integer> getIntArray(String key) {
        return n(key);
    }
}
