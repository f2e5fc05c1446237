// Stand-in for the realtime client library's user factory (obfuscated name a.a.d.e).
package a.a.d;

public class e {

    /** A user from its wire form [id, name, privilege, player id, variables], seated in room. */
    public static f a(com.e.b.a.a.a_2 array, b_2 room) {
        app.buddy.Guest user = app.buddy.Guest.fromArray(array);
        user.addBuddy(array.e(3), (app.buddy.ExtendedBuddy) room);
        return user;
    }
}
