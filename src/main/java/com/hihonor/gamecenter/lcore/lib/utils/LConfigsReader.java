package com.hihonor.gamecenter.lcore.lib.utils;

/**
 * Reads the SDK's own configuration of the game service.
 */
public final class LConfigsReader {
    public static final LConfigsReader INSTANCE = new LConfigsReader();

    private LConfigsReader() {
    }

    /**
     * Base URL of the game service: the gc_url string. Empty leaves the client on its
     * x_http_base_url default; the routing entry of the client may move the host at run time.
     */
    public String getGcJointResConfig() {
        return UrlConfig.reader.getGcUrl();
    }
}
