package com.hihonor.gamecenter.lcore.lib.utils;

import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;

/**
 * Shared switches of the one-shot service connections (MMS channel, OAID) and of lcore logging.
 */
public final class ConnectionHelper {
    public static final ConnectionHelper INSTANCE = new ConnectionHelper();

    private ConnectionHelper() {
    }

    public final void setLogEnabled(boolean enable) {
        GCLog.enable(enable);
    }

    /**
     * Called once a one-shot connection has done its work, just before it unbinds itself.
     */
    public final void release() {
        GCLog.i("LReporter", "service connection released");
    }
}
