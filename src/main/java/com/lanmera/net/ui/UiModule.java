package com.lanmera.net.ui;

import a.a.b_2;
import com.e.b.a.a.f;
import com.lanmera.e.items.DynamicDetailListener;
import com.lanmera.e.items.DynamicListListener;
import com.lanmera.e.items.ResultListener;
import com.lanmera.e.listeners.Listener;
import com.lanmera.net.BaseController;
import com.lanmera.protocol.game.GameResult;
import com.lanmera.protocol.game.Lobby;
import com.lanmera.protocol.game.MatchDetail;
import com.lanmera.protocol.game.RoomList;
import com.lanmera.protocol.game.TableInfo;
import com.lanmera.protocol.game.UserProfile;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The event and top-player pages' service. The code names no wire command for these requests:
 * each is sent under its method's name, with its arguments under their parameter names, and the
 * reply comes back under the same name, each field of the page's model under the field's name.
 */
public class UiModule extends BaseController {

    public UiModule(b_2 eventBus) {
        super(eventBus);
    }

    @Override
    public void onStart() {
        eventBus.a("extensionResponse", this);
    }

    @Override
    public void onStop() {
        eventBus.b("extensionResponse", this);
    }

    /**
     * A list request answers a list (listType 1), a page's details (2) or a ranked user list (3);
     * the detail request answers details; the user list, top player, group update and page action
     * requests a ranked user list; the player info request the player's own row; the vote result
     * and the answers' result each their own.
     */
    @Override
    public void a(a.a.c.a_2 event) {
        String cmd = event.c().get("cmd").toString();
        com.e.b.a.a.b p = (com.e.b.a.a.b) event.c().get("params");
        byte listType = "requestDynamicList".equals(cmd) ? p.e("listType") : 0;
        boolean users = listType == 3 || "requestListPage".equals(cmd) || "requestTopPlayer".equals(cmd)
                || "sendUpdate".equals(cmd) || "requestAction".equals(cmd);
        for (Listener listener : targets.getListeners()) {
            if ("requestDetailPage".equals(cmd) || listType == 2) {
                if (listener instanceof DynamicListListener) {
                    ((DynamicListListener) listener).onMatchDetail(read(p, new MatchDetail()));
                }
            } else if (users) {
                if (listener instanceof DynamicDetailListener) {
                    ((DynamicDetailListener) listener).onData(read(p, new UserProfile()));
                }
            } else if ("requestPlayerInfo".equals(cmd)) {
                if (listener instanceof ResultListener) {
                    ((ResultListener) listener).onResult(read(p, new GameResult()));
                }
            } else if (listener instanceof DynamicListListener) {
                DynamicListListener page = (DynamicListListener) listener;
                if (listType != 0) {
                    page.onTableInfo(read(p, new TableInfo()));
                } else if ("requestVoteResult".equals(cmd)) {
                    page.onRoomList(read(p, new RoomList()));
                } else if ("submitAnswers".equals(cmd)) {
                    page.onProgress(p.g("errorCode"), p.d("success"));
                }
            }
        }
    }

    /** Fills the model's public fields from the keys of the same names; a list not sent is empty. */
    static <T> T read(com.e.b.a.a.b p, T model) {
        for (Field field : model.getClass().getFields()) {
            Class<?> type = field.getType();
            String key = field.getName();
            try {
                if (List.class == type) {
                    Type element = ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                    List<Object> values = new ArrayList<Object>();
                    if (!p.b(key)) {
                        // stays empty
                    } else if (element == Integer.class) {
                        values.addAll(p.n(key));
                    } else if (element == String.class) {
                        values.addAll(p.p(key));
                    } else {
                        com.e.b.a.a.a_2 array = p.q(key);
                        for (int i = 0; i < array.b(); i++) {
                            values.add(read(array.i(i), ((Class<?>) element).getDeclaredConstructor().newInstance()));
                        }
                    }
                    field.set(model, values);
                } else if (p.b(key)) {
                    field.set(model, type == byte.class ? p.e(key) : type == short.class ? p.f(key) : type == int.class ? p.g(key)
                            : type == boolean.class ? p.d(key) : type == byte[].class ? p.l(key) : p.j(key));
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(key, e);
            }
        }
        return model;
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
        // each answer: its question (roomId), the choices picked (playerIds) and the text written (title)
        com.e.b.a.a.c list = new com.e.b.a.a.c();
        for (Lobby answer : answers) {
            f item = new f();
            item.a("roomId", answer.roomId);
            item.a("playerIds", answer.playerIds);
            item.a("title", answer.title != null ? answer.title : "");
            list.a(item);
        }
        f data = new f();
        data.a("itemId", itemId);
        data.a("answers", list);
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
