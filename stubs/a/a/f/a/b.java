// Stand-in for the realtime client library's remove-buddy request (obfuscated name a.a.f.a.b).
package a.a.f.a;

public class b extends a.a.f.f {

    public b(String buddyName) {
        super(SYSTEM, BUDDY_REMOVE);
        params.a("bn", buddyName);
    }
}
