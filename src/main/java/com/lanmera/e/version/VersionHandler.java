/*
 * Turns "up_ver" extension responses into VersionInfo for listeners and sends "up_ver" requests
 * carrying a version number. onStart and onStop pass "extensionResponse" and this handler to
 * eventBus.a and eventBus.b. a(...) hands the params of matching events to parseVersion, which
 * fills a VersionInfo from v, dl, iu and r and passes it to dispatchVersion.
 */
package com.lanmera.e.version;

import a.a.b_2;

import a.a.c.a_2;

import com.e.b.a.a.b;
import com.e.b.a.a.f;
import com.e.b.b.c;
import com.lanmera.net.BaseController;
import com.lanmera.e.listeners.Listener;
import com.lanmera.e.version.model.VersionInfo;

import java.util.List;

public class VersionHandler extends BaseController {

    public VersionHandler(b_2 appContext) {
        super(appContext);
    }

    @Override
    public void onStart() {
        eventBus.a("extensionResponse", this);
    }

    @Override
    public void onStop() {
        eventBus.b("extensionResponse", this);
    }

    @Override
    public void a(a_2 data) throws c {
        String evType = data.a();
        if ("extensionResponse".equalsIgnoreCase(evType)) {
            String cmd = data.c().get("cmd").toString();
            b params = (b) data.c().get("params");
            if ("up_ver".equalsIgnoreCase(cmd)) {
                parseVersion(params);
            }
        }
    }

    private void parseVersion(b params) {
        VersionInfo info = new VersionInfo();
        // A key for which params.b is false leaves its default: version 0, downloadUrl null and
        // both flags false.
        if (params.b("v")) {
            info.version = params.g("v");
        }
        if (params.b("dl")) {
            info.downloadUrl = params.j("dl");
        }
        if (params.b("iu")) {
            info.updateAvailable = params.d("iu");
        }
        if (params.b("r")) {
            info.required = params.d("r");
        }
        dispatchVersion(info);
    }

    private void dispatchVersion(VersionInfo info) {
        List<Listener> copy = targets.getListeners();
        for (Listener l : copy) {
            // Unlike the other handlers, this loop skips entries that are not VersionListener
            // instead of casting them.
            if (l instanceof VersionListener) {
                ((VersionListener) l).onVersion(info);
            }
        }
    }

    public void sendVersionRequest(int version) {
        f dw = new f();
        dw.a("v", version);
        a.a.f.c req = new a.a.f.c("up_ver", dw);
        eventBus.a(req);
    }

    /**
     * Sends the same "up_ver" version request.
     */
    public void requestCoin(int version) {
        sendVersionRequest(version);
    }
}
