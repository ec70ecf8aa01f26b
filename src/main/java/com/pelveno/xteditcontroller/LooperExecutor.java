package com.pelveno.xteditcontroller;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Executor;

/**
 * A thread with its own Looper. Runnables given to execute run on it one at a time, in the order
 * they were posted, even when posted from the looper thread itself.
 */
public class LooperExecutor extends Thread implements Executor {
    private static final String TAG = "LooperExecutor";
    private final Object looperStartedEvent = new Object();
    private Handler handler = null;
    private boolean running = false;

    @Override
    public void run() {
        Looper.prepare();
        synchronized (looperStartedEvent) {
            Log.d(TAG, "Looper thread started.");
            handler = new Handler();
            looperStartedEvent.notify();
        }
        Looper.loop();
    }

    /**
     * Starts the thread and returns once its Looper can take runnables. A second call does
     * nothing.
     */
    public synchronized void requestStart() {
        if (running) {
            return;
        }
        running = true;
        handler = null;
        start();
        synchronized (looperStartedEvent) {
            while (handler == null) {
                try {
                    looperStartedEvent.wait();
                } catch (InterruptedException e) {
                    Log.e(TAG, "Can not start looper thread");
                    running = false;
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /**
     * Runnables given before requestStart are dropped with a warning.
     */
    @Override
    public synchronized void execute(final Runnable runnable) {
        if (!running) {
            Log.w(TAG, "Running looper executor without calling requestStart()");
            return;
        }
        handler.post(runnable);
    }
}
