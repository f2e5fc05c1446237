/*
 * Decodes task replies that arrive as extension responses, and sends task requests. The dispatcher
 * routes tl, rt and td to decoders that read keyed fields from the params payload. They build a
 * detail object, a target-and-status pair, or a list of PlayerState rows, and pass it to every
 * registered TeamListener. Requests go out as tl, td or rt; the other public methods are aliases
 * that forward to them.
 */
package com.lanmera.net.team;

import a.a.b_2;
import a.a.c.a_2;

import com.e.b.a.a.b;
import com.e.b.a.a.f;
import com.e.b.b.c;
import com.lanmera.net.BaseController;
import com.lanmera.e.listeners.Listener;
import com.lanmera.net.team.model.PlayerInfo;
import com.lanmera.data.model.PlayerState;

import java.util.ArrayList;

public class TeamExtensionHandler extends BaseController {

    public TeamExtensionHandler(b_2 context) {
        super(context);
    }

    /**
     * onStop passes the same event name and this handler, so the two calls must stay paired.
     */
    @Override
    public void onStart() {
        eventBus.a("extensionResponse", this);
    }

    @Override
    public void onStop() {
        eventBus.b("extensionResponse", this);
    }

    /**
     * Only extensionResponse events are handled. tl, rt and td match case-insensitively, and any
     * other name is ignored.
     */
    @Override
    public void a(a_2 connection) throws c {
        String cmd = connection.a();

        if ("extensionResponse".equalsIgnoreCase(cmd)) {
            String name = connection.c().get("cmd").toString();
            b message = (b) connection.c().get("params");

            if ("tl".equalsIgnoreCase(name)) {
                handleTeamList(message);
            } else if ("rt".equalsIgnoreCase(name)) {
                handleTeamTarget(message);
            } else if ("td".equalsIgnoreCase(name)) {
                handleTeamDetail(message);
            }
        }
    }

    /**
     * When a key is absent, the matching setter is not called, so that field keeps whatever the
     * new object holds.
     */
    private void handleTeamDetail(b message) {
        PlayerInfo info = new PlayerInfo();

        if (message.b("d")) {
            info.setName(message.j("d"));
        }

        if (message.b("et")) {
            info.setToken(message.j("et"));
        }

        if (message.b("rc")) {
            info.setLevel(message.g("rc"));
        }

        if (message.b("rg")) {
            info.setGold(message.g("rg"));
        }

        // gc has no guard of its own: the email is read only when re is present.
        if (message.b("re")) {
            info.setCoin(message.g("re"));
            info.setEmail(message.j("gc"));
        }

        // riq likewise depends on ri being present.
        if (message.b("ri")) {
            info.setPhone(message.j("ri"));
            info.setType(message.f("riq"));
        }

        notifyPlayerInfo(info);
    }

    /**
     * target stays null and status stays 0 when tc or su is missing.
     */
    private void handleTeamTarget(b message) {
        String target = null;
        byte status = 0;

        if (message.b("tc")) {
            target = message.j("tc");
        }

        if (message.b("su")) {
            status = message.e("su");
        }

        notifyTeamTarget(target, status);
    }

