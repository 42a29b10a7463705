/*
 * Keeps the process-wide time of the last accepted StepChain.execute call in a static field,
 * reached through the single store instance; 0 means no call yet.
 */
package com.hihonor.gamecenter.lcore.state;

public interface CallTimeHolder {

    CallTimeStore store = CallTimeStore.instance;

    final class CallTimeStore {
        static final CallTimeStore instance = new CallTimeStore();

        private CallTimeStore() {
        }

        private static long lastCallTime = 0L;

        public final long getLastCallTime() {
            return lastCallTime;
        }

        public final void setLastCallTime(long value) {
            lastCallTime = value;
        }
    }
}
