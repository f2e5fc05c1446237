/*
 * Carries one remaining time to the handler's thread and sets the countdown digits there without
 * animation.
 */
package com.lanmera.outgame.lib.countdown;

class UpdateRunnable implements Runnable {

    final TickTask task;
    final long remainingTime;

    UpdateRunnable(TickTask task, long remainingTime) {
        this.task = task;
        this.remainingTime = remainingTime;
    }

    @Override
    public void run() {
        task.countDown.updateDigits(remainingTime, false);
    }
}
