package com.lanmera.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class TaskSchedulerTest {

    /** A scheduler whose own timer is stopped, so only tick() below changes its tasks. */
    static TaskScheduler scheduler() {
        TaskScheduler scheduler = new TaskScheduler();
        scheduler.stop();
        return scheduler;
    }

    /** The queue work of one tick, in TickTask's order (the due tasks are not run). */
    static void tick(TaskScheduler scheduler) {
        scheduler.activatePending();
        scheduler.applyRemovals();
    }

    static TimedTask task() {
        return new TimedTask() {
            @Override
            public void run() {
            }
        };
    }

    @Test
    public void cancelStopsATaskScheduledAgainWhileActive() {
        TaskScheduler scheduler = scheduler();
        TimedTask task = task();
        scheduler.schedule(1000, task);
        tick(scheduler);
        // scheduled again and cancelled before the next tick
        scheduler.schedule(1000, task);
        scheduler.cancel(task);
        tick(scheduler);
        assertEquals(0, scheduler.activeTasks.size());
        // scheduled again, a tick later both entries are active, then cancelled
        scheduler.schedule(1000, task);
        tick(scheduler);
        scheduler.schedule(1000, task);
        tick(scheduler);
        scheduler.cancel(task);
        tick(scheduler);
        assertEquals(0, scheduler.activeTasks.size());
    }

    @Test
    public void aTaskCancelledAndScheduledAgainKeepsItsNewEntry() {
        // TimedPopup.close() then show(), as GameStage.showWaiting does with the loading popup
        TaskScheduler scheduler = scheduler();
        TimedTask timeout = task();
        scheduler.schedule(30000, timeout);
        tick(scheduler);
        ScheduledTask first = scheduler.activeTasks.get(0);
        scheduler.cancel(timeout);
        scheduler.schedule(30000, timeout);
        tick(scheduler);
        assertEquals(1, scheduler.activeTasks.size());
        assertSame(timeout, scheduler.activeTasks.get(0).task);
        assertNotSame(first, scheduler.activeTasks.get(0));
    }
}
