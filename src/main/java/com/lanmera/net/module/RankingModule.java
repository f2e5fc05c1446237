package com.lanmera.net.module;

import a.a.b_2;

/**
 * The connection service under the name the hub and the login screens use.
 */
public class RankingModule extends com.lanmera.e.connection.RankingModule {

    public RankingModule(b_2 manager) {
        super(manager);
    }

    public void connect(String host, int port) {
        sendEvent(host, port);
    }

    public void disconnect() {
        ping();
    }

    public void close() {
        ping();
    }
}
