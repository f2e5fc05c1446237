// Stand-in for the realtime client library's typed array (obfuscated name com.e.b.a.a.c): elements with typed values.
// A getter throws ClassCastException when the element holds another type.
package com.e.b.a.a;

import com.client.data.types.collections.DataArray;

import java.util.ArrayList;
import java.util.List;

public class c implements DataArray {

    final List<Wire.Item> items = new ArrayList<Wire.Item>();

    /** Adds a value of any wire type (constants of {@link Wire}). */
    public c add(int type, Object value) {
        items.add(Wire.item(type, value));
        return this;
    }

    /** The element's value as it is held (boxed number, String, ArrayList, byte[], c or f). */
    public Object get(int index) {
        return items.get(index).value;
    }

    public int getType(int index) {
        return items.get(index).type;
    }

    private Object get(int index, int type) {
        return Wire.get(items.get(index), type, "[" + index + "]");
    }

    public int b() {
        return items.size();
    }

    public int size() {
        return items.size();
    }

    public c h(int index) {
        return (c) get(index, Wire.ARRAY);
    }

    public DataArray getArray(int index) {
        return h(index);
    }

    public b i(int index) {
        return (b) get(index, Wire.OBJECT);
    }

    public Short e(int index) {
        return (Short) get(index, Wire.SHORT);
    }

    public Integer getInt(int index) {
        return (Integer) get(index, Wire.INT);
    }

    public String getString(int index) {
        return (String) get(index, Wire.UTF);
    }

    public Boolean getBool(int index) {
        return (Boolean) get(index, Wire.BOOL);
    }

    public void b(int value) {
        add(Wire.INT, value);
    }

    public void a(String value) {
        add(Wire.UTF, value);
    }

    public void a(short value) {
        add(Wire.SHORT, value);
    }

    public void a(a_2 value) {
        add(Wire.ARRAY, value);
    }

    public void a(b value) {
        add(Wire.OBJECT, value);
    }

    @Override
    public String toString() {
        List<Object> values = new ArrayList<Object>();
        for (Wire.Item i : items) {
            values.add(i.value);
        }
        return values.toString();
    }
}
