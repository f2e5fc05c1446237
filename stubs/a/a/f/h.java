// Stand-in for the realtime client library's leave-room request (obfuscated name a.a.f.h).
package a.a.f;

public class h extends f {

    public h(a.a.d.b_2 room) {
        super(SYSTEM, LEAVE_ROOM);
        params.a("r", room.a());
    }
}
