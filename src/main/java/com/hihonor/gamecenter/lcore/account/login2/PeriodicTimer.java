/*
 * Countdown timer that runs its callbacks on its own HandlerThread. The constructor starts that
 * thread and binds a handler to its looper. start records the deadline and posts the first
 * message. Each handled message either calls onFinish once the deadline has passed, or calls
 * onTick and reschedules itself. stop sets a flag that makes any still-queued message return
 * without acting, then quits the thread.
 */
package com.hihonor.gamecenter.lcore.account.login2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

public abstract class PeriodicTimer {
    private final long delayMillis;
    private final long periodMillis;
    private volatile Looper looper;
    private TimerHandler handler;
    private long nextFireTime;
    private boolean stopped = false;
    private HandlerThread handlerThread;

    public PeriodicTimer(long millisInFuture, long periodMillis) {
        this.delayMillis = millisInFuture;
        this.periodMillis = periodMillis;
        handlerThread = new HandlerThread("handlerThread");
        handlerThread.start();
        this.looper = handlerThread.getLooper();
        if (this.looper != null) {
            this.handler = new TimerHandler(this.looper);
        }
    }

    public abstract void onTick(long millisRemaining);

    public abstract void onFinish();

    public final synchronized void stop() {
        this.stopped = true;
        this.handler.removeMessages(MSG);
        handlerThread.quit();
    }

    public final synchronized PeriodicTimer start() {
        this.stopped = false;
        // A non-positive duration finishes at once on the calling thread and posts nothing.
        if (this.delayMillis <= 0) {
            this.onFinish();
            return this;
        } else {
            // The deadline uses time since boot, so changes to the wall clock do not move it.
            this.nextFireTime = SystemClock.elapsedRealtime() + this.delayMillis;
            TimerHandler handler = this.handler;
            handler.sendMessage(handler.obtainMessage(MSG));
            return this;
        }
    }

    private static final int MSG = 1;

    private final class TimerHandler extends Handler {
        public TimerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            synchronized (this) {
                if (stopped) {
                    return;
                } else {
                    long nextTickDelayMillis;
                    long millisRemaining = nextFireTime - SystemClock.elapsedRealtime();
                    if (millisRemaining <= 0L) {
                        onFinish();
                    } else {
                        long startTime = SystemClock.elapsedRealtime();
                        onTick(millisRemaining);
                        long timeTaken = SystemClock.elapsedRealtime() - startTime;
                        // Near the end the delay shrinks to land on the deadline: with 2500 ms and
                        // a 1000 ms period, ticks come at about 2500, 1500 and 500 remaining, then
                        // a 500 ms delay reaches zero and calls onFinish.
                        if (millisRemaining < periodMillis) {
                            nextTickDelayMillis = millisRemaining - timeTaken;
                            if (nextTickDelayMillis < 0) {
                                nextTickDelayMillis = 0;
                            }
                        } else {
                            nextTickDelayMillis = periodMillis - timeTaken;

                            // When onTick overruns, whole periods are added so missed ticks are
                            // skipped: with a 1000 ms period and 2300 ms taken, the delay goes
                            // -1300, -300, then 700.
                            while (nextTickDelayMillis < 0) {
                                nextTickDelayMillis += periodMillis;
                            }
                        }

                        sendMessageDelayed(this.obtainMessage(MSG), nextTickDelayMillis);
                    }
                }
            }
        }
    }
}
