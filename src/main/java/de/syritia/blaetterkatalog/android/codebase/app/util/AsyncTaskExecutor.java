package de.syritia.blaetterkatalog.android.codebase.app.util;

import android.os.AsyncTask;

public class AsyncTaskExecutor {

    private AsyncTaskExecutor() {
    }

    /**
     * Executes the task on the serial executor, one task after the other.
     *
     * @param task   the task to execute
     * @param params the parameters of the task
     */
    @SafeVarargs
    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, params);
    }

    /**
     * Executes the task on the thread pool, in parallel to other tasks.
     *
     * @param task   the task to execute
     * @param params the parameters of the task
     */
    @SafeVarargs
    public static <P> void executeAsync(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
