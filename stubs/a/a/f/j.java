// Stand-in for the realtime client library's logout request (obfuscated name a.a.f.j).
package a.a.f;

public class j extends f {

    public j() {
        super(SYSTEM, LOGOUT);
    }
}
