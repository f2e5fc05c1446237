// Stand-in for the realtime client library's one-string system request (obfuscated name a.a.f.l).
package a.a.f;

public class l extends f {

    public l(String text) {
        super(SYSTEM, SEND_STRING);
        params.a("m", text);
    }
}
