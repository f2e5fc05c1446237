// Stand-in for the realtime client library's user (obfuscated name a.a.d.f); the program's app.buddy.BuddyGroup
// extends it and app.buddy.Guest is the one implementation.
package a.a.d;

import java.util.List;

public interface f {

    int a();

    String b();

    /** The player id in the last joined room (0 = spectator). */
    int c();

    boolean d();

    short e();

    app.buddy.event.GroupListener f();

    boolean g();

    List<a.a.d.c.f> h();

    a.a.d.c.f a(String name);

    void a(app.buddy.event.GroupListener manager);

    boolean b(String name);

    void a(a.a.d.c.f variable);

    default a.a.d.c.f get(String name) {
        return a(name);
    }
}
