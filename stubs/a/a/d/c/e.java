// Stand-in for the realtime client library's variable (obfuscated name a.a.d.c.e): a name, a wire type (constants of
// com.e.b.a.a.Wire) and a value; it serves as user variable, room variable and, through c, buddy variable.
package a.a.d.c;

import app.buddy.model.Member;
import app.buddy.model.MessageValue;
import com.e.b.a.a.Wire;

public class e implements Member, MessageValue {

    private final String name;
    private final Object value;
    private final int type;

    public e(String name, Object value, int type) {
        this.name = name;
        this.value = value;
        this.type = type;
    }

    /** A variable as it travels: [name, type, value]. */
    public static e fromArray(com.e.b.a.a.a_2 array) {
        com.e.b.a.a.c a = (com.e.b.a.a.c) array;
        return new e(a.getString(0), a.get(2), a.getType(2));
    }

    public com.e.b.a.a.a_2 j() {
        return new com.e.b.a.a.c().add(Wire.UTF, name).add(Wire.BYTE, (byte) type).add(type, value);
    }

    public String a() {
        return name;
    }

    public int b() {
        return type;
    }

    public Boolean c() {
        return (Boolean) value;
    }

    public Integer d() {
        return (Integer) value;
    }

    public Double e() {
        return (Double) value;
    }

    public String f() {
        return (String) value;
    }

    public com.e.b.a.a.b g() {
        return (com.e.b.a.a.b) value;
    }

    public String getName() {
        return name;
    }

    public String getStringValue() {
        return (String) value;
    }

    public boolean getBoolValue() {
        return (Boolean) value;
    }

    public Integer getValue() {
        return (Integer) value;
    }

    public int getIntValue() {
        return (Integer) value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
