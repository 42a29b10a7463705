package com.hihonor.gamecenter.lcore.lib.download;

/**
 * Source of a download as the analytics report it (dl_source).
 */
public final class DownloadReporter {
    private DownloadReporter() {
    }

    /**
     * True when the SDK downloads through its own default source, false when the game-centre app
     * is there to take the download (DownloadRouter's first route).
     */
    public static boolean getReportSource() {
        DownloadRouter router = DownloadRouter.INSTANCE;
        return !(router.isGameCenterInstalled() && router.isGameCenterCompatible());
    }
}
