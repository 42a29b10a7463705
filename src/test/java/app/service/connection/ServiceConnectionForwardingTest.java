/*
 * Tests that ExecutorServiceConnection and HandlerServiceConnection pass the four
 * ServiceConnection callbacks to a wrapped connection in the order they were made, and not on the
 * calling thread. Recorder logs each call with the name of the thread it ran on. fire makes the
 * four calls in a fixed order. The executor test collects the runnables in a list, so it controls
 * when they run. The handler test waits on the latch, because the calls arrive on the connection's
 * own thread.
 */
package app.service.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Connection callbacks forwarded, in order, onto an executor or the shared handler thread. */
@RunWith(RobolectricTestRunner.class)
public class ServiceConnectionForwardingTest {
    private static final ComponentName NAME = new ComponentName("com.example", "com.example.Service");

    /** Records each callback with the thread it ran on. */
    private static final class Recorder implements ServiceConnection {
        /**
         * A concurrent list, because callbacks may be added on the handler thread while the test
         * thread reads the list.
         */
        final List<String> calls = new CopyOnWriteArrayList<>();
        /**
         * Counts the four calls fire makes; reaching zero means every forwarded callback has run.
         */
        final CountDownLatch done = new CountDownLatch(4);
        IBinder binder;

        private void record(String call) {
            calls.add(call + "@" + Thread.currentThread().getName());
            done.countDown();
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = service;
            // The short class name of com.example.Service within package com.example is
            // ".Service", which is why the expected entry reads "connected .Service".
            record("connected " + name.getShortClassName());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            record("disconnected");
        }

        @Override
        public void onBindingDied(ComponentName name) {
            record("died");
        }

        @Override
        public void onNullBinding(ComponentName name) {
            record("null");
        }
    }

    /**
     * The expected lists in both tests follow this order: connected, disconnected, died, null.
     */
    private static void fire(ServiceConnection connection, IBinder binder) {
        connection.onServiceConnected(NAME, binder);
        connection.onServiceDisconnected(NAME);
        connection.onBindingDied(NAME);
        connection.onNullBinding(NAME);
    }

    @Test
    public void executorConnectionRunsEachCallbackOnTheExecutor() {
        List<Runnable> queued = new ArrayList<>();
        Recorder recorder = new Recorder();
        IBinder binder = new Binder();
        // queued::add serves as the Executor, so forwarded callbacks are only stored and not run.
        fire(new ExecutorServiceConnection(queued::add, recorder), binder);

        // Nothing was recorded yet, which shows no callback ran inline on the calling thread.
        assertTrue(recorder.calls.isEmpty());
        assertEquals(4, queued.size());
        // Run here, so every entry must carry the test thread's name.
        queued.forEach(Runnable::run);
        String thread = Thread.currentThread().getName();
        assertEquals(List.of("connected .Service@" + thread, "disconnected@" + thread, "died@" + thread,
                "null@" + thread), recorder.calls);
        // Identity check: the same binder instance reaches the wrapped connection.
        assertTrue(recorder.binder == binder);
    }

    @Test
    public void handlerConnectionPostsCallbacksInOrderOntoItsThread() throws Exception {
        Recorder recorder = new Recorder();
        fire(new HandlerServiceConnection(recorder), new Binder());

        // Waits up to five seconds for all four calls; each must report the handler thread named
        // "ServiceConnection".
        assertTrue(recorder.done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("connected .Service@ServiceConnection", "disconnected@ServiceConnection",
                "died@ServiceConnection", "null@ServiceConnection"), recorder.calls);
    }
}
