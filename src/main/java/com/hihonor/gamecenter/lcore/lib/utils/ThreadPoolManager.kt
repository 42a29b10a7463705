/*
 * Provides shared background execution through three parts: a fixed pool sized to the CPU count,
 * an IO pool whose core size grows and shrinks with load, and helpers that run or post work on the
 * main thread. The IO pool has a two-slot queue, so bursts spill into extra threads. When those
 * run out too, the rejection handler raises the thread cap by ten and resubmits. IO threads run at
 * background priority through PriorityThreadFactory.
 */
package com.hihonor.gamecenter.lcore.lib.utils

import android.os.Handler
import android.os.Looper
import android.os.Process
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog
import java.util.concurrent.BlockingQueue
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

object ThreadPoolManager {
    private val CPU_COUNT = Runtime.getRuntime().availableProcessors()
    /**
     * The core size switches between CPU_COUNT and this value; on an 8-core device that means 8 or
     * 16.
     */
    private val maxCoreSize = CPU_COUNT*2
    /**
     * Capacity 2: once all core threads are busy and two tasks are waiting, the next task makes
     * ThreadPoolExecutor start a non-core thread, up to the maximum, instead of queuing.
     */
    private val workQueue: BlockingQueue<Runnable> = LinkedBlockingQueue(2)

    private val threadFactory: ThreadFactory = PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND)

    /**
     * Runs when both the queue and the pool are full. The cap goes up by 10 (128 to 138 the first
     * time) and the task is handed to the pool again.
     */
    private val rejectedHandler = RejectedExecutionHandler { runnable, pool ->
        val maxPoolSize = executor?.maximumPoolSize?.let { it + 10 }
        if (maxPoolSize != null && executor != null) {
            executor?.maximumPoolSize = maxPoolSize
        }
        pool.execute(runnable)
        GCLog.d("MultipleExecutor", "setMaximumPoolSize:$maxPoolSize")
    }

    /**
     * Separate pool of CPU_COUNT threads with the default thread factory and an unbounded queue,
     * used by executeFixed and submitFixed.
     */
    private var fixedPool: ExecutorService? = Executors.newFixedThreadPool(CPU_COUNT)

    /**
     * Starts with CPU_COUNT core threads and a cap of 128; idle non-core threads exit after 5
     * seconds.
     */
    private var executor: ThreadPoolExecutor? = ThreadPoolExecutor(
        CPU_COUNT,
        128,
        5,
        TimeUnit.SECONDS,
        workQueue,
        threadFactory,
        rejectedHandler
    )
    private var mainHandler: Handler? = Handler(Looper.getMainLooper())

    fun executeFixed(runnable: Runnable) {
        fixedPool?.execute(runnable)
    }

    fun <T> submitFixed(callable: Callable<T>): Future<T> {
        return fixedPool?.submit(callable) as Future<T>
    }

    /**
     * The task is submitted first, and the core size is tuned afterwards from the queue length and
     * active count read at that moment.
     */
    fun executeIo(runnable: Runnable?) {
        executor!!.execute(runnable)
        var coreSize = executor?.corePoolSize
        var activeCount = executor?.activeCount
        GCLog.d(
            "MultipleExecutor", "executeIOTask "
                    + "coreSize = " + coreSize
                    + ", queueSize = " + workQueue.size
                    + ", thread size = " + executor?.poolSize
                    + "" + ", " + activeCount
        )
        if (activeCount  != null) {
            // Example on 8 cores: 8 active threads and one queued task raise the core size to 16,
            // and the raise lets ThreadPoolExecutor start threads for queued work. Once fewer than
            // 8 are active and the queue is empty, a later call sets the core size back to 8.
            if (workQueue.size > 0 && activeCount >= CPU_COUNT) {
                // core size再扩展到最大maxCoreSize
                if (maxCoreSize != coreSize) {
                    executor?.corePoolSize = maxCoreSize
                    GCLog .d("MultipleExecutor", "setCorePoolSize :$maxCoreSize")
                }
            } else if (CPU_COUNT != coreSize) {
                if (activeCount < CPU_COUNT) {
                    executor?.corePoolSize = CPU_COUNT
                    GCLog.d("MultipleExecutor", "setCorePoolSize :$CPU_COUNT")
                }
            }
        }
        coreSize = executor?.corePoolSize
        GCLog.d(
            "MultipleExecutor", "executeIOTask "
                    + "coreSize = " + coreSize
                    + ", queueSize = " + workQueue.size
                    + ", thread size = " + executor?.poolSize
                    + ", activesize = " + executor?.activeCount
        )
    }

    /**
     * run runnable on main thread, posting it when called from another thread.
     * @param r runnable to run on main thread
     */
    @JvmStatic
    fun runOnMainThread(r: Runnable) {
        if (Thread.currentThread().equals(Looper.getMainLooper().thread)) {
            r.run()
        } else {
            mainHandler?.post(r)
        }
    }

    /**
     * post runnable to main thread after a delay
     * @param r runnable to run on main thread
     * @param delayMillis delay in millis
     * */
    fun postToMainThreadDelayed(r: Runnable, delayMillis: Long): Boolean {
        // Returns false when the message was not queued, such as after the main looper has quit.
        return mainHandler?.postDelayed(r, delayMillis) == true
    }

    /**
     * cancel all pending posts of runnable.
     * @param r runnable to remove from the message queue.
     */
    fun cancelMainThreadTask(r: Runnable) {
        mainHandler?.removeCallbacks(r)
    }

    /**
     * Threads are named new_thread_1, new_thread_2 and so on, counted per factory instance.
     */
    private class PriorityThreadFactory(private val priority: Int) : ThreadFactory {
        private val threadNumber = AtomicInteger(1)

        override fun newThread(r: Runnable): Thread {
            val result = Thread(
                PriorityRunnable(r, priority),
                "new_thread_" + threadNumber.getAndIncrement()
            )
            return result
        }

        private class PriorityRunnable(
            private val delegate: Runnable,
            private val priority: Int
        ) :
            Runnable {
            override fun run() {
                // Set inside the worker thread when it starts, since Process.setThreadPriority
                // changes the priority of the calling thread.
                Process.setThreadPriority(priority)
                delegate.run()
            }
        }
    }
}
