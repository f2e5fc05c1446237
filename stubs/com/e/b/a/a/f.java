// Stand-in for the realtime client library's typed object (obfuscated name com.e.b.a.a.f): keys with typed values.
// A getter returns null for an absent key and throws ClassCastException when the key holds another type.
package com.e.b.a.a;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class f implements b {

    final Map<String, Wire.Item> items = new LinkedHashMap<String, Wire.Item>();

    public static b f() {
        return new f();
    }

    /** Reads an object written by {@link #toBinary()}. */
    public static f fromBinary(byte[] data) {
        return Wire.decode(data);
    }

    public byte[] toBinary() {
        return Wire.encode(this);
    }

    /** Puts a value of any wire type (constants of {@link Wire}). */
    public void put(String key, int type, Object value) {
        items.put(key, Wire.item(type, value));
    }

    private Object get(String key, int type) {
        return Wire.get(items.get(key), type, key);
    }

    public boolean b(String key) {
        return items.containsKey(key);
    }

    public Boolean d(String key) {
        return (Boolean) get(key, Wire.BOOL);
    }

    public Byte e(String key) {
        return (Byte) get(key, Wire.BYTE);
    }

    public Short f(String key) {
        return (Short) get(key, Wire.SHORT);
    }

    public Integer g(String key) {
        return (Integer) get(key, Wire.INT);
    }

    public Long h(String key) {
        return (Long) get(key, Wire.LONG);
    }

    public Float i(String key) {
        return (Float) get(key, Wire.FLOAT);
    }

    public String j(String key) {
        return (String) get(key, Wire.UTF);
    }

    @SuppressWarnings("unchecked")
    public Collection<Boolean> k(String key) {
        return (Collection<Boolean>) get(key, Wire.BOOL_ARRAY);
    }

    public byte[] l(String key) {
        return (byte[]) get(key, Wire.BYTE_ARRAY);
    }

    @SuppressWarnings("unchecked")
    public Collection<Short> m(String key) {
        return (Collection<Short>) get(key, Wire.SHORT_ARRAY);
    }

    @SuppressWarnings("unchecked")
    public Collection<Integer> n(String key) {
        return (Collection<Integer>) get(key, Wire.INT_ARRAY);
    }

    @SuppressWarnings("unchecked")
    public Collection<Long> o(String key) {
        return (Collection<Long>) get(key, Wire.LONG_ARRAY);
    }

    @SuppressWarnings("unchecked")
    public Collection<String> p(String key) {
        return (Collection<String>) get(key, Wire.UTF_ARRAY);
    }

    public a_2 q(String key) {
        return (a_2) get(key, Wire.ARRAY);
    }

    public b r(String key) {
        return (b) get(key, Wire.OBJECT);
    }

    @SuppressWarnings("unchecked")
    public Collection<Float> s(String key) {
        return (Collection<Float>) get(key, Wire.FLOAT_ARRAY);
    }

    public void a(String key, boolean value) {
        put(key, Wire.BOOL, value);
    }

    public void a(String key, byte value) {
        put(key, Wire.BYTE, value);
    }

    public void a(String key, short value) {
        put(key, Wire.SHORT, value);
    }

    public void a(String key, int value) {
        put(key, Wire.INT, value);
    }

    public void a(String key, long value) {
        put(key, Wire.LONG, value);
    }

    public void a(String key, String value) {
        put(key, Wire.UTF, value);
    }

    public void a(String key, byte[] value) {
        put(key, Wire.BYTE_ARRAY, value);
    }

    public void a(String key, Collection<Integer> value) {
        put(key, Wire.INT_ARRAY, value);
    }

    public void b(String key, Collection<String> value) {
        put(key, Wire.UTF_ARRAY, value);
    }

    public void a(String key, b value) {
        put(key, Wire.OBJECT, value);
    }

    public void a(String key, a_2 value) {
        put(key, Wire.ARRAY, value);
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder("{");
        for (Map.Entry<String, Wire.Item> e : items.entrySet()) {
            if (s.length() > 1) {
                s.append(", ");
            }
            Object v = e.getValue().value;
            s.append(e.getKey()).append('=').append(v instanceof byte[] ? java.util.Arrays.toString((byte[]) v) : v);
        }
        return s.append('}').toString();
    }
}
