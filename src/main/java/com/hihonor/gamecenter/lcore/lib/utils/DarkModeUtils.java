package com.hihonor.gamecenter.lcore.lib.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Dark (night) mode of a context's configuration.
 */
public final class DarkModeUtils {

    private DarkModeUtils() {
    }

    /**
     * @return true when the context's configuration is in night mode
     */
    public static boolean isDarkMode(Context context) {
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }
}
