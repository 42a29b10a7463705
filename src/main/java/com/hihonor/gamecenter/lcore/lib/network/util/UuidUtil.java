package com.hihonor.gamecenter.lcore.lib.network.util;

import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.lcore.lib.utils.UuidProvider;

/**
 * The device's persisted uuid, sent as the x-uuid header.
 */
public final class UuidUtil {
    private UuidUtil() {
    }

    public static String getUuid() {
        return UuidProvider.getUuid(AppTraces.getApplication());
    }
}
