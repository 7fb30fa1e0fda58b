// Stand-in for the WeBank SDK's thread helper (com.webank.normal.thread.ThreadOperate): runs work on a
// background thread and hands its result to a callback on the main thread.
package com.webank.normal.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadOperate {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public interface UiThreadCallback {
        void callback(Object result);
    }

    public static <T> void runOnSubThread(final Callable<T> task, final UiThreadCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                try {
                    result = task.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final T value = result;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.callback(value);
                    }
                });
            }
        });
    }
}
