package com.hihonor.gamecenter.lcore.lib.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Checks the address a web page is opened with.
 */
public final class UrlHelper {

    private UrlHelper() {
    }

    /**
     * @return the url when it is an http or https address, else null, so nothing is loaded
     */
    public static String resolveUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String scheme = Uri.parse(url.trim()).getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return url.trim();
        }
        return null;
    }
}
