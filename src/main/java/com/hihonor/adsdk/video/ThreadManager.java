/*
 * Routes tasks to four places: a growable business pool, a scheduled pool whose futures are
 * tracked, a background looper thread and the main thread. init builds the pools and looper
 * together and shutdown tears them down, each running once per cycle via an AtomicBoolean.
 * execute, post, postDelayed, schedule and cancel call ensureInit first, so use after shutdown
 * starts everything again. schedule keys each future by its runnable, ScheduledTask drops the
 * entry after running, and cancel interrupts and removes it.
 */
package com.hihonor.adsdk.video;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.internal.Util;

/**
 * 线程管理类
 *
 */
public class ThreadManager {

    private static final String POOL_NAME_PREFIX = "pool-";

    private static final String THREAD_NAME_SUFFIX = "-thread";

    private static final String RXJAVA_POOL_NAME = "rxjava";

    private static final String SCHEDULE_POOL_NAME = "schedule_business";


    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    private static final int KEEP_ALIVE_SECONDS = 60;

    private static final int QUEUE_CAPACITY = 50;

    private static final int MAX_POOL_SIZE = 50;

    private static ScheduledThreadPoolExecutor scheduledExecutor;

    private static ThreadPoolExecutor executor;

    private static volatile HandlerThread workerThread;

    private static volatile Handler workerHandler;

    private static ConcurrentHashMap<Runnable, Future> futures =
            new ConcurrentHashMap<>();

    /**
     * compareAndSet here and in shutdown makes repeated init or shutdown calls no-ops.
     */
    private static volatile AtomicBoolean initialized = new AtomicBoolean(false);

    private static ExecutorService businessExecutor;

    private static synchronized void initBusinessExecutor() {
        if (null == businessExecutor) {
            // Zero core threads plus a SynchronousQueue: every task goes to an idle or new thread,
            // and idle threads die after 60 s. shutdown leaves this pool alone, so the next init
            // reuses it.
            businessExecutor =
                    new ThreadPoolExecutor(0,
                            Integer.MAX_VALUE,
                            KEEP_ALIVE_SECONDS,
                            TimeUnit.SECONDS,
                            new SynchronousQueue(),
                            Util.threadFactory("adsdk-business", false));
        }
    }

    /**
     * 获取线程池任务
     *
     * @return ConcurrentHashMap<Runnable, Future>
     */
    public static ConcurrentHashMap getFutures() {
        return futures;
    }

    /**
     * Bound at class load, so postToMain and postToMainDelayed work without init.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static synchronized void ensureInit() {
        if (!initialized.get()) {
            VideoLog.logError("ThreadManager", "excutor not init");
            init();
        }
    }

    /**
     * 初始化线程池
     */
    public synchronized static void init() {
        if (initialized.compareAndSet(false, true)) {
            // Each start gets a task map of its own, since shutdown() drops the old one.
            futures = new ConcurrentHashMap<>();
            initBusinessExecutor();
            scheduledExecutor = new ScheduledThreadPoolExecutor(CPU_COUNT,
                    threadFactory(SCHEDULE_POOL_NAME));
            // With CPU_COUNT 8, the first 8 tasks get core threads, the next 50 wait in the queue,
            // extra threads then grow to 50, and a task arriving beyond that is rejected.
            executor = new ThreadPoolExecutor(CPU_COUNT, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS,
                    TimeUnit.SECONDS, new ArrayBlockingQueue<>(QUEUE_CAPACITY), threadFactory(
                    RXJAVA_POOL_NAME));
            String threadName = "LOOP_SUB";
            workerThread = new HandlerThread(threadName);
            workerThread.start();
            // getLooper() blocks until the new thread has prepared its looper, so this must follow
            // start().
            workerHandler = new Handler(workerThread.getLooper());
        }
    }

    /**
     * 判断是否是主线程
     *
     * @return isMainThread
     */
    public static boolean isMainThread() {
        // myLooper() is null on threads without a looper, giving false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 销毁线程池
     */
    public synchronized static void shutdown() {
        // shutdownNow interrupts running tasks and drops queued ones; quitSafely below still
        // delivers already-due messages but discards delayed ones.
        if (initialized.compareAndSet(true, false)) {
            if (!scheduledExecutor.isShutdown()) {
                scheduledExecutor.shutdownNow();
            }
            if (!executor.isShutdown()) {
                executor.shutdownNow();
            }
            if (null != futures) {
                futures.clear();
                futures = null;
            }
            if (null != workerThread) {
                workerThread.quitSafely();
                workerThread = null;
                workerHandler = null;
            }
        }
    }

    /**
     * 创建线程工厂
     *
     * @param name 线程池名称
     * @return 线程工厂
     */
    private static ThreadFactory threadFactory(final String name) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                // All threads of one pool share a name, e.g. pool-schedule_business-thread.
                return new Thread(runnable, POOL_NAME_PREFIX + name + THREAD_NAME_SUFFIX);
            }
        };
    }


    /**
     * 取消任务
     *
     * @param runnable 要取消的任务
     */
    public static synchronized void cancel(Runnable runnable) {
        ensureInit();
        // Only a live future is cancelled with interruption and removed; a done or cancelled one
        // stays in the map.
        if (futures.containsKey(runnable)) {
            Future future = futures.get(runnable);
            if (null != future && !future.isCancelled() && !future.isDone()) {
                future.cancel(true);
                futures.remove(runnable);
            }
        }
        // This also drops pending postToMain copies; worker-handler posts are left queued.
        mainHandler.removeCallbacks(runnable);
    }


    public static synchronized void execute(Runnable runnable) {
        ensureInit();
        businessExecutor.execute(runnable);
    }

    public static synchronized void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    public static synchronized void postDelayed(Runnable runnable, long delayTime) {
        ensureInit();
        workerHandler.postDelayed(runnable, delayTime);
    }

    public static synchronized void schedule(Runnable runnable, long delayTime) {
        ensureInit();
        // Delay is in milliseconds. The key is the caller's runnable, not the wrapper, so cancel
        // and ScheduledTask find it; scheduling the same runnable twice keeps only the later
        // future.
        futures.put(runnable,
                scheduledExecutor.schedule(new ScheduledTask(runnable), delayTime,
                        TimeUnit.MILLISECONDS));
    }

    public static void postToMain(Runnable runnable) {
        postToMainDelayed(runnable, 0L);
    }

    public static void postToMainDelayed(Runnable runnable, long delayTime) {
        mainHandler.postDelayed(runnable, delayTime);
    }

    /**
     * Runs a scheduled task and then drops its future.
     */
    public static class ScheduledTask implements Runnable {
        public Runnable task;

        public ScheduledTask(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            // Removal comes after the run, so cancel during execution still finds and interrupts
            // the future.
            task.run();
            ThreadManager.getFutures().remove(task);
        }
    }
}
