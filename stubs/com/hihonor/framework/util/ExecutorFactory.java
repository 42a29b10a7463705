/*
 * Stand-in for the routing SDK's executor factory (outside code): a cached pool of daemon threads
 * named after the caller.
 */
package com.hihonor.framework.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class ExecutorFactory {
    private ExecutorFactory() {
    }

    public static ExecutorService create(String threadName) {
        AtomicInteger count = new AtomicInteger();
        return Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, threadName + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
    }
}
