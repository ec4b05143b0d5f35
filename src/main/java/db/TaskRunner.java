package db;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks off the main thread, or posts them to it. Every task type is a Runnable: the method
 * it is handed to decides the thread.
 */
public final class TaskRunner {
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface BackgroundTask extends Runnable {
    }

    public interface Job extends BackgroundTask {
    }

    public interface MainThreadTask extends BackgroundTask {
    }

    public interface Background extends BackgroundTask {
    }

    public interface Task extends BackgroundTask {
    }

    /** Runs the task on a background thread. */
    public static void execute(BackgroundTask task) {
        executor.execute(task);
    }

    public static void run(BackgroundTask task) {
        execute(task);
    }

    public static void runInBackground(BackgroundTask task) {
        execute(task);
    }

    /** Posts the task to the main thread. */
    public static void runOnMainThread(BackgroundTask task) {
        mainHandler.post(task);
    }

    public static void post(BackgroundTask task) {
        runOnMainThread(task);
    }

    public static void runOnUiThread(BackgroundTask task) {
        runOnMainThread(task);
    }

    public static void postToMainThread(BackgroundTask task) {
        runOnMainThread(task);
    }
}
