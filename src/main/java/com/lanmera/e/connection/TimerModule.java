/*
 * Keeps a repeating java.util.Timer. While the bus's o() check is true and h() is non-null, the
 * timer passes an "xlag" command to the bus, carrying the current time in milliseconds under
 * "curVal". startMonitoring starts the base controller and schedules the task with no initial
 * delay. stop stops the base controller and cancels the timer. register, unregister and the
 * handler are empty, so this module acts on no incoming events.
 */
package com.lanmera.e.connection;

import a.a.b_2;
import a.a.c.a_2;

import com.e.b.a.a.f;
import com.e.b.b.c;
import com.lanmera.net.BaseController;

import java.util.Timer;
import java.util.TimerTask;

public class TimerModule extends BaseController {

    private Timer timer;

    public TimerModule(b_2 manager) {
        super(manager);
    }

    @Override
    public void register() {
    }

    @Override
    public void unregister() {
    }

    @Override
    public void a(a_2 request) throws c {
    }

    public void startMonitoring(final long delay) {
        super.start();
        try {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (eventBus.o() && eventBus.h() != null) {
                        f writer = new f();
                        writer.a("curVal", System.currentTimeMillis());
                        eventBus.a(new a.a.f.c("xlag", writer));
                    }
                }
            }, 0, delay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        super.stop();
        if (timer != null) {
            timer.cancel();
            // Clearing the field makes a second stop call skip the cancel.
            timer = null;
        }
    }
}
