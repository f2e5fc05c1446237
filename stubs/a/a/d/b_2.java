// Stand-in for the realtime client library's room (obfuscated name a.a.d.b_2); the program's app.buddy.ExtendedBuddy
// extends it and app.buddy.ExtendedBuddyImpl is the one implementation.
package a.a.d;

import java.util.List;

public interface b_2 {

    int a();

    String b();

    String c();

    a.a.d.c.b b(String name);

    boolean c(String name);

    List<f> i();

    void a(f user);

    void b(f user);

    boolean e();
}
