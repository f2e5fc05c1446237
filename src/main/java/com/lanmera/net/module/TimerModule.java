package com.lanmera.net.module;

import a.a.b_2;

/**
 * The lag monitor under the name the hub uses.
 */
public class TimerModule extends com.lanmera.e.connection.TimerModule {

    public TimerModule(b_2 manager) {
        super(manager);
    }

    public void schedule(long delay) {
        startMonitoring(delay);
    }
}
