/*
 * Runs TimedTask objects after a delay, a set number of times or indefinitely, on a
 * java.util.Timer that fires a TickTask every TICK_MS milliseconds. schedule adds to pendingTasks
 * and removeTask to removalQueue, each under its own lock, and neither touches activeTasks. On
 * every tick TickTask calls activatePending, which applies the queued removals and moves pending
 * entries into activeTasks before the countdown runs. Tasks are matched by their numeric id, not
 * by object identity.
 */
package com.lanmera.util2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

public class TaskScheduler {

    /**
     * ScheduledTask also divides by this value to turn a delay into ticks, so a change here alters
     * both the timer period and every tick count.
     */
    public static int TICK_MS = 100;

    public static int nextTaskId = 0;

    private Timer timer;
    private final ArrayList<ScheduledTask> pendingTasks = new ArrayList<>();
    final ArrayList<ScheduledTask> activeTasks = new ArrayList<>();
    private final ArrayList<TimedTask> removalQueue = new ArrayList<>();

    public TaskScheduler() {
        startTimer();
    }

    /**
     * Timer runs on its own background thread. The first tick comes TICK_MS after the start and
     * then every TICK_MS at a fixed rate.
     */
    private void startTimer() {
        if (timer != null) {
            timer.cancel();
        }

        timer = new Timer();
        timer.scheduleAtFixedRate(new TickTask(this), TICK_MS, TICK_MS);
    }

    /**
     * A cancelled Timer cannot be restarted, and startTimer is private and called only from the
     * constructor, so a stopped scheduler fires no more ticks.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void schedule(long delay, TimedTask task) {
        schedule(delay, 1, task);
    }

    /**
     * Removal from activeTasks is queued instead of applied here, which lets TickTask call this
     * while it is iterating activeTasks.
     */
    public void removeTask(TimedTask task) {
        if (task == null) {
            return;
        }

        // A not yet active entry is dropped here; the queued removal then drops only older ones.
        synchronized (pendingTasks) {
            // Walks backwards so that removing index i does not shift entries not yet visited.
            for (int i = pendingTasks.size() - 1; i >= 0; i--) {
                if (pendingTasks.get(i).task.getId() == task.getId()) {
                    pendingTasks.remove(i);
                }
            }
        }

        synchronized (removalQueue) {
            // A task already queued for removal is not queued twice.
            for (TimedTask t : removalQueue) {
                if (t.getId() == task.getId()) {
                    return;
                }
            }

            removalQueue.add(task);
        }
    }

    /**
     * @param delay thời gian delay trước chạy
     * @param times số lần chạy
     * @param task task
     */
    public void schedule(long delay, int times, TimedTask task) {
        if (task == null) {
            return;
        }

        synchronized (pendingTasks) {
            // Only pendingTasks is checked for a duplicate id. A task already moved to activeTasks
            // therefore gets a second entry that counts down alongside the first.
            for (ScheduledTask t : pendingTasks) {
                if (t.task.getId() == task.getId()) {
                    return;
                }
            }

            pendingTasks.add(new ScheduledTask(this, delay, times, task));
        }
    }

    public void scheduleForever(long delay, TimedTask task) {
        schedule(delay, Integer.MAX_VALUE, task);
    }

    public void cancel(TimedTask task) {
        removeTask(task);
    }

    /**
     * Xóa các task khỏi danh sách Active
     */
    final void applyRemovals() {
        synchronized (removalQueue) {

            while (removalQueue.size() > 0) {

                TimedTask rt = removalQueue.get(0);

                for (int i = 0; i < activeTasks.size(); i++) {

                    // i-- after a removal rechecks the entry that has slid into position i.
                    if (rt.getId() == activeTasks.get(i).task.getId()) {
                        activeTasks.remove(i);
                        i--;
                    }
                }
                removalQueue.remove(0);
            }
        }
    }

    public void activatePending() {
        // Removals apply first, so a task cancelled and then scheduled again keeps its new entry.
        applyRemovals();
        synchronized (pendingTasks) {
            activeTasks.addAll(pendingTasks);
            pendingTasks.clear();
        }
    }
}
