/*
 * Decodes game replies that arrive as extension responses, and sends the matching requests. The
 * dispatcher reads a command name and a params payload, then routes gcl, gil, gid, bi and gi to
 * one decoder each. Each decoder starts from defaults, overwrites the fields that are present,
 * builds data objects and hands them to every registered GameListener. The request methods build
 * keyed payloads under the same five command names the dispatcher decodes, and the aliases at the
 * end only forward to them.
 */
package com.lanmera.net.event;

import a.a.b_2;
import a.a.c.a_2;

import com.e.b.a.a.b;
import com.e.b.a.a.f;
import com.e.b.b.c;
import com.lanmera.net.BaseController;
import com.lanmera.net.event.data.ItemInfo;
import com.lanmera.net.event.data.PlayerInfo;
import com.lanmera.net.event.data.RoomInfo;
import com.lanmera.e.listeners.Listener;

import java.util.ArrayList;
import java.util.List;

public class GameExtensionHandler extends BaseController {

    public GameExtensionHandler(b_2 context) {
        super(context);
    }

    @Override
    public void onStart() {
        // onStop passes the same event name and this handler, so the two calls must change
        // together.
        eventBus.a("extensionResponse", this);
    }

    @Override
    public void onStop() {
        eventBus.b("extensionResponse", this);
    }

    /**
     * Events other than extensionResponse are ignored. Command names compare case-insensitively,
     * so GCL and gcl both reach handleItemInfoList, and an unknown name falls through without
     * notifying anyone.
     */
    @Override
    public void a(a_2 connection) throws c {
        String cmd = connection.a();

        if ("extensionResponse".equalsIgnoreCase(cmd)) {
            String name = connection.c().get("cmd").toString();
            b message = (b) connection.c().get("params");

            if ("gcl".equalsIgnoreCase(name)) {
                handleItemInfoList(message);
            } else if ("gil".equalsIgnoreCase(name)) {
                handlePlayerList(message);
            } else if ("gid".equalsIgnoreCase(name)) {
                handleRoomInfo(message);
            } else if ("bi".equalsIgnoreCase(name)) {
                handleBroadcast(message);
            } else if ("gi".equalsIgnoreCase(name)) {
                handleGameInfo(message);
            }
        }
    }

    /**
     * Each field is read only behind a guard on its key, so a reply without su, i or m reports
     * false, -1 or an empty string. A listener cannot tell a missing code from a sent -1.
     */
    private void handleGameInfo(b message) {
        boolean status = false;
        int code = -1;
        String msg = "";

        if (message.b("su")) {
            status = message.d("su");
        }
        if (message.b("i")) {
            code = message.g("i");
        }
        if (message.b("m")) {
            msg = message.j("m");
        }

        notifyGameInfo(status, code, msg);
    }

    /**
     * Reads the same three keys with the same defaults as handleGameInfo, but notifies
     * onGameBroadcast instead.
     */
    private void handleBroadcast(b message) {
        boolean status = false;
        int code = -1;
        String msg = "";

        if (message.b("su")) {
            status = message.d("su");
        }
        if (message.b("i")) {
            code = message.g("i");
        }
        if (message.b("m")) {
            msg = message.j("m");
        }

        notifyGameBroadcast(status, code, msg);
    }

    /**
     * A key that is absent leaves the RoomInfo field at its default: a null name or description,
     * or level 0.
     */
    private void handleRoomInfo(b message) {

        RoomInfo info = new RoomInfo();

        if (message.b("d")) {
            info.setName(message.j("d"));
        }

        if (message.b("en")) {
            info.setLevel(message.f("en"));
        }

        if (message.b("eu")) {
            info.setDescription(message.j("eu"));
        }

        notifyRoomInfo(info);
    }

    private void handleItemInfoList(b message) {
        List<ItemInfo> items = new ArrayList<>();

        // type stays -1 when i is absent, and without il the list stays empty, so listeners always
        // get a non-null list.
        byte type = -1;
        if (message.b("i")) {
            type = message.e("i");
        }

        // nl and hil have no guard of their own and are read only on the assumption that they
        // arrive together with il.
        if (message.b("il")) {
            List<Integer> ids = (List<Integer>) message.n("il");
            List<String> names = (List<String>) message.p("nl");
            List<Boolean> flags = (List<Boolean>) message.k("hil");

            // The loop bound is the id count, so names and flags need at least as many entries.
            // Each flag unboxes to a boolean, and the byte cast of the type wraps ids above 127;
            // for example, id 300 becomes 44.
            for (int i = 0; i < ids.size(); i++) {
                ItemInfo info = new ItemInfo();
                info.setId(ids.get(i));
                info.setName(names.get(i));
                info.setFlag(flags.get(i));
                // The store home matches its buttons' kinds (1 to 4) against the category id, read as its type.
                info.setType((byte) (int) ids.get(i));
                items.add(info);
            }
        }

        notifyItemInfoList(type, items);
    }

