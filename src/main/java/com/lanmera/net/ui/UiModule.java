package com.lanmera.net.ui;

import a.a.b_2;
import com.e.b.a.a.b;
import com.e.b.a.a.f;
import com.lanmera.e.items.DynamicDetailListener;
import com.lanmera.e.items.ResultListener;
import com.lanmera.e.listeners.Listener;
import com.lanmera.net.BaseController;
import com.lanmera.protocol.game.GameResult;
import com.lanmera.protocol.game.Lobby;
import com.lanmera.protocol.game.UserProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * The event and top-player pages' service. The code names no wire command for these requests:
 * each is sent under its method's name, with its arguments under their parameter names. The top
 * player and own-standing replies come back under the same names, with the fields of the models
 * the listeners take (UserProfile, GameResult) under their field names.
 */
public class UiModule extends BaseController {

    public UiModule(b_2 eventBus) {
        super(eventBus);
    }

    @Override
    public void registerListeners() {
        eventBus.a("extensionResponse", this);
    }

    @Override
    public void unregisterListeners() {
        eventBus.b("extensionResponse", this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleEvent(a.a.c.a_2 event) {
        String cmd = String.valueOf(event.c().get("cmd"));
        b params = (b) event.c().get("params");
        if ("requestTopPlayer".equals(cmd)) {
            UserProfile top = new UserProfile();
            top.nickname = params.j("groupCode");
            top.titles = new ArrayList<String>(params.p("titles"));
            top.rankIds = new ArrayList<Integer>(params.n("rankIds"));
            for (Listener l : targets.getListeners()) {
                if (l instanceof DynamicDetailListener) {
                    ((DynamicDetailListener) l).onData(top);
                }
            }
        } else if ("requestPlayerInfo".equals(cmd)) {
            GameResult mine = new GameResult();
            mine.winnerName = params.j("winnerName");
            mine.score = params.g("score");
            mine.reason = params.j("reason");
            for (Listener l : targets.getListeners()) {
                if (l instanceof ResultListener) {
                    ((ResultListener) l).onResult(mine);
                }
            }
        }
    }

    private void send(String command, f data) {
        eventBus.a(new a.a.f.c(command, data));
    }

    public void requestDynamicList(byte listType, byte gameType, int ownerId, byte refreshType) {
        f data = new f();
        data.a("listType", listType);
        data.a("gameType", gameType);
        data.a("ownerId", ownerId);
        data.a("refreshType", refreshType);
        send("requestDynamicList", data);
    }

    public void requestListPage(byte gameType, int itemId) {
        f data = new f();
        data.a("gameType", gameType);
        data.a("itemId", itemId);
        send("requestListPage", data);
    }

    public void requestDetailPage(byte gameType, int ownerId) {
        f data = new f();
        data.a("gameType", gameType);
        data.a("ownerId", ownerId);
        send("requestDetailPage", data);
    }

    public void requestVoteResult(int itemId) {
        f data = new f();
        data.a("itemId", itemId);
        send("requestVoteResult", data);
    }

    public void submitAnswers(int itemId, List<Lobby> answers) {
        List<Integer> roomIds = new ArrayList<Integer>();
        for (Lobby answer : answers) {
            roomIds.add(answer.roomId);
        }
        f data = new f();
        data.a("itemId", itemId);
        data.a("answers", roomIds);
        send("submitAnswers", data);
    }

    public void requestAction(byte page, int itemType) {
        f data = new f();
        data.a("page", page);
        data.a("itemType", itemType);
        send("requestAction", data);
    }

    public void requestPlayerInfo(String groupCode) {
        f data = new f();
        data.a("groupCode", groupCode);
        send("requestPlayerInfo", data);
    }

    public void requestTopPlayer(String groupCode) {
        f data = new f();
        data.a("groupCode", groupCode);
        send("requestTopPlayer", data);
    }

    public void sendUpdate(String gameRole, byte done) {
        f data = new f();
        data.a("gameRole", gameRole);
        data.a("done", done);
        send("sendUpdate", data);
    }
}