    private void handleTeamList(b message) {

        // Every list starts empty, so a missing key reads as zero entries instead of null.
        ArrayList<PlayerState> items = new ArrayList<>();

        ArrayList<String> titles = new ArrayList<>();
        ArrayList<String> contents = new ArrayList<>();
        ArrayList<String> footers = new ArrayList<>();

        ArrayList<Boolean> countables = new ArrayList<>();
        ArrayList<Boolean> visibles = new ArrayList<>();
        ArrayList<Integer> counts = new ArrayList<>();

        ArrayList<Short> widths = new ArrayList<>();
        ArrayList<Short> heights = new ArrayList<>();
        // kinds stays null unless sl is present, so a reply with cl entries must also carry sl or
        // the loop throws.
        byte[] kinds = null;

        // status comes from p and is passed to listeners; type comes from lt and is stamped on
        // each row.
        byte status = 0;
        byte type = 0;

        // These casts require the returned lists to be ArrayList instances.
        if (message.b("rrl")) {
            countables = (ArrayList<Boolean>) message.k("rrl");
        }

        if (message.b("rsl")) {
            visibles = (ArrayList<Boolean>) message.k("rsl");
        }

        if (message.b("frl")) {
            counts = (ArrayList<Integer>) message.n("frl");
        }

        if (message.b("lt")) {
            type = message.e("lt");
        }

        if (message.b("p")) {
            status = message.e("p");
        }

        if (message.b("cl")) {
            titles = (ArrayList<String>) message.p("cl");
        }

        if (message.b("nl")) {
            contents = (ArrayList<String>) message.p("nl");
        }

        if (message.b("il")) {
            footers = (ArrayList<String>) message.p("il");
        }

        if (message.b("cpl")) {
            widths = (ArrayList<Short>) message.m("cpl");
        }

        if (message.b("el")) {
            heights = (ArrayList<Short>) message.m("el");
        }

        if (message.b("sl")) {
            kinds = message.l("sl");
        }

        // titles sets the bound, so contents, footers, kinds, widths and heights must each cover
        // every title index.
        for (int i = 0; i < titles.size(); i++) {
            PlayerState state = new PlayerState();
            state.setTitle(titles.get(i));
            state.setContent(contents.get(i));
            state.setFooter(footers.get(i));
            state.setKind(kinds[i]);
            // Each row's status field receives the list type from lt, not the p value.
            state.setStatus(type);
            state.setWidth(widths.get(i));
            state.setHeight(heights.get(i));

            // 只有列表类型为 3 时才带有这些字段
            if (type == 3) {
                state.setEnabled(countables.get(i));
                state.setVisible(visibles.get(i));
                state.setCount(counts.get(i));
            }

            items.add(state);
        }

        notifyTeamList(status, items, type);
    }

    private void notifyPlayerInfo(PlayerInfo info) {
        for (Listener target : targets.getListeners()) {
            if (target instanceof TeamListener) {
                ((TeamListener) target).onPlayerInfo(info);
            }
        }
    }

    private void notifyTeamTarget(String target, byte status) {
        for (Listener listener : targets.getListeners()) {
            if (listener instanceof TeamListener) {
                ((TeamListener) listener).onTeamTarget(target, status);
            }
        }
    }

    /**
     * The same list object goes to every TeamListener, so a change made by one listener is seen by
     * the rest.
     */
    private void notifyTeamList(byte status, ArrayList<PlayerState> items, byte type) {
        for (Listener target : targets.getListeners()) {
            if (target instanceof TeamListener) {
                ((TeamListener) target).onTeamList(status, items, type);
            }
        }
    }

    public void sendTeamList(byte status, byte type) {

        final f data = new f();
        data.a("p", status);

        // t is omitted when type equals PlayerState.NONE, so the payload then carries only p.
        if (type != PlayerState.NONE) {
            data.a("t", type);
        }

        eventBus.a(new a.a.f.c("tl", data));
    }

    /**
     * Sent under td, the name whose reply handleTeamDetail decodes.
     */
    public void sendTeamDetail(String target) {

        final f data = new f();
        data.a("tc", target);

        eventBus.a(new a.a.f.c("td", data));
    }

    /**
     * This alias and those below only forward to sendTeamList or sendTeamDetail.
     */
    public void loadTasks(byte status, byte type) {
        sendTeamList(status, type);
    }

    public void requestList(byte status, byte type) {
        sendTeamList(status, type);
    }

    public void requestQuests(byte status, byte type) {
        sendTeamList(status, type);
    }

    public void requestDetail(String target) {
        sendTeamDetail(target);
    }

    public void requestQuestInfo(String target) {
        sendTeamDetail(target);
    }

    /** Takes up the task; the reply "rt" names it (tc) with its status (su). */
    public void registerTask(String target) {
        // Same payload as sendTeamDetail, sent under rt instead.
        final f data = new f();
        data.a("tc", target);
        eventBus.a(new a.a.f.c("rt", data));
    }

    /**
     * Delegates wholly to the inherited start().
     */
    public void reset() {
        start();
    }
}