    private void handlePlayerList(b message) {
        List<PlayerInfo> items = new ArrayList<>();

        // kind and template default to -1 and reach listeners as read. kind is also stamped on
        // every entry as its category.
        byte kind = -1;
        if (message.b("p")) {
            kind = message.e("p");
        }

        int template = -1;
        if (message.b("t")) {
            template = message.g("t");
        }

        if (message.b("il")) {
            // Once il is present, nine more parallel lists are read. Only pl and gl are
            // null-checked, so every other list must hold an entry for each id.
            List<Integer> ids = (List<Integer>) message.n("il");
            List<String> names = (List<String>) message.p("nl");
            List<Boolean> active = (List<Boolean>) message.k("bal");
            List<Boolean> locked = (List<Boolean>) message.k("gal");
            List<Short> strengths = (List<Short>) message.m("ql");

            List<Integer> counts = (List<Integer>) message.n("pl");
            List<Integer> slots = (List<Integer>) message.n("gl");
            List<String> labels = (List<String>) message.p("icl");

            List<Short> ranks = (List<Short>) message.m("lul");
            List<String> notes = (List<String>) message.p("ugl");

            for (int i = 0; i < ids.size(); i++) {
                PlayerInfo info = new PlayerInfo();
                info.setId(ids.get(i));
                info.setName(names.get(i));
                info.setActive(active.get(i));
                info.setLocked(locked.get(i));
                info.setStrength(strengths.get(i));

                // An entry with no pl or gl list keeps count or slot at 0, the field default.
                if (counts != null) {
                    info.setCount(counts.get(i));
                }

                if (slots != null) {
                    info.setSlot(slots.get(i));
                }

                info.setLabel(labels.get(i));
                info.setRank(ranks.get(i));
                info.setNote(notes.get(i));
                info.setCategory(kind);
                items.add(info);
            }
        }

        notifyPlayerList(kind, template, items);
    }

    /**
     * Only GameListener targets get the call; any other listener type in the shared set is
     * skipped.
     */
    private void notifyGameInfo(boolean status, int code, String message) {
        for (Listener target : targets.getListeners()) {
            if (target instanceof GameListener) {
                ((GameListener) target).onGameInfo(status, code, message);
            }
        }

    }

    private void notifyGameBroadcast(boolean status, int code, String message) {
        for (Listener target : targets.getListeners()) {
            if (target instanceof GameListener) {
                ((GameListener) target).onGameBroadcast(status, code, message);
            }
        }
    }

    private void notifyRoomInfo(RoomInfo roomInfo) {
        for (Listener target : targets.getListeners()) {
            if (target instanceof GameListener) {
                ((GameListener) target).onRoomInfo(roomInfo);
            }
        }
    }

    /**
     * The same list object goes to every listener, so a change made by one listener is seen by the
     * rest.
     */
    private void notifyItemInfoList(byte type, List<ItemInfo> items) {
        for (Listener target : targets.getListeners()) {
            if (target instanceof GameListener) {
                ((GameListener) target).onItemInfoList(type, items);
            }
        }
    }

    private void notifyPlayerList(byte kind, int template, List<PlayerInfo> items) {
        for (Listener target : targets.getListeners()) {
            if (target instanceof GameListener) {
                ((GameListener) target).onPlayerList(kind, template, items);
            }
        }
    }

    /**
     * Sent under gi, the name handleGameInfo decodes. The payload carries code, size, result list
     * and message under i, q, r and m.
     */
    public void sendGameInfo(int code, short size, List<String> result, String message) {

        final f data = new f();
        data.a("i", code);
        data.a("q", size);
        data.b("r", result);
        data.a("m", message);

        eventBus.a(new a.a.f.c("gi", data));
    }

    /**
     * Same shape as sendGameInfo but without r and m, sent under bi.
     */
    public void sendBroadcast(int code, short size) {

        final f data = new f();
        data.a("i", code);
        data.a("q", size);

        eventBus.a(new a.a.f.c("bi", data));
    }

    public void sendGameId(int code) {

        final f data = new f();
        data.a("i", code);

        eventBus.a(new a.a.f.c("gid", data));
    }

    /**
     * The type goes under i, the key handleItemInfoList reads its type from.
     */
    public void sendCardList(byte type) {

        final f data = new f();
        data.a("i", type);

        eventBus.a(new a.a.f.c("gcl", data));
    }

    /**
     * kind goes under p and template under t, the keys handlePlayerList reads back.
     */
    public void sendGameList(byte kind, int template) {

        final f data = new f();
        data.a("p", kind);
        data.a("t", template);

        eventBus.a(new a.a.f.c("gil", data));
    }

    /**
     * This alias and those below only forward to a send method.
     */
    public void requestCategories(byte type) {
        sendCardList(type);
    }

    public void requestItems(byte type) {
        sendCardList(type);
    }

    /**
     * The two requestItems overloads send different commands: the byte form sends gcl, the
     * byte-and-int form sends gil.
     */
    public void requestItems(byte kind, int template) {
        sendGameList(kind, template);
    }

    public void requestPage(byte kind, int template) {
        sendGameList(kind, template);
    }

    public void requestCategory(int code) {
        sendGameId(code);
    }

    public void requestItemDetail(int code) {
        sendGameId(code);
    }

    public void sendItem(int code, short size, List<String> result, String message) {
        sendGameInfo(code, size, result, message);
    }
}
