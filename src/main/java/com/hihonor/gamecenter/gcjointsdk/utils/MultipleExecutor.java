/*
 * Holds process-wide executors built once in the static initializer. A single background thread
 * runs the tasks given to execute one at a time, in submission order. A thread pool has workers
 * that lower their own priority and a rejection handler that raises its maximum size. A
 * main-looper Handler is what runOnMainThread uses for calls from other threads.
 */
package com.hihonor.gamecenter.gcjointsdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.internal.Intrinsics;

public final class MultipleExecutor {
    public static final MultipleExecutor instance = new MultipleExecutor();

    private static final int cpuCount = Runtime.getRuntime().availableProcessors();

    private static final int doubleCpuCount = cpuCount * 2;

    /**
     * Capacity 2: once the core threads are busy and two tasks wait here, the pool starts extra
     * threads up to its maximum size.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue(2);

    /**
     * Each worker passes 10 to Process.setThreadPriority when it starts; larger values mean lower
     * priority.
     */
    private static final ThreadFactory threadFactory = new MultipleExecutor.PriorityThreadFactory(10);

    private static final RejectedExecutionHandler rejectedHandler = MultipleExecutor::handleRejected;

    private static ExecutorService singleThreadExecutor;

    private static ThreadPoolExecutor threadPool;

    private static Handler mainHandler;

    private MultipleExecutor() {
    }

    // grows the pool by 10 and retries the rejected task
    private static final void handleRejected(Runnable runnable, ThreadPoolExecutor poolExecutor) {
        Integer newMaxSize;
        ThreadPoolExecutor pool = threadPool;
        if (pool == null) {
            newMaxSize = null;
        } else {
            newMaxSize = pool.getMaximumPoolSize() + 10;
        }

        if (newMaxSize != null) {
            pool = threadPool;
            if (pool != null) {
                pool.setMaximumPoolSize(newMaxSize);
            }
        }

        poolExecutor.execute(runnable);
        GCLog.Companion.d("MultipleExecutor", "setMaximumPoolSize:" + newMaxSize);
    }

    public static void execute(Runnable runnable) {
        Intrinsics.checkNotNullParameter(runnable, "runnable");
        ExecutorService executor = singleThreadExecutor;
        if (executor != null) {
            executor.execute(runnable);
        }

    }

    public static final void runOnMainThread(Runnable task) {
        Intrinsics.checkNotNullParameter(task, "task");

        // On the main thread the task runs synchronously before this returns. From any other
        // thread it is only queued, so it runs later, after the caller continues.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            task.run();
        } else {
            Handler handler = mainHandler;
            if (handler != null) {
                handler.post(task);
            }
        }

    }

    static {
        // Runs after the field initializers above, so workQueue, threadFactory and rejectedHandler
        // are already set when the pool is built.
        singleThreadExecutor = Executors.newSingleThreadExecutor();
        threadPool = new ThreadPoolExecutor(cpuCount, 128, 5L, TimeUnit.SECONDS, workQueue, threadFactory, rejectedHandler);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private static final class PriorityRunnable implements Runnable {
        private final Runnable runnable;
        private final int priority;

        public PriorityRunnable(Runnable originalRunnable, int priority) {
            Intrinsics.checkNotNullParameter(originalRunnable, "originalRunnable");
            this.runnable = originalRunnable;
            this.priority = priority;
        }

        @Override
        public void run() {
            // Runs on the new worker thread itself, since the wrapped runnable is the pool's
            // worker loop, so the priority is set once per thread before any task.
            android.os.Process.setThreadPriority(this.priority);
            this.runnable.run();

        }
    }

    private static final class PriorityThreadFactory implements ThreadFactory {
        private final AtomicInteger threadCounter;
        private final int priority;

        @Override
        public Thread newThread(Runnable runnable) {
            Intrinsics.checkNotNullParameter(runnable, "runnable");
            return new Thread(new MultipleExecutor.PriorityRunnable(runnable, this.priority), "new_thread_" + this.threadCounter.getAndIncrement());
        }

        public PriorityThreadFactory(int priority) {
            super();
            this.priority = priority;
            this.threadCounter = new AtomicInteger(1);
        }
    }


}
