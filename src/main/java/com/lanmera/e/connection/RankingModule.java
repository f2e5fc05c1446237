/*
 * Turns "connection" events into ConnectionStateListener calls. The handler reads the boolean
 * "success" entry. notifyConnection then calls resumeLogin on every listener when it is true and
 * onConnectionTimeout when it is false, casting each listener without a check. register and
 * unregister pass the "connection" name and this module to the event bus. sendEvent forwards a key
 * and an int value to the same bus.
 */
package com.lanmera.e.connection;

import a.a.b_2;
import a.a.c.a_2;
import a.a.f.j;

import com.e.b.b.c;
import com.lanmera.net.BaseController;
import com.lanmera.e.listeners.Listener;

public class RankingModule extends BaseController {

    public RankingModule(b_2 manager) {
        super(manager);
    }

    /**
     * Register event listeners
     */
    @Override
    public void register() {
        eventBus.a("connection", this);
    }

    /**
     * Unregister event listeners
     */
    @Override
    public void unregister() {
        eventBus.b("connection", this);
    }

    @Override
    public void a(a_2 request) throws c {
        if ("connection".equalsIgnoreCase(request.a())) {
            // The cast unboxes the value, so a null "success" value throws NullPointerException
            // and a non-Boolean one throws ClassCastException.
            boolean success = (boolean) request.c().get("success");
            notifyConnection(success);
        }
    }

    public void notifyConnection(boolean success) {
        for (Listener listener : listenerRegistry.getListeners()) {
            ConnectionStateListener conListener = (ConnectionStateListener) listener;
            if (success) {
                conListener.resumeLogin();
            } else {
                conListener.onConnectionTimeout();
            }
        }
    }

    public void sendEvent(String key, int value) {
        eventBus.a(key, value);
    }

    public void ping() {
        if (eventBus.r() == 0)
            eventBus.a(new j());
        eventBus.q();

    }

}
