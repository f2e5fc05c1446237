package app.buddy.event;

/**
 * The keeper of the known users, as a user holds it: b() is the client, b(user) adds, c(user) removes.
 */
public interface GroupListener {

	a.a.b_2 b();

	void b(a.a.d.f user);

	void c(a.a.d.f user);

}
