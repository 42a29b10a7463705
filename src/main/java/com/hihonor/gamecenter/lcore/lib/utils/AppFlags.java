/*
 * Holds process-wide flags in static fields reached through a singleton; enabled starts true and
 * tag starts empty, while ready keeps its default false and has only a getter.
 */
package com.hihonor.gamecenter.lcore.lib.utils;

public final class AppFlags {
    public static final AppFlags INSTANCE = new AppFlags();
    private static boolean enabled;
    private static boolean ready;
    private static String tag;

    private AppFlags() {
    }

    public final boolean isReady() {
        return ready;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setTag(String tag) {
        AppFlags.tag = tag;
    }

    static {
        enabled = true;
        tag = "";
    }
}
