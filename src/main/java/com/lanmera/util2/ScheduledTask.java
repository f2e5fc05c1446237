/*
 * Holds one TaskScheduler entry: the run interval in ticks, the ticks left before the next run and
 * the runs remaining.
 */
package com.lanmera.util2;

public class ScheduledTask {

    final TaskScheduler owner;
    public int repeatsLeft, intervalTicks, ticksLeft;
    public TimedTask task;

    public ScheduledTask(TaskScheduler owner, long delay, int times, TimedTask task) {
        this.owner = owner;
        // The delay becomes whole ticks, never fewer than one: 250 ms at 100 ms per tick gives 2,
        // and 0 gives 1.
        this.intervalTicks = Math.max(1, (int) (delay / TaskScheduler.TICK_MS));
        this.repeatsLeft = times;
        this.ticksLeft = intervalTicks;
        this.task = task;
    }
}
