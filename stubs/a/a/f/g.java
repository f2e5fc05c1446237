// Stand-in for the realtime client library's public (room) message request (obfuscated name a.a.f.g).
package a.a.f;

public class g extends f {
    public g(String message, a.a.d.b_2 room) {
        super(SYSTEM, PUBLIC_MESSAGE);
        params.a("r", room.a());
        params.a("m", message);
    }
}
