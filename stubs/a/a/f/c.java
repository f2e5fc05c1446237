// Stand-in for the realtime client library's extension request (obfuscated name a.a.f.c): a command with its
// parameters, room-scoped when a room is given.
package a.a.f;

public class c extends f {

    public c(String command, com.e.b.a.a.b parameters) {
        this(command, parameters, null);
    }

    public c(String command, com.e.b.a.a.b parameters, a.a.d.b_2 room) {
        super(EXTENSION, EXTENSION_RESPONSE);
        params.a("c", command);
        params.a("r", room == null ? -1 : room.a());
        if (parameters != null) {
            params.a("p", parameters);
        }
    }
}
