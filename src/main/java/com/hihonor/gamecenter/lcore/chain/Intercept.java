package com.hihonor.gamecenter.lcore.chain;

import com.hihonor.gamecenter.lcore.init.InitManager;

import java.io.IOException;
import java.util.List;

/**
 * One chain step. Its index is assigned by StepChain.Builder.
 */
public abstract class Intercept {

    private int index;
    public static final Companion companion = new Companion();

    // Index of the intercept that last started proceeding.
    private static int count;

    public static final int getCount() {
        return count;
    }

    public static final void setCount(int count) {
        Intercept.count = count;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public void proceed(Callback callback) throws IOException {
        // Subclasses call this first so count tracks the running intercept. count is static and
        // shared by all chains.
        count = this.index;
    }

    public abstract void cancel();

    public interface Callback {
        void proceed();
    }

    public static final class Companion {

        private Companion() {
        }

        public final void reset() {
            Intercept.setCount(0);
        }

        public final int getCount() {
            return Intercept.getCount();
        }

        /**
         * Cancels the intercept of the init chain that is running now. Nothing happens before a
         * chain has been started.
         */
        public static void cancel() {
            List<Intercept> intercepts = InitManager.holder.getOrCreate().getInterceptors();
            if (!intercepts.isEmpty()) {
                intercepts.get(Intercept.getCount()).cancel();
            }
        }
    }
}
