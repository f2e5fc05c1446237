/*
 * Requests and parses the server time. requestServerTime passes an empty "cs" command to the bus.
 * When an "extensionResponse" event with cmd "cs" arrives, handleCs parses the "cs" text in
 * dd/MM/yyyy HH:mm:ss form into epoch milliseconds and hands the result to every
 * ServerTimeListener. Other registered listener types are skipped.
 */
package com.lanmera.e.time;

import a.a.b_2;
import a.a.c.a_2;

import com.e.b.a.a.b;
import com.e.b.a.a.f;
import com.e.b.b.c;
import com.lanmera.net.BaseController;
import com.lanmera.e.listeners.Listener;

import java.text.SimpleDateFormat;

public class SceneController extends BaseController {

    public SceneController(b_2 eventBus) {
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
            String res = conn.c().get("cmd").toString();
            b message = (b) conn.c().get("params");
            if ("cs".equalsIgnoreCase(res)) {
                handleCs(message);
            }
        }
    }

    private void handleCs(b message) {
        String st = message.j("cs");
        // SimpleDateFormat reads the text in the device's default time zone, so the same string
        // yields different milliseconds in different zones.
        SimpleDateFormat forma = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        // Listeners receive -1 when the text is null or does not match the pattern, because the
        // parse exception is swallowed.
        long servertime = -1;
        try {
            servertime = forma.parse(st).getTime();
        } catch (Exception e) {
        }
        notifyServerTime(servertime);
    }

    private void notifyServerTime(long time) {
        for (Listener listener : listenerRegistry.getListeners()) {
            if (listener instanceof ServerTimeListener) {
                ServerTimeListener sessionlistener = (ServerTimeListener) listener;
                sessionlistener.onServerTime(time);
            }
        }
    }

    public void requestServerTime() {
        f writer = new f();
        this.eventBus.a(new a.a.f.c("cs", writer));
    }

}
