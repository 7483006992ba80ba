package com.valravio.library.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Hands tasks to the BackgroundWorker thread, which runs them one after another in the order
 * they came.
 */
public final class TaskScheduler {

    static final BlockingQueue<Runnable> tasks = new LinkedBlockingQueue<Runnable>();

    private TaskScheduler() {
    }

    public static void schedule(Runnable task) {
        tasks.add(task);
    }
}
