/*
 * Sends room join and quick-join requests and relays room events to listeners. Outgoing calls post
 * "jr" or "qj" extension requests with small parameter objects. While started, the handler is
 * subscribed to four room events. Method a matches the event type ignoring case and hands the
 * room, user or error to every target as a RoomListener.
 */
package com.lanmera.room;

import a.a.b_2;
import a.a.c.a_2;
import a.a.d.f;

import com.e.b.b.c;
import com.lanmera.net.BaseController;
import com.lanmera.e.listeners.ErrorMessages;
import com.lanmera.e.listeners.Listener;

/**
 * RoomHandler
 */
public class RoomHandler extends BaseController
{

    public RoomHandler(b_2 appContext)
    {
        super(appContext);
    }

    /**
     * @see com.lanmera.net.BaseController#onStart()
     */
    @Override
    public void onStart()
    {
        // onStop removes exactly these four registrations, so the two lists need to change
        // together.
        eventBus.a("roomJoin", this);
        eventBus.a("roomJoinError", this);
        eventBus.a("roomCreationError", this);
        eventBus.a("userExitRoom", this);
    }

    /**
     * @see com.lanmera.net.BaseController#onStop()
     */
    @Override
    public void onStop()
    {
        eventBus.b("roomJoin", this);
        eventBus.b("roomJoinError", this);
        eventBus.b("roomCreationError", this);
        eventBus.b("userExitRoom", this);
    }

    @Override
    public void a(a_2 connection) throws c
    {
        if ("roomJoin".equalsIgnoreCase(connection.a()))
        {
            dispatchRoomJoin((a.a.d.b_2)connection.c().get("room"));
        }
        else if ("roomJoinError".equalsIgnoreCase(connection.a()))
        {
            // Join errors read "errorMessage" straight from the event, whereas creation errors
            // take their message from ErrorMessages.parseError.
            dispatchJoinError((String)connection.c().get("errorMessage"), ((Short)connection.c().get("errorCode")).shortValue());
        }
        else if ("roomCreationError".equalsIgnoreCase(connection.a()))
        {
            dispatchCreationError(ErrorMessages.parseError(connection, null), ((Short)connection.c().get("errorCode")).shortValue());
        }
        else if ("userExitRoom".equalsIgnoreCase(connection.a()))
        {
            dispatchUserExit((a.a.d.b_2)connection.c().get("room"), (f)connection.c().get("user"));
        }
    }

    private void dispatchUserExit(a.a.d.b_2 room, f user)
    {
        // Every target must implement RoomListener, since each is cast without a type check.
        for (Listener listener : targets.a())
        {
            ((RoomListener)listener).onUserExited(room, user);
        }
    }

    private void dispatchRoomJoin(a.a.d.b_2 room)
    {
        for (Listener listener : targets.a())
        {
            ((RoomListener)listener).onRoomJoined(room);
        }
    }

    private void dispatchJoinError(String errorMessage, short errorCode)
    {
        for (Listener listener : targets.a())
        {
            ((RoomListener)listener).onRoomJoinError(errorMessage, errorCode);
        }
    }

    private void dispatchCreationError(String errorMessage, short errorCode)
    {
        for (Listener listener : targets.a())
        {
            ((RoomListener)listener).onRoomCreationError(errorMessage, errorCode);
        }
    }

    /**
     * The numeric id goes in "r"; "p" is added only for a non-null password, and "s" always
     * records observer mode.
     */
    public void joinRoom(int room_id, String password, boolean asObserver)
    {
        com.e.b.a.a.f data = new com.e.b.a.a.f();
        data.a("r", room_id);

        if (password != null)
            data.a("p", password);

        data.a("s", asObserver);

        this.eventBus.a(new a.a.f.c("jr", data));
    }

    /**
     * Joins by string id, with no password entry.
     */
    public void joinRoom(String room_id, boolean asObserver)
    {
        com.e.b.a.a.f data = new com.e.b.a.a.f();
        data.a("r", room_id);
        data.a("s", asObserver);

        this.eventBus.a(new a.a.f.c("jr", data));
    }

    public void requestQuickJoin()
    {
        // Posts "qj" with empty parameters, unlike sendQuickJoin.
        this.eventBus.a(new a.a.f.c("qj", new com.e.b.a.a.f()));
    }

    public void sendQuickJoin(String group_code, boolean asObserver, int player_bucket_factor)
    {
        com.e.b.a.a.f data = new com.e.b.a.a.f();
        // "s" is set only when observing, so a player request omits it, while "b" and "gc" are
        // always sent; for example, ("g1", false, 2) sends just b=2 and gc="g1".
        if (asObserver)
            data.a("s", asObserver);

        data.a("b", player_bucket_factor);

        data.a("gc", group_code);

        this.eventBus.a(new a.a.f.c("qj", data));
    }

    /**
     * enterBoard, sendRequest, quickPlay and requestTable forward their arguments unchanged to the
     * join and quick-join methods above.
     */
    public void enterBoard(int room_id, String password, boolean asObserver) {
        joinRoom(room_id, password, asObserver);
    }

    public void sendRequest(String room_id, boolean asObserver) {
        joinRoom(room_id, asObserver);
    }

    public void quickPlay() {
        requestQuickJoin();
    }

    public void requestTable(String group_code, boolean asObserver, int player_bucket_factor) {
        sendQuickJoin(group_code, asObserver, player_bucket_factor);
    }
}
