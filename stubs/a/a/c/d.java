// Stand-in for the realtime client library's event listener (obfuscated name a.a.c.d).
package a.a.c;

public interface d {

    void a(a_2 event) throws com.e.b.b.c;
}
