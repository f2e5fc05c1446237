// Stand-in for the realtime client library's block-buddy request (obfuscated name a.a.f.a.a_2).
package a.a.f.a;

public class a_2 extends a.a.f.f {

    public a_2(String buddyName, boolean blocked) {
        super(SYSTEM, BLOCK_BUDDY);
        params.a("bn", buddyName);
        params.a("bs", blocked);
    }
}
