/*
 * Exchanges three commands over the event bus and turns their responses into listener callbacks.
 * requestGameList, sendItem and requestItems each build an f payload and pass it to the bus as a
 * "cgl", "csia" or "cuial" command. On an "extensionResponse" event, the handler reads the "cmd"
 * name and the "params" object and routes them to parseGameList, handleResult or handleStatus;
 * other names are ignored. The notify methods call only listeners of the matching interface and
 * skip the rest, so one registry can hold listeners of mixed types.
 */
package com.lanmera.e.lobby;

import a.a.b_2;
import a.a.c.a_2;

import com.e.b.a.a.b;
import com.e.b.a.a.f;
import com.e.b.b.c;
import com.lanmera.net.BaseController;
import com.lanmera.e.listeners.Listener;
import com.lanmera.e.lobby.model.AppItem;

import java.util.ArrayList;
import java.util.List;

public class RenderingModule extends BaseController {

    public RenderingModule(b_2 eventBus) {
        super(eventBus);
    }

    @Override
    public void register() {
        this.eventBus.a("extensionResponse", this);
    }

    @Override
    public void unregister() {
        this.eventBus.b("extensionResponse", this);
    }

    @Override
    public void a(a_2 conn) throws c {
        if ("extensionResponse".equalsIgnoreCase(conn.a())) {
            // If the "cmd" entry is null, toString throws NullPointerException before any routing.
            String res = conn.c().get("cmd").toString();
            b message = (b) conn.c().get("params");
            // Names compare case-insensitively, so "CGL" routes the same way as "cgl".
            if ("cgl".equalsIgnoreCase(res)) {
                parseGameList(message);
            } else if ("csia".equalsIgnoreCase(res)) {
                handleResult(message);
            } else if ("cuial".equalsIgnoreCase(res)) {
                handleStatus(message);
            }
        }
    }

    public void requestGameList() {
        f writer = new f();
        eventBus.a(new a.a.f.c("cgl", writer));
    }

    public void sendItem(int game, byte action) {
        f writer = new f();
        // The game id goes under "i" and the action byte under "s", the same keys handleResult
        // reads back as "i" plus "su" and "msg".
        writer.a("i", game);
        writer.a("s", action);
        eventBus.a(new a.a.f.c("csia", writer));
    }

    public void requestItems(List<Integer> item) {
        f writer = new f();
        writer.a("il", item);
        eventBus.a(new a.a.f.c("cuial", writer));
    }

    // The response carries parallel lists, one entry per item at the same index
    private void parseGameList(b recv) {
        // Only list is kept and filled; the other empty lists are replaced by the payload lookups
        // below.
        List<AppItem> list = new ArrayList<>();
        List<Integer> idl = new ArrayList<>();
        List<String> nl = new ArrayList<>();
        List<String> dl = new ArrayList<>();
        List<Integer> cl = new ArrayList<>();
        List<String> idTexts = new ArrayList<>();
        List<Integer> ril = new ArrayList<>();
        List<String> adl = new ArrayList<>();
        List<String> icl = new ArrayList<>();
        idl = (ArrayList<Integer>) recv.n("il");
        // With no "il" list, or an empty one, listeners still get an empty list rather than no
        // call.
        if (idl == null || idl.size() == 0) {
            notifyGameList(list);
            return;
        }
        cl = (ArrayList<Integer>) recv.n("cl");
        ril = (ArrayList<Integer>) recv.n("ril");
        nl = (ArrayList<String>) recv.p("nl");

        dl = (ArrayList<String>) recv.p("dl");
        icl = (ArrayList<String>) recv.p("iml");
        idTexts = (ArrayList<String>) recv.p("idl");
        adl = (ArrayList<String>) recv.p("adll");

        // sl holds one kind byte per item, indexed the same way as the lists.
        byte[] sl = recv.l("sl");
        List<String> spl = null;
        // "spl" is optional. When it is absent, setName is never called and each item's name stays
        // null.
        if (recv.b("spl")) {
            spl = (ArrayList<String>) recv.p("spl");
        }

        // Every other list and the sl array are indexed up to idl's size. A shorter one throws
        // IndexOutOfBounds or ArrayIndexOutOfBounds, and no listener is notified. Example: with il
        // [7, 9], index 1 of each list builds the second AppItem, whose count2 is 9.
        for (int i = 0, j = idl.size(); i < j; i++) {
            AppItem tableinfo = new AppItem();
            int id = idl.get(i);
            int counter = cl.get(i);
            int level = ril.get(i);
            String name = nl.get(i);
            String des = dl.get(i);
            String img = icl.get(i);
            String idText = idTexts.get(i);

            byte kind = sl[i];
            if (spl != null) {
                tableinfo.setName(spl.get(i));
            }

            // Mapping: the id goes to count2, cl goes to the base count, the idl text goes to
            // title2, and dl goes to status2.
            tableinfo.setCount2(id);
            tableinfo.setCounter(counter);
            tableinfo.setDisplayName(name);
            tableinfo.setImage(img);
            tableinfo.setTitle2(idText);
            tableinfo.setStatus(des);
            String adText = adl.get(i);

            tableinfo.setSubtitle(adText);
            tableinfo.setKind(kind);
            tableinfo.setLevel2(level);
            list.add(tableinfo);
        }
        notifyGameList(list);
    }

    private void handleStatus(b recv) {
        boolean success = recv.d("su");
        notifyStatus(success);
    }

    private void handleResult(b recv) {
        int item = recv.g("i");
        boolean success = recv.d("su");
        String reason = recv.j("msg");
        // redirectItem stays 0 when the optional "ri" key is absent.
        int redirectItem = 0;
        if (recv.b("ri"))
            redirectItem = recv.g("ri");
        notifyResult(item, success, reason, redirectItem);
    }

    private void notifyResult(int i1, boolean i2, String i3, int i4) {
        for (Listener listener : listenerRegistry.getListeners()) {
            if (listener instanceof ActionResultListener) {
                ActionResultListener lobbyListener = (ActionResultListener) listener;
                lobbyListener.onActionResult(i1, i2, i3, i4);
            }
        }
    }

    private void notifyStatus(boolean success) {
        for (Listener listener : listenerRegistry.getListeners()) {
            if (listener instanceof LobbyListener) {
                LobbyListener lobbyListener = (LobbyListener) listener;
                lobbyListener.onStatus(success);
            }
        }
    }

    private void notifyGameList(List<AppItem> gameList) {
        for (Listener listener : listenerRegistry.getListeners()) {
            if (listener instanceof LobbyListener) {
                LobbyListener lobbyListener = (LobbyListener) listener;
                lobbyListener.onGameList(gameList);
            }
        }
    }

}
