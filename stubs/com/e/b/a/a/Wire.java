// Stand-in for the realtime client library's binary codec of typed values (used by com.e.b.a.a.f and com.e.b.a.a.c).
// Each value is written as one type byte and its data; strings as modified UTF-8, collections with a short count.
package com.e.b.a.a;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Wire {

    public static final int NULL = 0, BOOL = 1, BYTE = 2, SHORT = 3, INT = 4, LONG = 5, FLOAT = 6, DOUBLE = 7, UTF = 8,
            BOOL_ARRAY = 9, BYTE_ARRAY = 10, SHORT_ARRAY = 11, INT_ARRAY = 12, LONG_ARRAY = 13, FLOAT_ARRAY = 14,
            DOUBLE_ARRAY = 15, UTF_ARRAY = 16, ARRAY = 17, OBJECT = 18;

    private Wire() {
    }

    /** One typed value: its type code and its Java value. */
    static final class Item {
        final int type;
        final Object value;

        Item(int type, Object value) {
            this.type = type;
            this.value = value;
        }
    }

    static Item item(int type, Object value) {
        if (value == null) {
            return new Item(NULL, null);
        }
        if (type >= BOOL_ARRAY && type != BYTE_ARRAY && type <= UTF_ARRAY) {
            value = new ArrayList<Object>((Collection<?>) value);
        }
        return new Item(type, value);
    }

    static Object get(Item item, int type, String key) {
        if (item == null || item.type == NULL) {
            return null;
        }
        if (item.type != type) {
            throw new ClassCastException(key + " holds type " + item.type + ", read as type " + type);
        }
        return item.value;
    }

    public static byte[] encode(f object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            write(out, new Item(OBJECT, object));
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static f decode(byte[] data) {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            Item item = read(in);
            if (item.type != OBJECT) {
                throw new IllegalArgumentException("not an object: type " + item.type);
            }
            return (f) item.value;
        } catch (IOException e) {
            throw new IllegalArgumentException("bad packet", e);
        }
    }

    static void write(DataOutputStream out, Item item) throws IOException {
        out.writeByte(item.type);
        writeValue(out, item.type, item.value);
    }

    private static void writeValue(DataOutputStream out, int type, Object v) throws IOException {
        switch (type) {
            case NULL: break;
            case BOOL: out.writeBoolean((Boolean) v); break;
            case BYTE: out.writeByte((Byte) v); break;
            case SHORT: out.writeShort((Short) v); break;
            case INT: out.writeInt((Integer) v); break;
            case LONG: out.writeLong((Long) v); break;
            case FLOAT: out.writeFloat((Float) v); break;
            case DOUBLE: out.writeDouble((Double) v); break;
            case UTF: out.writeUTF((String) v); break;
            case BYTE_ARRAY:
                out.writeInt(((byte[]) v).length);
                out.write((byte[]) v);
                break;
            case OBJECT: {
                f o = (f) v;
                out.writeShort(o.items.size());
                for (java.util.Map.Entry<String, Item> e : o.items.entrySet()) {
                    out.writeUTF(e.getKey());
                    write(out, e.getValue());
                }
                break;
            }
            case ARRAY: {
                c a = (c) v;
                out.writeShort(a.items.size());
                for (Item i : a.items) {
                    write(out, i);
                }
                break;
            }
            default: {
                List<?> list = (List<?>) v;
                out.writeShort(list.size());
                for (Object e : list) {
                    writeValue(out, elementType(type), e);
                }
            }
        }
    }

    static Item read(DataInputStream in) throws IOException {
        return read(in, in.readByte());
    }

    private static Item read(DataInputStream in, int type) throws IOException {
        switch (type) {
            case NULL: return new Item(NULL, null);
            case BOOL: return new Item(type, in.readBoolean());
            case BYTE: return new Item(type, in.readByte());
            case SHORT: return new Item(type, in.readShort());
            case INT: return new Item(type, in.readInt());
            case LONG: return new Item(type, in.readLong());
            case FLOAT: return new Item(type, in.readFloat());
            case DOUBLE: return new Item(type, in.readDouble());
            case UTF: return new Item(type, in.readUTF());
            case BYTE_ARRAY: {
                byte[] b = new byte[in.readInt()];
                in.readFully(b);
                return new Item(type, b);
            }
            case OBJECT: {
                f o = new f();
                for (int n = in.readShort(); n > 0; n--) {
                    String key = in.readUTF();
                    o.items.put(key, read(in));
                }
                return new Item(type, o);
            }
            case ARRAY: {
                c a = new c();
                for (int n = in.readShort(); n > 0; n--) {
                    a.items.add(read(in));
                }
                return new Item(type, a);
            }
            default: {
                if (type < BOOL_ARRAY || type > UTF_ARRAY) {
                    throw new IOException("unknown type " + type);
                }
                ArrayList<Object> list = new ArrayList<Object>();
                for (int n = in.readShort(); n > 0; n--) {
                    list.add(read(in, elementType(type)).value);
                }
                return new Item(type, list);
            }
        }
    }

    private static int elementType(int arrayType) {
        return arrayType - BOOL_ARRAY + BOOL;
    }
}
