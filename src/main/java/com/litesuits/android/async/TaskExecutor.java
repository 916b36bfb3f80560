package com.litesuits.android.async;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs jobs off the main thread.
 */
public class TaskExecutor {
    /**
     * Runs the task on a new Timer's thread after delay ms, then every period ms until the Timer
     * is cancelled.
     */
    public static Timer startTimerTask(final Runnable task, long delay, long period) {
        // Each call starts its own Timer thread; the repeats stop only when the caller cancels the
        // returned Timer.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                task.run();
            }
        }, delay, period);
        return timer;
    }
}
