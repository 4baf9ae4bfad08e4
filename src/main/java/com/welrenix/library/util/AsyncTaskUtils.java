/*
 * Starts an AsyncTask on the shared thread pool so that several tasks can run in parallel, and
 * uses the plain execute call before Honeycomb, where executeOnExecutor does not exist.
 */
package com.welrenix.library.util;

import android.os.AsyncTask;
import android.os.Build;

/**
 * 在线程池上并行执行 AsyncTask（3.0 起 execute 默认串行）。
 */
public class AsyncTaskUtils {

    @SafeVarargs
    public static <Params, Progress, Result> void executeAsyncTask(AsyncTask<Params, Progress, Result> task, Params... params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            task.execute(params);
        }
    }
}
