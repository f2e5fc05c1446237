// Stand-in for the realtime client library's user variable (obfuscated name a.a.d.c.f).
package a.a.d.c;

public interface f {

    String a();

    int b();

    Integer d();

    Double e();

    com.e.b.a.a.b g();

    com.e.b.a.a.a_2 j();

    default com.e.b.a.a.b getMessage() {
        return g();
    }
}
