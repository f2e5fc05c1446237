// Stand-in for the realtime client library's buddy variable (obfuscated name a.a.d.c.c).
package a.a.d.c;

public class c extends e implements a_2 {

    public c(String name, Object value) {
        super(name, value, value instanceof Boolean ? com.e.b.a.a.Wire.BOOL : value instanceof Integer
                ? com.e.b.a.a.Wire.INT : com.e.b.a.a.Wire.UTF);
    }
}
