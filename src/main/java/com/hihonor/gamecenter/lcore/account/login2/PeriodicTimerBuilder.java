/*
 * A fluent builder that holds a delay, a period and two optional listeners, and owns at most one
 * ScheduledTimer made from them. Setters change only the builder's fields, so new values reach a
 * timer only when build runs. build stops and replaces any existing timer. startTimer builds only
 * when no timer exists, then starts it. stopTimer stops without discarding, so a later startTimer
 * calls start on the same instance.
 */
package com.hihonor.gamecenter.lcore.account.login2;

/**
 * PeriodicTimerBuilder
 */
public final class PeriodicTimerBuilder {
    /**
     * The delay defaults to 0 and the period to 1000 ms.
     */
    private long delayMillis;
    private long periodMillis = 1000L;
    /**
     * TickListener
     */
    private TickListener tickListener;
    private FinishListener finishListener;
    /**
     * This is the timer currently owned; it stays null until the first build.
     */
    private ScheduledTimer timer;

    /**
     * ScheduledTimer
     */
    public static final class ScheduledTimer extends PeriodicTimer {
        /**
         * build copies both listeners in. Either may be null, which makes the matching callback do
         * nothing.
         */
        private FinishListener finishListener;

        private TickListener tickListener;

        public ScheduledTimer(long delayMillis, long periodMillis) {
            super(delayMillis, periodMillis);
        }
        /** fun setFinishListener */
        public final void setFinishListener(FinishListener finishListener) {
            this.finishListener = finishListener;
        }

        /** fun setTickListener */
        public final void setTickListener(TickListener tickListener) {
            this.tickListener = tickListener;
        }

        @Override
        public void onTick(long restMillis) {
            if (this.tickListener != null) {
                this.tickListener.onTick(restMillis);
            }
        }

        @Override
        public void onFinish() {
            if (this.finishListener != null) {
                this.finishListener.onFinish();
            }
        }
    }

    /**
     * TickListener
     */
    public interface TickListener {
        /**
         * onTick
         * @param restMillis - 剩余
         */
        void onTick(long restMillis);
    }

    /**
     * FinishListener
     */
    public interface FinishListener {
        /**
         * onFinish
         */
        void onFinish();
    }

    public final PeriodicTimerBuilder setPeriodMillis(long periodMillis) {
        this.periodMillis = periodMillis;
        return this;
    }

    public final PeriodicTimerBuilder setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
        return this;
    }

    public final PeriodicTimerBuilder setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
        return this;
    }

    public final PeriodicTimerBuilder setTickListener(TickListener tickListener) {
        this.tickListener = tickListener;
        return this;
    }

    public final void build() {
        // The old timer is stopped before its reference is dropped, so it does not keep firing
        // with settings that have been replaced.
        if (this.timer != null) {
            this.timer.stop();
            this.timer = null;
        }
        long period = this.periodMillis;
        // A non-positive period is shifted by 1000: 0 becomes 1000 and -200 becomes 800. The field
        // itself is rewritten, so later builds start from the adjusted value.
        if (period <= 0) {
            this.periodMillis = period + 1000L;
        }
        this.timer = new ScheduledTimer(this.delayMillis, this.periodMillis);
        ScheduledTimer newTimer = this.timer;
        if (newTimer != null) {
            newTimer.setTickListener(this.tickListener);
        }
        ScheduledTimer timerRef = this.timer;
        if (timerRef != null) {
            timerRef.setFinishListener(this.finishListener);
        }
    }

    public final PeriodicTimerBuilder startTimer() {
        // Builds only when no timer exists. Setters called after an earlier build therefore do not
        // reach the timer started here.
        if (this.timer == null) {
            build();
        }
        ScheduledTimer currentTimer = this.timer;
        if (currentTimer != null) {
            currentTimer.start();
        }
        return this;
    }

    /**
     * The reference is kept, so startTimer restarts this same instance instead of building a new
     * one.
     */
    public final void stopTimer() {
        ScheduledTimer currentTimer = this.timer;
        if (currentTimer != null) {
            currentTimer.stop();
        }
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }
}
