// Stand-in for the realtime client library's room variable (obfuscated name a.a.d.c.b).
package a.a.d.c;

public interface b {

    Boolean c();

    Integer d();

    String f();

    com.e.b.a.a.b g();
}
