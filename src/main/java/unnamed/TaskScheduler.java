package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs registered tasks on the main thread, each at its own interval. A task is known by its
 * name: registering a task under a name already in use replaces the earlier one.
 */
public class TaskScheduler {
    private static TaskScheduler sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> mTicks = new HashMap<>();

    private TaskScheduler() {
    }

    public static synchronized TaskScheduler getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TaskScheduler();
        }
        return sInstance;
    }

    public synchronized void register(Context context, final Task task) {
        unregister(context, task);
        Runnable tick = new Runnable() {
            private int count;

            @Override
            public void run() {
                // A task that asks to stop, or that runs only once, leaves the schedule.
                if (task.onTick(task.context, ++count) && task.repeat) {
                    mHandler.postDelayed(this, task.interval);
                } else {
                    synchronized (TaskScheduler.this) {
                        mTicks.remove(task.name);
                    }
                }
            }
        };
        mTicks.put(task.name, tick);
        mHandler.postDelayed(tick, task.runNow ? 0 : task.interval);
    }

    public synchronized void unregister(Context context, Task task) {
        Runnable tick = mTicks.remove(task.name);
        if (tick != null) {
            mHandler.removeCallbacks(tick);
        }
    }

    public abstract static class Task {
        private final Context context;
        private final String name;
        private final boolean runNow;
        private final boolean repeat;
        private final long interval;

        /**
         * @param runNow   tick once as soon as the task is registered, otherwise first after interval
         * @param repeat   keep ticking every interval while onTick returns true
         * @param interval milliseconds between ticks
         */
        public Task(Context context, String name, boolean runNow, boolean repeat, long interval) {
            this.context = context.getApplicationContext();
            this.name = name;
            this.runNow = runNow;
            this.repeat = repeat;
            this.interval = interval;
        }

        /**
         * @param id the tick's number, 1 for the first
         * @return false to stop the task
         */
        public abstract boolean onTick(Context context, int id);
    }
}
