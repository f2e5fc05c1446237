/*
 * Base class for scheduler tasks: each instance takes the next TaskScheduler.nextTaskId when
 * constructed, and the scheduler matches entries by that id.
 */
package com.lanmera.util2;

abstract public class TimedTask implements Runnable {

    int id = TaskScheduler.nextTaskId++;

    public int getId() {
        return id;
    }

    public abstract void run();
}
