package com.valravio.library.util;

/**
 * The one background thread of the app. It runs the tasks given to TaskScheduler.schedule one at a
 * time, so a long task holds back the ones after it. BaseApplication starts it.
 */
public final class BackgroundWorker implements Runnable {

    private BackgroundWorker() {
    }

    public static void start() {
        Thread thread = new Thread(new BackgroundWorker(), "BackgroundWorker");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void run() {
        while (true) {
            Runnable task;
            try {
                task = TaskScheduler.tasks.take();
            } catch (InterruptedException e) {
                return;
            }
            try {
                task.run();
            } catch (RuntimeException e) {
                // A failing task is printed, and the worker goes on with the next.
                e.printStackTrace();
            }
        }
    }
}
