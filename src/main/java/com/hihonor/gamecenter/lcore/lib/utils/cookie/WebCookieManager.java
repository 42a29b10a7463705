/*
 * Manages web cookies through the WebView CookieManager wrapper for one cookie domain. A static
 * block reads the marketing-intercept and cookie-domain strings from resources by name, and
 * computes the root, emulator and proxy flags and the country code once at class load.
 * setUserCookie writes the app id cookie and the access token cookie only when the stored cookie
 * string lacks them. clearUserCookie writes both shapes again with blank values. CookieConfig
 * reads the domain through getCookieDomain.
 */
package com.hihonor.gamecenter.lcore.lib.utils.cookie;

import android.webkit.CookieManager;

import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.gcjointsdk.utils.DetectUtil;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.gcjointsdk.utils.ResourceLoaderKt;
import com.hihonor.gamecenter.lcore.lib.LGCJointOperation;
import com.hihonor.gamecenter.lcore.lib.utils.EnvironmentUtils;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

/**
 * This class is used for web cookie management.
 *
 */
public final class WebCookieManager {

    /**
     * isRooted
     */
    private static boolean rooted;

    /**
     * isEmulator
     */
    private static boolean emulator;

    /**
     * isProxy
     */
    private static boolean proxy;

    /**
     * countryCode
     */
    private static String countryCode;

    public static final WebCookieManager instance = new WebCookieManager();

    private static String marketingIntercept;

    private static String cookieDomain;

    private WebCookieManager() {
    }

    public final String getCookieDomain() {
        return cookieDomain;
    }

    public final String getMarketingIntercept() {
        return marketingIntercept;
    }
    /**
     * setUserCookie
     */
    public final void setUserCookie(String token){
        Intrinsics.checkNotNullParameter(token, "token");
        try {
            // An empty token returns at once, which also skips the debug log at the end.
            if (token.length() == 0) {
                return;
            }

            String appId = LGCJointOperation.Companion.get().getBuilder().getAppId();

            CookieUtils cookieUtils = CookieUtils.instance;
            CookieManager cookieManagerTemp = cookieUtils.getCookieManager();
            if (cookieManagerTemp != null) {
                // Cookie acceptance is switched on before the stored cookies are read and written.
                cookieManagerTemp.setAcceptCookie(true);
            }
            String storedCookie = cookieManagerTemp == null ? null : cookieManagerTemp.getCookie(cookieDomain);
            // The app id cookie is rewritten when no cookie is stored, when the app id name is
            // missing, or when it holds the blank "hshop_appid=;" that clearUserCookie leaves.
            if (storedCookie == null || storedCookie.length() == 0
                 || !storedCookie.contains("hshop_appid")
                || storedCookie.contains("hshop_appid=;")) {
                cookieUtils.setCookie(cookieDomain,
                    "country_code=" + countryCode + ";root=" + rooted + ";emulator="
                        + emulator + ";proxy="
                        + proxy + ";hshop_appid=" + appId + ";Domain=" + cookieDomain
                        + ";Path = /;");
            }
            // The token check is a plain substring test on the whole cookie string, so the token
            // cookie is written only when that exact token text is absent.
            if (storedCookie == null || storedCookie.length() == 0 || !storedCookie.contains(token)) {
                Date expiry = new Date();
                // The expiry is now plus 1000 × 60 × 30 = 1,800,000 ms, which is 30 minutes,
                // formatted as a GMT date string for the expires attribute.
                expiry.setTime(expiry.getTime() + 1000 * 60 * 30);
                String end = expiry.toGMTString();

                cookieUtils.setCookie(cookieDomain, "country_code=" + countryCode + ";root=" + rooted + ";emulator="
                    + emulator + ";proxy="
                    + proxy + ";hshop_accessToken=" + token + ";Domain=" + cookieDomain + ";Path = /;expires=" + end + ";");
            }
        } catch (Exception e) {
            // Failures are logged, and the cookie state is still logged afterwards.
            GCLog.Companion.e("setUserCookie Exception:" + e.toString());
        }
        StringBuilder sb = new StringBuilder();
        sb.append("setUserCookie:---getCookie:");
        CookieUtils cookieUtils = CookieUtils.instance;
        CookieManager cookieManagerTemp = cookieUtils.getCookieManager();
        String currentCookie = cookieManagerTemp == null ? null : cookieManagerTemp.getCookie(cookieDomain);
        // the cookie holds the access token, so only its presence is logged
        sb.append(currentCookie == null ? null : "***");
        GCLog.Companion.d(sb.toString());
    }

    /**
     * clearLocalCookie
     */
    public final void clearUserCookie(){
        CookieUtils cookieUtils = CookieUtils.instance;
        // The two blank writes match the two cookie strings setUserCookie builds: one with the app
        // id and one with the access token.
        cookieUtils.setCookie(cookieDomain, "country_code=;root=;emulator=;proxy=;hshop_appid=;Domain="+cookieDomain+";Path = /;");
        cookieUtils.setCookie(cookieDomain, "country_code=;root=;emulator=;proxy=;hshop_accessToken=;Domain="+cookieDomain+";Path = /;");
    }

    public final boolean isHttpUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        return url.startsWith("http") || url.startsWith("HTTP")
            || url.startsWith("Http");
    }

    static {
        // Both resources are looked up by name at class load. The cookie domain therefore stays
        // fixed for the life of the process, and a missing resource makes class initialization
        // fail.
        String interceptValue = AppTraces.INSTANCE.getResources().getString(ResourceLoaderKt.getStringId(AppTraces.INSTANCE.getApplication(), "MARKETING_INTERCEPT"));
        Intrinsics.checkNotNullExpressionValue(interceptValue, "AppTraces.resources.getS\u2026n,\"MARKETING_INTERCEPT\"))");
        marketingIntercept = interceptValue;
        String domainValue = AppTraces.INSTANCE.getResources().getString(ResourceLoaderKt.getStringId(AppTraces.INSTANCE.getApplication(), "prod_COOKIE_DOMAIN"));
        Intrinsics.checkNotNullExpressionValue(domainValue, "AppTraces.resources.getS\u2026on,\"prod_COOKIE_DOMAIN\"))");
        cookieDomain = domainValue;
        rooted = DetectUtil.isRooted();
        emulator = DetectUtil.isEmulator();
        proxy = DetectUtil.isProxy(AppTraces.INSTANCE.getApplication().getApplicationContext());
        countryCode = EnvironmentUtils.INSTANCE.getGrsCountryCode();
    }

}
