/*
 * Shares one lazily created scheduled pool of five core threads among callers and recreates it if
 * it has been shut down. Also offers a cancel that ignores null futures and futures that have
 * already finished.
 */
package com.evtanix.common;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 全局线程池
 */
public class HexinThreadPool {

    private static final int POOL_SIZE = 5;

    private static ScheduledExecutorService threadPool;

    /**
     * Synchronized so that two concurrent first callers cannot create two pools.
     */
    public static synchronized ScheduledExecutorService getThreadPool() {
        if (threadPool == null || threadPool.isShutdown()) {
            threadPool = Executors.newScheduledThreadPool(POOL_SIZE);
        }
        return threadPool;
    }

    public static void cancelTaskFuture(Future<?> future, boolean mayInterruptIfRunning) {
        if (future != null && !future.isDone()) {
            future.cancel(mayInterruptIfRunning);
        }
    }
}
