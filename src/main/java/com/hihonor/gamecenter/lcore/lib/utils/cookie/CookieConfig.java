/*
 * Holds device-environment flags, the country code and the app id, and keeps an encrypted cookie
 * UDID in preferences, then writes these values as web cookies for the domain that
 * WebCookieManager provides. The static fields are filled once when the class loads, so the
 * detection calls and the stored device id read run at that moment. syncCookies records the app id
 * on the caller's thread, then hands writeCookies to the IO pool. writeCookies first makes sure a
 * UDID is stored and then sets each cookie in turn. clearCookies overwrites most of those cookies
 * with empty values on the caller's thread.
 */
package com.hihonor.gamecenter.lcore.lib.utils.cookie;

import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.gcjointsdk.utils.DetectUtil;
import com.hihonor.gamecenter.lcore.lib.utils.AesGcmCipher;
import com.hihonor.gamecenter.lcore.lib.utils.EnvironmentUtils;
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;
import com.hihonor.gamecenter.lcore.lib.utils.PreferenceProperty;
import com.hihonor.gamecenter.lcore.lib.utils.ThreadPoolManager;
import com.hihonor.gamecenter.lcore.lib.utils.UuidProvider;

import kotlin.reflect.KProperty;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

/**
 * This class is used to read configuration.
 *
 */
 public final class CookieConfig {

    /**
     * isRooted
     */
    private static boolean rooted = DetectUtil.isRooted();

    /**
     * isEmulator
     */
    private static boolean emulator = DetectUtil.isEmulator();

    /**
     * isProxy
     */
    private static boolean proxy = DetectUtil.isProxy(AppTraces.INSTANCE.getApplication().getApplicationContext());

    /**
     * countryCode
     */
    private static String countryCode = EnvironmentUtils.INSTANCE.getGrsCountryCode();

    /**
     * appId
     */
    private static String appId;

    /**
     * decrypted device id
     */
    private static String hashedDeviceId = AesGcmCipher.INSTANCE.decrypt(GcPreferenceStore.INSTANCE.getStoredDeviceId());

    /**
     * CookieUdid delegate
     */
    static final KProperty<Object>[] cookieUdidDelegates = new KProperty[] {
        (KProperty) Reflection.mutableProperty1(
            (MutablePropertyReference1) (new MutablePropertyReference1Impl(CookieConfig.class,
                "cookieUdid",
                "getCookieUdid()Ljava/lang/String;",
                0)))};

    /**
     * The instance is created after the delegate array but before cookieUdidStore. The constructor
     * is empty, so nothing reads the store during class initialization.
     */
    public static final CookieConfig instance = new CookieConfig();

    /**
     * CookieUdid delegate store
     */
    private static final PreferenceProperty cookieUdidStore = new PreferenceProperty(
        "hihonor_cookie_udid", "");

    private CookieConfig() {
    }

    public final boolean isRooted() {
        return rooted;
    }

    public final boolean isEmulator() {
        return emulator;
    }

    public final boolean isProxy() {
        return proxy;
    }

    public final String getCountryCode() {
        return countryCode;
    }

    public final String getAppId() {
        return appId;
    }

    /**
     * setCookieUdid
     */
    public final void setCookieUdid(String udid) {
        // A null udid throws here, before anything is written.
        Intrinsics.checkNotNullParameter(udid, "<set-?>");
        // The value goes through PreferenceProperty under key "hihonor_cookie_udid" in its default
        // file. The write is applied asynchronously.
        cookieUdidStore.setValue(this, cookieUdidDelegates[0], udid);
    }

    /**
     * getCookieUdid
     */
    public final String getCookieUdid() {
        // When nothing is stored, this returns the store's default of "", not null.
        return (String) cookieUdidStore.getValue(this, cookieUdidDelegates[0]);
    }

    /**
     * cachedUdid
     */
    private static String cachedUdid = "";

    /**
     * getUdid
     */
    public final String getUdid() {
        // The decrypted UDID is cached in memory. While the cache is empty, each call decrypts the
        // stored value again, so an empty stored value keeps being re-read.
        boolean empty = (cachedUdid == null || cachedUdid.length() == 0);
        if (empty) {
            cachedUdid = AesGcmCipher.INSTANCE.decrypt(instance.getCookieUdid());
        }
        return cachedUdid;
    }

    /**
     * ensureUdid
     */
    private final void ensureUdid() {
        boolean empty = true;
        // Candidate sources are tried in order: the hashed GC udid, then the OAID, then a random
        // UUID. Each candidate is saved and then re-read through getUdid. An empty candidate
        // leaves the cache empty, so the next source is tried.
        CharSequence udid = instance.getUdid();
        boolean udidMissing = udid == null || udid.length() == 0;
        if (udidMissing) {
            saveUdid(GcPreferenceStore.INSTANCE.getHashedGcUdid());
            udid = instance.getUdid();
            udidMissing = udid == null || udid.length() == 0;
            if (udidMissing) {
                saveUdid(GcPreferenceStore.INSTANCE.getOaidSafe());
            }

            // This re-read covers both branches above, so the UUID fallback runs only when neither
            // earlier source gave a non-empty value.
            udid = instance.getUdid();
            if (udid != null && udid.length() != 0) {
                empty = false;
            }

            if (empty) {
                // UuidProvider keeps its UUID in memory and in its store, so this fallback gives
                // the same value on later runs.
                String uuid = UuidProvider
                    .getUuid(AppTraces.INSTANCE.getApplication());
                Intrinsics.checkNotNullExpressionValue(uuid, "uuid");
                saveUdid(uuid);
            }
        }
    }

    private void saveUdid(String udid) {
        // Only the ciphertext is persisted, while the cache keeps the plaintext. Setting the cache
        // is what lets ensureUdid's re-read see the new value without decrypting.
        setCookieUdid(AesGcmCipher.INSTANCE.encrypt(udid));
        cachedUdid = udid;
    }

    public final void syncCookies(final String appId,
        final String token) {
        Intrinsics.checkNotNullParameter(appId, "appid");
        Intrinsics.checkNotNullParameter(token, "token");
        // The app id is stored before the background task is queued, so writeCookies sees it.
        // Cookies are not yet set when this method returns.
        CookieConfig.appId = appId;
        ThreadPoolManager.INSTANCE.executeIo(()-> writeCookies(token));
    }

    private static void writeCookies(final String token) {
        Intrinsics.checkNotNullParameter(token, "token");
        // The UDID is ensured first, on the same IO thread, before any cookie is written.
        CookieConfig.instance.ensureUdid();
        String info = LDeviceInfo.Companion.createDefault().toCookieData();

        CookieUtils cookieUtils = CookieUtils.instance;
        // One buffer is reused, and each cookie is cleared from it after it is sent. Without the
        // delete calls, the next cookie would be appended to the previous one. For example, app id
        // "123" and domain D give "hshop_appid=123;Domain=D;Path = /;".
        StringBuffer cookieData = new StringBuffer();

        String cookieDomain = WebCookieManager.instance.getCookieDomain();
        // The app id cookie is skipped while no app id has been synced.
        if (CookieConfig.instance.getAppId() != null) {
                cookieData.append("hshop_appid=" + CookieConfig.instance.getAppId())
                .append(";Domain=" + cookieDomain).append(";Path = /;");
            cookieUtils.setCookieDirect(cookieDomain, cookieData.toString());
            cookieData.delete(0, cookieData.length());
        }
        cookieData.append("token_type=GAME_UNION").append(";Domain=" + cookieDomain)
            .append(";Path = /;");

        cookieUtils.setCookieDirect(cookieDomain, cookieData.toString());
        cookieData.delete(0, cookieData.length());

        cookieData.append("locale_MS=" + EnvironmentUtils.INSTANCE.getSupportedLanguageTag())
            .append(";Domain=" + cookieDomain).append(";Path = /;");
        cookieUtils.setCookieDirect(cookieDomain, cookieData.toString());
        cookieData.delete(0, cookieData.length());

        cookieData.append("hshop_accessToken=" + token).append(";Domain=" + cookieDomain)
            .append(";Path = /;");
        cookieUtils.setCookieDirect(cookieDomain, cookieData.toString());
        cookieData.delete(0, cookieData.length());

        cookieData.append("union_token=" + token).append(";Domain=" + cookieDomain)
            .append(";Path = /;");
        cookieUtils.setCookieDirect(cookieDomain, cookieData.toString());
        cookieData.delete(0, cookieData.length());

        // The country code cookie is written only when the country code lookup gave a value.
        if (CookieConfig.instance.getCountryCode() != null) {
            cookieData.append("country_code=" + CookieConfig.instance.getCountryCode())
                .append(";Domain=" + cookieDomain).append(";Path = /;");
            cookieUtils.setCookieDirect(cookieDomain, cookieData.toString());
            cookieData.delete(0, cookieData.length());
        }

        CookieConfig.instance.isRooted();
        cookieData.append("root=" + CookieConfig.instance.isRooted())
            .append(";Domain=" + cookieDomain).append(";Path = /;");
        cookieUtils.setCookieDirect(cookieDomain, cookieData.toString());
        cookieData.delete(0, cookieData.length());

        CookieConfig.instance.isEmulator();
        cookieData.append("emulator=" + CookieConfig.instance.isEmulator())
            .append(";Domain=" + cookieDomain).append(";Path = /;");
        cookieUtils.setCookieDirect(cookieDomain, cookieData.toString());
        cookieData.delete(0, cookieData.length());

        CookieConfig.instance.isProxy();
        cookieData.append("proxy=" + CookieConfig.instance.isProxy())
            .append(";Domain=" + cookieDomain).append(";Path = /;");
        cookieUtils.setCookieDirect(cookieDomain, cookieData.toString());
        cookieData.delete(0, cookieData.length());

        // The device-info cookie is written only when toCookieData produced a value.
        if (info != null) {
            cookieData.append("deviceInfo=" + info)
                .append(";Domain=" + cookieDomain).append(";Path = /;");
            cookieUtils.setCookieDirect(cookieDomain, cookieData.toString());
            cookieData.delete(0, cookieData.length());
        }
    }

    /**
     * The same cookie names are rewritten with empty values, except token_type and locale_MS,
     * which this method does not touch. The domain is read at call time from WebCookieManager.
     */
    public final void clearCookies() {
        CookieUtils cookieUtils = CookieUtils.instance;
        StringBuffer cookieData = new StringBuffer();

        String cookieDomain = WebCookieManager.instance.getCookieDomain();

        cookieData.append("hshop_appid=").append(";Domain=" + cookieDomain)
            .append(";Path = /;");
        cookieUtils.setCookieDirect(cookieDomain, cookieData.toString());
        cookieData.delete(0, cookieData.length());

        cookieData.append("hshop_accessToken=").append(";Domain=" + cookieDomain)
            .append(";Path = /;");
        cookieUtils.setCookieDirect(cookieDomain, cookieData.toString());
        cookieData.delete(0, cookieData.length());

        cookieData.append("union_token=").append(";Domain=" + cookieDomain)
            .append(";Path = /;");
        cookieUtils.setCookieDirect(cookieDomain, cookieData.toString());
        cookieData.delete(0, cookieData.length());

        cookieData.append("country_code=").append(";Domain=" + cookieDomain)
            .append(";Path = /;");
        cookieUtils.setCookieDirect(cookieDomain, cookieData.toString());
        cookieData.delete(0, cookieData.length());

        cookieData.append("root=").append(";Domain=" + cookieDomain)
            .append(";Path = /;");
        cookieUtils.setCookieDirect(cookieDomain, cookieData.toString());
        cookieData.delete(0, cookieData.length());

        cookieData.append("emulator=")
            .append(";Domain=" + cookieDomain).append(";Path = /;");
        cookieUtils.setCookieDirect(cookieDomain, cookieData.toString());
        cookieData.delete(0, cookieData.length());

        cookieData.append("proxy=")
            .append(";Domain=" + cookieDomain).append(";Path = /;");
        cookieUtils.setCookieDirect(cookieDomain, cookieData.toString());
        cookieData.delete(0, cookieData.length());

        cookieData.append("deviceInfo=")
            .append(";Domain=" + cookieDomain).append(";Path = /;");

        cookieUtils.setCookieDirect(cookieDomain, cookieData.toString());
    }
}
