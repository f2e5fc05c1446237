package com.lanmera.util2;

import com.badlogic.gdx.Gdx;

import java.util.TimerTask;

public class TickTask extends TimerTask {

    final TaskScheduler owner;

    public TickTask(TaskScheduler owner) {
        this.owner = owner;
    }

    public void run() {

        try {
            owner.activatePending();
            owner.applyRemovals();

            for (ScheduledTask t : owner.activeTasks) {
                t.ticksLeft--;

                if (t.ticksLeft <= 0) {
                    t.repeatsLeft--;

                    // Số lần chạy hết rồi ta remove luôn
                    if (t.repeatsLeft <= 0) {
                        // Only queued, since activeTasks is being iterated; the task still runs
                        // now and leaves at the next tick.
                        owner.removeTask(t.task);
                    } else {
                        t.ticksLeft = t.intervalTicks;
                    }

                    // the task changes the table's actors: it runs on the render thread
                    Gdx.app.postRunnable(t.task);
                }
            }
        } catch (Throwable e) {
            // Catching here keeps the Timer alive; tasks after the one that threw wait for the
            // next tick.
            e.printStackTrace();
        }

    }
}
