/*
 * A unit of work for TaskQueue: it is sorted by priority, skipped when not ready and started by
 * execute.
 */
package com.lanmera.outgame.dialog;

public interface Task{

    int getPriority();

    boolean isReady();

    void execute();
}
