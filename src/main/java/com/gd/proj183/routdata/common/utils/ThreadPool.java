/*
 * One shared executor for background tasks.
 */
package com.gd.proj183.routdata.common.utils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool {
    private static final int CORE_POOL_SIZE = 5;
    private static final int MAXIMUM_POOL_SIZE = 100;
    private static final int KEEP_ALIVE = 1;
    private static final BlockingQueue<Runnable> sWorkQueue = new LinkedBlockingQueue<Runnable>(
            10);
    /**
     * With 5 threads busy, tasks queue; a full queue starts extra threads, idle ones ending after
     * 1 second; with 100 busy and 10 queued, the oldest queued task is dropped for the new one.
     */
    public static final ThreadPoolExecutor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(
            CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS, sWorkQueue,
            new ThreadPoolExecutor.DiscardOldestPolicy());
}
