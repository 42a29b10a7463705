/*
 * Runs a PeriodicTimerBuilder with a 3000 ms delay and a 1000 ms period and drives it by advancing
 * the paused main looper one period at a time. Ticks are collected in a thread-safe list and the
 * finish in a latch, since the callbacks may arrive off the test thread.
 */
package com.hihonor.gamecenter.lcore.account.login2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The play-time countdown: a tick each period with the time left, then one finish. */
@RunWith(RobolectricTestRunner.class)
public class PeriodicTimerBuilderTest {
    @Test
    public void ticksEachPeriodThenFinishes() throws Exception {
        List<Long> ticks = new CopyOnWriteArrayList<>();
        CountDownLatch finished = new CountDownLatch(1);
        PeriodicTimerBuilder builder = new PeriodicTimerBuilder().setDelayMillis(3000L).setPeriodMillis(1000L)
                .setTickListener(ticks::add).setFinishListener(finished::countDown).startTimer();
        // Each round sleeps briefly, then moves the looper clock on by one period; four rounds
        // cover the 3000 ms plus one more, and the loop stops early once finish has fired.
        for (int i = 0; i < 4 && finished.getCount() > 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        }
        assertTrue(finished.await(2, TimeUnit.SECONDS));
        builder.stopTimer();
        // Ticks carry the time left, 3000, 2000 and 1000; no tick reports 0, the finish comes
        // instead.
        assertEquals(List.of(3000L, 2000L, 1000L), ticks);
    }
}
