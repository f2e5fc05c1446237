/*
 * Reacts to "connectionLost" events. register and unregister pass that event name and this module
 * to the event bus. When the handler a sees a matching name, it reads the "reason" entry, calls
 * ServiceHub's stopTimer, and then hands the reason to each registered listener in turn. Each
 * listener in the registry must be a ConnectionLostListener, because the loop casts without
 * checking.
 */
package com.lanmera.e.connection;

import a.a.b_2;
import a.a.c.a_2;

import com.e.b.b.c;
import com.lanmera.net.BaseController;
import com.lanmera.net.ServiceHub;
import com.lanmera.e.listeners.Listener;

public class FriendsModule extends BaseController {

    public FriendsModule(b_2 manager) {
        super(manager);
    }

    /**
     * Register event listeners
     */
    @Override
    public void register() {
        eventBus.a("connectionLost", this);
    }

    /**
     * Unregister event listeners
     */
    @Override
    public void unregister() {
        eventBus.b("connectionLost", this);
    }

    @Override
    public void a(a_2 request) throws c {
        if ("connectionLost".equalsIgnoreCase(request.a())) {
            String reason = (String) request.c().get("reason");
            handleConnectionLost(reason);
        }
    }

    private void notifyConnectionLost(String reason) {
        for (Listener listener : listenerRegistry.getListeners()) {
            // The cast throws ClassCastException for a listener of any other type, which ends the
            // loop before later listeners are called.
            ConnectionLostListener conListener = (ConnectionLostListener) listener;
            conListener.onConnectionLost(reason);
        }
    }

    private void handleConnectionLost(String reason) {
        ServiceHub.getInstance().stopTimer();
        notifyConnectionLost(reason);
    }

}
