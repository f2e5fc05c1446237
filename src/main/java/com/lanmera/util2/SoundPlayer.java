package com.lanmera.util2;

import com.lanmera.app.assets.AssetCache;
import com.lanmera.core.Game;

import java.util.ArrayList;

/**
 * play strings go to playSound and loopSound strings to loopSound, both on one worker thread.
 */
public class SoundPlayer {

    //<editor-fold defaultstate="collapsed" desc="instance">
    static SoundPlayer instance;
    final static Object lock = new Object();
    Thread worker;

    public static void play(String msg) {
        synchronized (lock) {
            if (instance == null || !instance.running) {
                instance = new SoundPlayer();
            }
            instance.enqueueInfo(msg);
        }

    }

    public static void loopSound(String msg) {

        synchronized (lock) {
            if (instance == null || !instance.running) {
                instance = new SoundPlayer();
            }
            instance.enqueueWarn(msg);
        }

    }

    public static void stopSound(String msg) {
        Game.getInstance().getAssetCache().stopSound(msg);
    }

    /**
     * Ends the worker after its current pass; the worker then clears instance, so the next play
     * or loopSound starts a fresh one.
     */
    public static void stopAll() {
        if (instance != null && instance.worker != null) {
            instance.running = false;
            instance.wake();
        }
    }

    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Nội bộ">
    /**
     * Hàng đợi để in
     */
    ArrayList<String> infoQueue, warnQueue;
    //</editor-fold>

    public SoundPlayer() {
        // Queues must exist before the worker starts, as it reads them on its first pass.
        initQueues();
        startWorker();
    }

    /**
     * Khởi empty queue
     */
    public void initQueues() {
        infoQueue = new ArrayList<>();
        warnQueue = new ArrayList<>();
    }

    //<editor-fold defaultstate="collapsed" desc="worker insert, report">
    boolean running = false;

    /**
     * Khởi đầu worker thread sẽ lặp đi lặp lại để giải quyết hàng đợi
     */
    public void startWorker() {
        running = true;
        worker = new Thread(new Runnable() {

            public void run() {
                while (running) {

                    synchronized (lock) {

                        AssetCache s = Game.getInstance().getAssetCache();

                        // All warn entries are handled before any info entry in each pass.
                        while (warnQueue.size() > 0) {
                            s.loopSound(warnQueue.get(0));
                            warnQueue.remove(0);
                        }

                        while (infoQueue.size() > 0) {
                            s.playSound(infoQueue.get(0));
                            infoQueue.remove(0);
                        }

                        // wait tới khi có cái nghe
                        try {
                            // Each pass drains both queues before waiting, so entries added before
                            // the first wait are still handled; the loop then rechecks running.
                            lock.wait();
                        } catch (InterruptedException e) {
                        }
                    }
                }

                synchronized (lock) {
                    if (instance == SoundPlayer.this) {
                        instance = null;
                    }
                }

            }
        });
        worker.start();
    }

    /**
     * Khi có data in/error -> nói lên
     */
    public void wake() {
        synchronized (lock) {
            lock.notify();
        }
    }

    /**
     * in
     */
    public void enqueueInfo(String msg) {
        synchronized (lock) {
            infoQueue.add(msg);
            wake();
        }
    }

    public void enqueueWarn(String msg) {
        synchronized (lock) {
            warnQueue.add(msg);
            wake();
        }
    }
    //</editor-fold>
}
