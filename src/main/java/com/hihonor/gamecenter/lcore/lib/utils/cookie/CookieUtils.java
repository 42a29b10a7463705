/*
 * Writes cookies into the WebView CookieManager, catching and logging any Throwable instead of
 * throwing. setCookie splits a header-style string into separate name=value cookies that share its
 * Domain, Path and expires attributes. setCookieDirect passes the string through unchanged in one
 * call. getCookieManager wraps CookieManager.getInstance and returns null if that throws.
 */
package com.hihonor.gamecenter.lcore.lib.utils.cookie;

import android.webkit.CookieManager;

import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class CookieUtils {

    public static final CookieUtils instance = new CookieUtils();

    private CookieUtils() {

    }

    //cookie设置
    public final void setCookie(String url, String value) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(value, "value");
        // Holds Unit on success or the caught Throwable, so a single check after the try decides
        // whether to log.
        Object result;
        try {
            CookieManager cookieManager = getCookieManager();
            // Null only when getCookieManager caught a failure; then nothing is written and
            // nothing more is logged here.
            if (cookieManager == null) {
                return;
            }
            cookieManager.setAcceptCookie(true);
            // One setCookie call stores a single cookie, the first name=value, and reads the rest
            // as its attributes. So each name=value of the string is stored on its own, with the
            // string's Domain, Path and expires attributes.
            StringBuilder attributes = new StringBuilder();
            java.util.List<String> pairs = new java.util.ArrayList<>();
            for (String part : value.split(";")) {
                // For "a=1; b=2; Path=/; Domain=.x.com" the attributes become
                // ";Path=/;Domain=.x.com", and a=1 and b=2 are each stored with them. Empty
                // segments are skipped; a bare flag such as Secure has no '=' and is stored as its
                // own pair.
                String name = part.split("=")[0].trim();
                if (name.equalsIgnoreCase("domain") || name.equalsIgnoreCase("path") || name.equalsIgnoreCase("expires")) {
                    attributes.append(';').append(part.trim());
                } else if (!name.isEmpty()) {
                    pairs.add(part.trim());
                }
            }
            for (String pair : pairs) {
                cookieManager.setCookie(url, pair + attributes);
            }
            // Flush writes the stored cookies to persistent storage.
            cookieManager.flush();
            result = Unit.INSTANCE;
        } catch (Throwable th) {
            result = th;
        }
        Throwable error = result instanceof Throwable ? (Throwable) result : null;
        if (error != null) {
            GCLog.Companion.e("CookieUtils", Intrinsics.stringPlus("setCookie: error=", error.getMessage()));
        }
    }

    public final CookieManager getCookieManager() {
        Object result;
        try {
            result = CookieManager.getInstance();
        } catch (Throwable th) {
            result = th;
        }
        // The error is logged with its message only and then discarded, so callers see just null.
        Throwable error = result instanceof Throwable ? (Throwable) result : null;
        if (error != null) {
            GCLog.Companion.e("CookieUtils", Intrinsics.stringPlus("getCookieManager: error=", error.getMessage()));
        }
        if (error != null) {
            result = null;
        }
        return (CookieManager) result;
    }

    public final void setCookieDirect(String url, String value) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(value, "value");
        Object result;
        try {
            // getInstance is called directly, so a failure here is caught by this method's own try
            // and logged with the bare "error=" prefix.
            CookieManager cookieManager = CookieManager.getInstance();
            if (cookieManager == null) {
                cookieManager = null;
            } else {
                cookieManager.setAcceptCookie(true);
                cookieManager.setCookie(url, value);
                cookieManager.flush();
            }
            // The manager is kept only so the Throwable check below can tell success from failure.
            result = cookieManager;
        } catch (Throwable th) {
            result = th;
        }
        Throwable error = result instanceof Throwable ? (Throwable) result : null;
        if (error != null) {
            GCLog.Companion.e("CookieUtils", Intrinsics.stringPlus("error=", error.getMessage()));
        }
    }
}
