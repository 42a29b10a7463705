/*
 * Holds the ordered intercepts collected by Builder and starts them. execute rejects a call that
 * arrives within 2000 ms of the last accepted one and records accepted times in CallTimeHolder. It
 * then hands intercept 0 a ChainStep at index 0. Builder numbers the intercepts in the order they
 * are added; Intercept.proceed copies that number into the shared count used by cancellation.
 */
package com.hihonor.gamecenter.lcore.chain;

import com.hihonor.gamecenter.gcjointsdk.APICallback;
import com.hihonor.gamecenter.gcjointsdk.cons.ErrorCode;
import com.hihonor.gamecenter.lcore.state.CallTimeHolder;

import java.util.ArrayList;
import java.util.List;

public final class StepChain {
    private final List<Intercept> intercepts;

    public StepChain(Builder builder) {
        // The builder's own list object is kept, so intercepts added to the builder later also
        // appear in this chain.
        this.intercepts = builder.getIntercepts();
    }

    public final List<Intercept> getIntercepts() {
        return this.intercepts;
    }

    /**
     * 防重复调用，设置2000毫秒为时限
     */
    public final void execute(APICallback callback) {
        try {
            long callTime = CallTimeHolder.store.getLastCallTime();

            // A value of 0 means there has been no earlier call. With the last call at 10000 and
            // now at 11500, the gap of 1500 is below 2000, so the call is rejected. Rejected calls
            // do not update the time, so they never extend the window.
            if (callTime > 0 && System.currentTimeMillis() - callTime < 2000) {
                callback.onFailure(
                        ErrorCode.GAME_STATE_CALL_REPEAT.getCode(),
                        ErrorCode.GAME_STATE_CALL_REPEAT.getMessage()
                );
                return;
            }

            CallTimeHolder.store.setLastCallTime(System.currentTimeMillis());

            ChainStep chainStep = new ChainStep(this, 0, callback);
            // At least one intercept is required, because get(0) on an empty list throws.
            intercepts.get(0).proceed(chainStep);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Builder {
        private int nextIndex;
        private final List<Intercept> intercepts = new ArrayList<>();

        public final List<Intercept> getIntercepts() {
            return this.intercepts;
        }

        public final Builder addIntercept(Intercept intercept) {
            // Indexes follow the order of addition: 0, 1, 2, and so on.
            intercept.setIndex(nextIndex++);
            intercepts.add(intercept);
            return this;
        }

        public final StepChain build() {
            return new StepChain(this);
        }
    }
}
