// Stand-in for the realtime client library's set-buddy-variables request (obfuscated name a.a.f.a.c).
package a.a.f.a;

import java.util.List;

public class c extends a.a.f.f {

    public c(List<a.a.d.c.a_2> variables) {
        super(SYSTEM, SET_BUDDY_VARIABLES);
        com.e.b.a.a.c list = new com.e.b.a.a.c();
        for (a.a.d.c.a_2 v : variables) {
            list.a(((a.a.d.c.e) v).j());
        }
        params.a("bv", list);
    }
}
