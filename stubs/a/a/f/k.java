// Stand-in for the realtime client library's room request that asks the room's game to start (obfuscated name a.a.f.k).
package a.a.f;

public class k extends f {

    public k(a.a.d.b_2 room) {
        super(SYSTEM, ROOM_START);
        params.a("r", room.a());
    }
}
