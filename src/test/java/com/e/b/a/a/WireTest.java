/*
 * Each test builds values with f and c, sends them through toBinary and fromBinary, and checks
 * what the getters return. The round trip uses one value for each scalar, array and nested type.
 * The second test checks that a getter refuses a value stored under another wire type, and how
 * absent keys, null strings and a packet not starting with an object are handled.
 */
package com.e.b.a.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The typed object's binary round trip and its type rules. */
public class WireTest {

    @Test
    public void roundTripKeepsEveryValueAndType() {
        f o = new f();
        o.a("bool", true);
        o.a("byte", (byte) -3);
        o.a("short", (short) 300);
        o.a("int", 70000);
        o.a("long", 1L << 40);
        o.a("utf", "xin chào");
        o.a("bytes", new byte[] {1, 2, 3});
        o.a("ints", Arrays.asList(1, 2, 3));
        o.b("utfs", Arrays.asList("a", "b"));
        // These types have no dedicated setter in this test and are passed explicitly as Wire
        // constants through put.
        o.put("shorts", Wire.SHORT_ARRAY, Arrays.asList((short) 4, (short) 5));
        o.put("longs", Wire.LONG_ARRAY, Arrays.asList(6L));
        o.put("bools", Wire.BOOL_ARRAY, Arrays.asList(true, false));
        o.put("floats", Wire.FLOAT_ARRAY, Arrays.asList(1.5f));
        o.put("float", Wire.FLOAT, 2.5f);
        f inner = new f();
        inner.a("lv", (short) 7);
        o.a("obj", inner);
        // Puts mixed element types and a nested c in one array; the test expects all four back,
        // read by index in insertion order.
        c arr = new c();
        arr.b(9);
        arr.a("name");
        arr.a((short) 2);
        arr.a(new c().add(Wire.BOOL, true));
        o.a("arr", arr);

        f back = f.fromBinary(o.toBinary());
        assertTrue(back.d("bool"));
        assertEquals(-3, (byte) back.e("byte"));
        assertEquals(300, (short) back.f("short"));
        assertEquals(70000, (int) back.g("int"));
        assertEquals(1L << 40, (long) back.h("long"));
        // A delta of 0 is enough because 2.5f is exact in binary floating point.
        assertEquals(2.5f, back.i("float"), 0);
        assertEquals("xin chào", back.j("utf"));
        assertArrayEquals(new byte[] {1, 2, 3}, back.l("bytes"));
        assertEquals(Arrays.asList(1, 2, 3), (List<Integer>) back.n("ints"));
        assertEquals(Arrays.asList("a", "b"), (List<String>) back.p("utfs"));
        assertEquals(Arrays.asList((short) 4, (short) 5), (List<Short>) back.m("shorts"));
        assertEquals(Arrays.asList(6L), (List<Long>) back.o("longs"));
        assertEquals(Arrays.asList(true, false), (List<Boolean>) back.k("bools"));
        assertEquals(Arrays.asList(1.5f), (List<Float>) back.s("floats"));
        assertEquals(7, (short) ((f) back.r("obj")).f("lv"));
        a_2 a = back.q("arr");
        assertEquals(4, a.b());
        assertEquals(9, (int) ((c) a).getInt(0));
        assertEquals("name", ((c) a).getString(1));
        assertEquals(2, (short) a.e(2));
        assertTrue(((c) a).getArray(3).getBool(0));
    }

    @Test
    public void gettersKeepToTheWireType() {
        f o = new f();
        o.a("c", (short) 5);
        o.a("n", (String) null);
        f back = f.fromBinary(o.toBinary());
        assertTrue(back.b("c"));
        assertFalse(back.b("absent"));
        assertNull(back.g("absent"));
        // A key stored with null still counts as present and reads back as null, unlike an absent
        // key.
        assertTrue(back.b("n"));
        assertNull(back.j("n"));
        try {
            // Read with the int getter, a stored short fails with ClassCastException rather than
            // being widened.
            back.g("c");
            fail("a short read as an int");
        } catch (ClassCastException expected) {
        }
        try {
            new c().add(Wire.UTF, "x").getInt(0);
            fail("a string element read as an int");
        } catch (ClassCastException expected) {
        }
        try {
            // A buffer that leads with Wire.INT rather than an object is expected to be rejected
            // with IllegalArgumentException.
            f.fromBinary(new byte[] {Wire.INT, 0, 0, 0, 1});
            fail("a packet that is not an object");
        } catch (IllegalArgumentException expected) {
        }
    }
}
