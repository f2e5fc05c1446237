// Stand-in for the realtime client library's login request (obfuscated name a.a.f.i).
package a.a.f;

public class i extends f {

    public i(String userName, String password, String zone, com.e.b.a.a.b parameters) {
        super(SYSTEM, LOGIN);
        params.a("un", userName);
        params.a("pw", password);
        params.a("zn", zone);
        if (parameters != null) {
            params.a("p", parameters);
        }
    }
}
