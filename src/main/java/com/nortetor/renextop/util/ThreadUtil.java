/*
 * Runs background tasks on one static thread pool that is created when the class loads.
 */
package com.nortetor.renextop.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池维护
 */
public class ThreadUtil {

    private static final int MAX_THREAD_COUNT = 10;
    /**
     * The queue is unbounded, so tasks arriving while 3 core threads are busy wait in it, and the
     * pool never grows toward MAX_THREAD_COUNT.
     */
    private static ExecutorService threadCache = new ThreadPoolExecutor(3, MAX_THREAD_COUNT, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    public static void execute(Runnable runnable) {
        threadCache.submit(runnable);
    }

}
