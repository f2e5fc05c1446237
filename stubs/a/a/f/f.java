// Stand-in for the realtime client library's request supertype (obfuscated name a.a.f.f): a packet of one controller
// (0 = system, 1 = extension), one action and its typed parameters, as the stand-in game server reads it.
package a.a.f;

public abstract class f {

    public static final byte SYSTEM = 0, EXTENSION = 1;
    /** System actions; EXTENSION_RESPONSE is the extension controller's only action. */
    public static final short LOGIN = 1, LOGOUT = 2, JOIN_ROOM = 3, CREATE_ROOM = 4, USER_ENTER_ROOM = 5,
            USER_EXIT_ROOM = 6, ROOM_REMOVE = 7, USER_VARIABLES_UPDATE = 8, ROOM_VARIABLES_UPDATE = 9,
            ADMIN_MESSAGE = 10, PING_PONG = 11, BUDDY_REMOVE = 12, INVITATION = 13, INVITATION_REPLY = 14,
            SESSION_RESET = 15, DISCONNECT_REASON = 16, LEAVE_ROOM = 17, ROOM_START = 18, SEND_STRING = 19,
            BLOCK_BUDDY = 20, SET_BUDDY_VARIABLES = 21, PLAYER_TO_SPECTATOR = 22, SPECTATOR_TO_PLAYER = 23,
            USER_FIND_RESULT = 24, PUBLIC_MESSAGE = 25, BUDDY_ADD = 26, EXTENSION_RESPONSE = 13;

    private final byte controller;
    private final short action;
    protected final com.e.b.a.a.f params = new com.e.b.a.a.f();

    protected f(byte controller, short action) {
        this.controller = controller;
        this.action = action;
    }

    /** The packet sent for this request: {c: controller, a: action, p: params}. */
    public com.e.b.a.a.f toPacket() {
        com.e.b.a.a.f packet = new com.e.b.a.a.f();
        packet.a("c", controller);
        packet.a("a", action);
        packet.a("p", params);
        return packet;
    }
}
