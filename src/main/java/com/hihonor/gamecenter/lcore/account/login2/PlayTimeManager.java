/*
 * Tracks a login countdown, heartbeat reporting and stored token and play timestamps through one
 * singleton backed by static state. startHeartbeat and startCountdown each submit a loop to a
 * fixed thread pool, and each loop decrements a volatile counter. The heartbeat loop uploads once
 * per minute; the countdown loop ticks once per second and calls its listener when the count hits
 * zero. stopHeartbeat and cancelCountdown zero the counter and cancel the future with
 * interruption. Timestamps are saved as formatted strings in the preference store and parsed back
 * to compute elapsed days or seconds.
 */
package com.hihonor.gamecenter.lcore.account.login2;

import android.text.TextUtils;

import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.account.listener.CountdownListener;
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;
import com.hihonor.gamecenter.lcore.lib.utils.ThreadPoolManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Future;

import kotlin.Unit;

public final class PlayTimeManager {
    public static final PlayTimeManager instance = new PlayTimeManager();
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Heartbeat iterations left; set it before startHeartbeat, because the loop exits at once
     * while it is zero.
     */
    private static volatile int heartbeatRemaining = 0;
    /**
     * Seconds left in the login countdown; set it before startCountdown for the same reason.
     */
    private static volatile int loginCountdown = 0;
    private static Future<Object> countdownFuture;
    private static Future<Object> heartbeatFuture;

    private PlayTimeManager() {
    }

    public int getLoginCountdown() {
        return loginCountdown;
    }

    public void setLoginCountdown(int loginCountdown) {
        PlayTimeManager.loginCountdown = loginCountdown;
    }

    public int getHeartbeatRemaining() {
        return heartbeatRemaining;
    }


    public void setHeartbeatRemaining(int heartbeatRemaining) {
        PlayTimeManager.heartbeatRemaining = heartbeatRemaining;
    }

    public final void startHeartbeat() {
        heartbeatFuture = ThreadPoolManager.INSTANCE.submitFixed(
                () -> runHeartbeat()
        );
    }

    // Reports a heartbeat once a minute until the remaining count runs out
    private static Unit runHeartbeat() {
        while (instance.getHeartbeatRemaining() > 0 && !Thread.currentThread().isInterrupted()) {
            instance.setHeartbeatRemaining(instance.getHeartbeatRemaining() - 1);

            try {
                // The decremented value is tested, so the last pass sleeps without uploading: a
                // count of 3 uploads at 2 and 1, then sleeps once more at 0.
                if (instance.getHeartbeatRemaining() != 0) {
                    LoginHostUtils.INSTANCE.uploadHeartbeat();
                }
                Thread.sleep(60000);
            } catch (InterruptedException e) {
                // Sleep clears the interrupt flag, so it is restored before breaking to keep the
                // cancellation visible.
                Thread.currentThread().interrupt();
                break;
            }
        }
        return Unit.INSTANCE;
    }

    public final void stopHeartbeat() {
        // Zeroing first also ends the loop at its next check if no future exists or the interrupt
        // is missed.
        setHeartbeatRemaining(0);
        if (heartbeatFuture!=null){
            heartbeatFuture.cancel(true);
        }
    }

    public final void startCountdown(CountdownListener listener) {
        countdownFuture =ThreadPoolManager.INSTANCE.submitFixed(
                () -> runCountdown(listener)
        );
    }

    private static Unit runCountdown(CountdownListener listener) {
        while (instance.getLoginCountdown() > 0 && !Thread.currentThread().isInterrupted()) {
            instance.setLoginCountdown(instance.getLoginCountdown() - 1);
            try {
                Thread.sleep(1000);
                // With a count of 3, the listener fires on the pool thread after the third
                // one-second sleep; the interrupt check stops a cancelled run from reporting
                // completion.
                if (instance.getLoginCountdown() == 0 && !Thread.currentThread().isInterrupted()) {
                    listener.onCountdownFinished();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return Unit.INSTANCE;
    }

    public final void cancelCountdown() {
        if (countdownFuture != null) {
            countdownFuture.cancel(true);
        }
        // The interrupt ends the loop; the count is also cleared for later readers.
        setLoginCountdown(0);
    }

    public final void recordTokenTimeNow() {
        // The string has second precision in the default time zone, in the same format that
        // getTokenAgeDays parses back.
        Date date = new Date(System.currentTimeMillis());
        GcPreferenceStore.INSTANCE.setRecordTokenTime(dateFormat.format(date));
    }

    public final void recordPlayTimeNow() {
        Date date = new Date(System.currentTimeMillis());
        GcPreferenceStore.INSTANCE.setPlayGameTime(dateFormat.format(date));
    }

    /**
     * Whole days since the recorded token time, truncated: 47 hours ago gives 1. Returns 0 when
     * nothing is stored. A parse failure is thrown to the caller.
     */
    public final long getTokenAgeDays() throws ParseException {
        if (TextUtils.isEmpty(GcPreferenceStore.INSTANCE.getRecordTokenTime2())) {
            return 0;
        }
        Date date1 = new Date(System.currentTimeMillis());
        Date date2 = dateFormat.parse(GcPreferenceStore.INSTANCE.getRecordTokenTime2());
        // Formatting and reparsing now drops the milliseconds, so both dates share the stored
        // second precision.
        Date dateFormat1 = dateFormat.parse(dateFormat.format(date1));
        long diff = (dateFormat1.getTime() - date2.getTime()) / (1000 * 60 * 60 * 24);
        GCLog.Companion.i("diff", "diff -> " + diff);
        return diff;
    }

    /**
     * Seconds since recordPlayTimeNow, or 0 when nothing is stored. A parse failure is rethrown
     * unchecked.
     */
    public final long getPlayedSeconds() {
        try {
            if (TextUtils.isEmpty(GcPreferenceStore.INSTANCE.getPlayGameTime())) {
                return 0;
            }
            Date date1 = new Date(System.currentTimeMillis());
            Date date2 = dateFormat.parse(GcPreferenceStore.INSTANCE.getPlayGameTime());
            Date dateFormat1 = dateFormat.parse(dateFormat.format(date1));
            long diff = dateFormat1.getTime() - date2.getTime();
            return diff / 1000;
        } catch (ParseException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is erased, so the original checked exception propagates unchanged; the
        // RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) throwable;
    }
}
