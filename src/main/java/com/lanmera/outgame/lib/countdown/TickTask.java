/*
 * On each tick, computes milliseconds left until the countdown's target time and posts them to its
 * handler's thread.
 */
package com.lanmera.outgame.lib.countdown;

import java.util.TimerTask;

class TickTask extends TimerTask {
    final FlipCountDown countDown;

    TickTask(FlipCountDown countDown) {
        this.countDown = countDown;
    }

    @Override
    public void run() {
        long remainingTime = countDown.targetTime - System.currentTimeMillis();
        countDown.handler.post(new UpdateRunnable(this, remainingTime));
    }
}
