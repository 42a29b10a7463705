package com.hihonor.gamecenter.lcore.lib.utils.cookie;

import android.webkit.CookieManager;

import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;

import kotlin.s847gmc.shngc.s_c_0hn;
import kotlin.s_c_007gmc;
import kotlin.s_c_292hnr;
import kotlin.s_c_4187hnr;

/**
 * Stateless singleton around the WebView CookieManager. Any Throwable from the cookie calls is
 * caught and logged, and never reaches the caller.
 */
public final class CookieUtils {

    public static final CookieUtils instance = new CookieUtils();

    private CookieUtils() {

    }

    //cookie设置
    public final void setCookie(String url, String value) {
        s_c_0hn.b(url, "url");
        s_c_0hn.b(value, "value");
        Object result;
        // A missing manager returns early with no log. The catch covers setAcceptCookie, setCookie
        // and flush.
        try {
            s_c_292hnr.s_c_620hnr companion = s_c_292hnr.a;
            CookieManager cookieManager = getCookieManager();
            if (cookieManager == null) {
                return;
            }
            // Accepting is switched on before every write, so the cookie is stored even if
            // acceptance was turned off elsewhere.
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(url, value);
            // flush persists the cookie to storage now rather than at the manager's own sync.
            cookieManager.flush();
            result = s_c_292hnr.f(s_c_007gmc.a);
        } catch (Throwable th) {
            s_c_292hnr.s_c_620hnr companion2 = s_c_292hnr.a;
            result = s_c_292hnr.f(s_c_4187hnr.a(th));
        }
        Throwable error = s_c_292hnr.c(result);
        if (error != null) {
            GCLog.Companion.e("CookieUtils", s_c_0hn.a("setCookie: error=", (Object) error.getMessage()));
        }
    }

    /**
     * Any Throwable from CookieManager.getInstance is caught and logged here, not thrown to the
     * caller.
     */
    public final CookieManager getCookieManager() {
        Object result;
        try {
            s_c_292hnr.s_c_620hnr companion = s_c_292hnr.a;
            result = s_c_292hnr.f(CookieManager.getInstance());
        } catch (Throwable th) {
            s_c_292hnr.s_c_620hnr companion2 = s_c_292hnr.a;
            result = s_c_292hnr.f(s_c_4187hnr.a(th));
        }
        Throwable error = s_c_292hnr.c(result);
        if (error != null) {
            GCLog.Companion.e("CookieUtils", s_c_0hn.a("getCookieManager: error=", (Object) error.getMessage()));
        }
        if (s_c_292hnr.b(result)) {
            result = null;
        }
        return (CookieManager) result;
    }

    /**
     * Same write as setCookie, but it fetches the manager itself, so a getInstance failure is
     * logged under the bare "error=" prefix.
     */
    public final void setCookieDirect(String url, String value) {
        s_c_0hn.b(url, "url");
        s_c_0hn.b(value, "value");
        Object result;
        try {
            s_c_292hnr.s_c_620hnr companion = s_c_292hnr.a;
            CookieManager cookieManager = CookieManager.getInstance();
            if (cookieManager == null) {
                cookieManager = null;
            } else {
                cookieManager.setAcceptCookie(true);
                cookieManager.setCookie(url, value);
                cookieManager.flush();
            }
            result = s_c_292hnr.f(cookieManager);
        } catch (Throwable th) {
            s_c_292hnr.s_c_620hnr companion = s_c_292hnr.a;
            result = s_c_292hnr.f(s_c_4187hnr.a(th));
        }
        Throwable error = s_c_292hnr.c(result);
        if (error != null) {
            GCLog.Companion.e("CookieUtils", s_c_0hn.a("error=", (Object) error.getMessage()));
        }
    }
}
