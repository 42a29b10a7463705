/*
 * Collects analytics events for the game center SDK, adds device, app and user fields to each
 * event, and sends them through a HiAnalytics instance on an operation channel and, when asked, a
 * maintenance channel. init starts a session and builds the instance, either right away from a
 * configured collect URL or later from a GRS lookup whose callback calls initHa. Until initHa has
 * stored a non-null instance, reportEvent puts events into a shared synchronized cache list, and
 * initHa replays that cache through reportEvent once the instance exists. reportBasicEvent skips
 * the cache and adds a smaller set of fields. Both report methods record each event id in the
 * preference store, which reportEvent reads to mark repeat events.
 */
package com.hihonor.gamecenter.lcore.lib.analytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.hihonor.framework.network.grs.GrsBaseInfo;
import com.hihonor.framework.network.grs.GrsClient;
import com.hihonor.framework.network.grs.IQueryUrlCallBack;
import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.lib.api.AppClientConfig;
import com.hihonor.gamecenter.lcore.lib.bean.base.LSenderDataProviders;
import com.hihonor.gamecenter.lcore.lib.utils.ApkInstaller;
import com.hihonor.gamecenter.lcore.lib.utils.AesGcmCipher;
import com.hihonor.gamecenter.lcore.lib.utils.AppFlags;
import com.hihonor.gamecenter.lcore.lib.utils.ConnectionHelper;
import com.hihonor.gamecenter.lcore.lib.utils.EnvironmentUtils;
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;
import com.hihonor.gamecenter.lcore.lib.utils.NetworkUtils;
import com.hihonor.gamecenter.lcore.lib.utils.OsInfo;
import com.hihonor.gamecenter.lcore.lib.utils.UrlConfig;
import com.hihonor.hianalytics.process.HiAnalyticsConfig;
import com.hihonor.hianalytics.process.HiAnalyticsInstance;
import com.hihonor.hianalytics.util.HiAnalyticTools;
import com.hihonor.hianalytics.v2.HiAnalytics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

/**
 * Manager for analytics.
 */
public final class ReportManager {

    // Events reported before the analytics instance exists are kept here until init finishes.
    @NotNull
    private static final List<CacheEventBean> cacheEventList;
    /**
     * Null until initHa gets a non-null result from refresh; reportEvent caches events while it is
     * null. Volatile because the GRS callback thread may write it while other threads report.
     */
    @Nullable
    private static volatile HiAnalyticsInstance analyticsInstance;

    @NotNull
    public static final ReportManager INSTANCE = new ReportManager();

    /**
     * Filled from Build.MODEL on the first report and read again if it is still null or empty.
     */
    private static String deviceModel;
    /**
     * Filled lazily by getPackageInfo; a null lookup result leaves it null, so the next call looks
     * it up again.
     */
    private static PackageInfo packageInfo;

    static {
        // The synchronized wrapper serializes adds and removes from different threads; iteration
        // still needs the explicit lock taken in flushCacheEvents.
        List<CacheEventBean> synchronizedList = Collections.synchronizedList(new ArrayList());
        Intrinsics.checkNotNullExpressionValue(synchronizedList, "synchronizedList(ArrayList())");
        cacheEventList = synchronizedList;
    }

    /**
     * Private so that INSTANCE is the only object; all state lives in static fields.
     */
    private ReportManager() {
    }

    /**
     * 设置在lcore中是否开启log的开关
     *
     * @param enable 设置是否开启log
     */
    public final void setLogEnabled(boolean enable) {
        ConnectionHelper.INSTANCE.setLogEnabled(enable);
    }

    /**
     * Stores the current time in milliseconds as a new session id. When AppFlags is enabled, the
     * collect URL comes from an asynchronous GRS lookup, so init returns before the instance
     * exists and early events go to the cache. Otherwise initHa runs on this thread with the
     * configured URL.
     */
    public final void init(boolean reportOnInit) {
        GcPreferenceStore.INSTANCE.setSessionId(String.valueOf(System.currentTimeMillis()));
        Context applicationContext = AppTraces.INSTANCE.getApplication().getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "AppTraces.application.applicationContext");
        if (AppFlags.INSTANCE.isEnabled()) {
            queryGrsUrl(applicationContext, reportOnInit);
        } else {
            initHa(applicationContext, UrlConfig.reader.getHaUrl(), reportOnInit);
        }
        if (!Intrinsics.areEqual("prod", "prod")) {
            HiAnalyticTools.enableLog(applicationContext, 3);
        }
    }

    /**
     * Builds the analytics instance, then replays events cached before it existed. When
     * reportOnInit is true, EventTracker.init is called whether or not the build succeeded.
     */
    public final void initHa(@NotNull Context context, @NotNull String url, boolean reportOnInit) {
        Intrinsics.checkNotNullParameter(context, "context");
        GCLog.Companion.d("LReporter", Intrinsics.stringPlus("initHa url: ", url));
        HiAnalyticsConfig.Builder builder = new HiAnalyticsConfig.Builder();
        builder.setCollectURL(url);
        builder.setEnableUUID(true);
        builder.setUdid(LSenderDataProviders.INSTANCE.getDeviceId());
        builder.setChannel("ry_gamecenter_sdk_local");
        builder.setAutoReportThreshold(10);
        HiAnalyticsConfig build = builder.build();
        // refresh may return null. The volatile field is read again on the next lines rather than
        // through a local copy.
        analyticsInstance = new HiAnalyticsInstance.Builder(context).setOperConf(build).setMaintConf(build).refresh("ry_gamecenter_sdk_local");
        if (analyticsInstance != null) {
            HiAnalyticsInstance hiAnalyticsInstance = analyticsInstance;
            if (hiAnalyticsInstance != null) {
                hiAnalyticsInstance.setHansetBrandId(Build.BRAND);
                hiAnalyticsInstance.setHandsetManufacturer(Build.MANUFACTURER);
                hiAnalyticsInstance.setAppid("YOUR_APP_ID");
                // This must run after analyticsInstance is set: flushCacheEvents replays through
                // reportEvent, which would add each event back to the list being iterated if the
                // instance were still null.
                INSTANCE.flushCacheEvents();
            }
        } else {
            // Cached events stay in the list, and later reportEvent calls keep caching, until a
            // later initHa call gets a non-null instance.
            GCLog.Companion.e("LReporter", "init err : point function is invalid");
        }
        if (reportOnInit) {
            EventTracker.instance.init();
        }
    }

    /**
     * Uses the application context's own package name, so the client fields describe the host app.
     * The result is cached in the static packageInfo field.
     */
    private final PackageInfo getPackageInfo() {
        Context applicationContext = AppTraces.INSTANCE.getApplication().getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "AppTraces.application.applicationContext");
        if (packageInfo == null) {
            ApkInstaller apkInstaller = ApkInstaller.instance;
            String packageName = applicationContext.getPackageName();
            Intrinsics.checkNotNullExpressionValue(packageName, "context.packageName");
            packageInfo = apkInstaller.getPackageInfo(applicationContext, packageName);
        }
        return packageInfo;
    }

    /**
     * Kotlin default-argument bridge. Bit 2 of the mask replaces eventMap with an empty map and
     * bit 4 sets alsoReportToMaintenance to false. For example, mask 6 applies both defaults.
     */
    @SuppressLint({"MissingPermission"})
    public static void reportEvent$default(ReportManager reportManager, String eventId, LinkedHashMap eventMap, boolean alsoReportToMaintenance, int defaultMask, Object marker) {
        if ((defaultMask & 2) != 0) {
            eventMap = new LinkedHashMap();
        }
        if ((defaultMask & 4) != 0) {
            alsoReportToMaintenance = false;
        }
        reportManager.reportEvent(eventId, eventMap, alsoReportToMaintenance);
    }

    /**
     * Adds the common fields to eventMap in place, so the caller's map is changed. When
     * alsoReportToMaintenance is true, the event also goes to the maintenance channel (1).
     */
    @SuppressLint({"MissingPermission"})
    public final void reportEvent(@NotNull String eventId, @NotNull LinkedHashMap<String, String> eventMap, boolean alsoReportToMaintenance) {
        Intrinsics.checkNotNullParameter(eventId, "eventId");
        Intrinsics.checkNotNullParameter(eventMap, "eventMap");
        GCLog.Companion.d("LReporter", Intrinsics.stringPlus("mHiAnalyticsInstance -> ", analyticsInstance));
        // Cached events keep the caller's map as it is. The common fields are added later, when
        // flushCacheEvents passes the map back into this method.
        if (analyticsInstance == null) {
            GCLog.Companion.d("LReporter", Intrinsics.stringPlus("addCacheEvent eventId->", eventId));
            cacheEvent(eventId, eventMap, alsoReportToMaintenance);
            return;
        }
        Context applicationContext = AppTraces.INSTANCE.getApplication().getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "AppTraces.application.applicationContext");
        // The three client fields are added only when the package lookup succeeded. Otherwise the
        // event is sent without them.
        PackageInfo clientPackageInfo = getPackageInfo();
        if (clientPackageInfo != null) {
            String clientPackageName = clientPackageInfo.packageName;
            Intrinsics.checkNotNullExpressionValue(clientPackageName, "it.packageName");
            eventMap.put("client_package_name", clientPackageName);
            eventMap.put("client_version_code", String.valueOf(clientPackageInfo.versionCode));
            String clientVersionName = clientPackageInfo.versionName;
            Intrinsics.checkNotNullExpressionValue(clientVersionName, "it.versionName");
            eventMap.put("client_version_name", clientVersionName);
            // Only for event id 8812000029 is the package name also copied under the key pkg.
            if (Intrinsics.areEqual("8812000029", eventId)) {
                String pkgName = clientPackageInfo.packageName;
                Intrinsics.checkNotNullExpressionValue(pkgName, "it.packageName");
                eventMap.put("pkg", pkgName);
            }
        }
        // These four values are fixed strings and do not come from the package lookup above.
        eventMap.put("appver", "2.0.7.301");
        eventMap.put("pluginver", "2.0.7.301");
        eventMap.put("sdk_version_code", "20007301");
        eventMap.put("sdk_version_name", "2.0.7.301");
        // If deviceModel is null or empty, it is set from Build.MODEL. The null fallback below
        // covers the case where Build.MODEL itself is null.
        String cachedModel = deviceModel;
        if (cachedModel == null || cachedModel.length() == 0) {
            deviceModel = Build.MODEL;
        }
        String model = deviceModel;
        if (model == null) {
            model = Build.MODEL;
        }
        Intrinsics.checkNotNullExpressionValue(model, "deviceModel ?: Build.MODEL");
        eventMap.put("externa_model", model);
        String buildDisplay = Build.DISPLAY;
        Intrinsics.checkNotNullExpressionValue(buildDisplay, "DISPLAY");
        eventMap.put("product_version", buildDisplay);
        String magicUiVersion = OsInfo.getCustomOsVersion(Build.BRAND);
        Intrinsics.checkNotNullExpressionValue(magicUiVersion, "getROMOSVersion(Build.BRAND)");
        eventMap.put("magicui_version", magicUiVersion);
        eventMap.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
        // These calls run on every report, so network type, country and language reflect the
        // moment of sending, not the moment the event was cached.
        eventMap.put("network_type", String.valueOf(NetworkUtils.getNetworkType(applicationContext)));
        eventMap.put("country_code", EnvironmentUtils.INSTANCE.getGrsCountryCode());
        eventMap.put("language", EnvironmentUtils.INSTANCE.getSupportedLanguageTag());
        eventMap.put("session_id", GcPreferenceStore.INSTANCE.getSessionId2());
        eventMap.put("udid", GcPreferenceStore.INSTANCE.getHashedGcUdid());
        eventMap.put("open_id", AesGcmCipher.INSTANCE.decrypt(GcPreferenceStore.INSTANCE.getOpenId2()));
        eventMap.put("channel", "ry_gamecenter_sdk_local");
        eventMap.put("oaid", GcPreferenceStore.INSTANCE.getOaidSafe());
        eventMap.put("hw_oaid", GcPreferenceStore.INSTANCE.getHwOaidSafe());
        String spKey = Intrinsics.stringPlus("sp_key_type_event_id_", eventId);
        // "2" if this event id was already reported before, "1" the first time
        if (!eventMap.containsKey("type")) {
            eventMap.put("type", GcPreferenceStore.INSTANCE.readValue(spKey).length() > 0 ? "2" : "1");
        }
        // setUPID is a static HiAnalytics call, so it applies globally and not only to
        // analyticsInstance.
        HiAnalytics.setUPID(AesGcmCipher.INSTANCE.decrypt(GcPreferenceStore.INSTANCE.getOpenId2()));
        HiAnalyticsInstance hiAnalyticsInstance = analyticsInstance;
        if (hiAnalyticsInstance != null) {
            // Every event goes to the operation channel (0). The maintenance channel (1) is used
            // only when alsoReportToMaintenance is true.
            hiAnalyticsInstance.onEvent(0, eventId, eventMap);
        }
        if (alsoReportToMaintenance) {
            HiAnalyticsInstance hiAnalyticsInstance2 = analyticsInstance;
            if (hiAnalyticsInstance2 != null) {
                hiAnalyticsInstance2.onEvent(1, eventId, eventMap);
            }
        }
        // onReport runs only after the event has been queued on every channel that gets it, and
        // channel 0 is reported before channel 1.
        HiAnalyticsInstance hiAnalyticsInstance3 = analyticsInstance;
        if (hiAnalyticsInstance3 != null) {
            hiAnalyticsInstance3.onReport(0);
        }
        if (alsoReportToMaintenance) {
            HiAnalyticsInstance hiAnalyticsInstance4 = analyticsInstance;
            if (hiAnalyticsInstance4 != null) {
                hiAnalyticsInstance4.onReport(1);
            }
        }
        // Saving the key after sending is what makes the next report of this id get type 2.
        // reportBasicEvent saves the same key, so a basic report also turns a later reportEvent
        // for that id into type 2.
        GcPreferenceStore.INSTANCE.saveValue(spKey, eventId);
        if (!Intrinsics.areEqual("prod", "prod")) {
            GCLog.Companion.d("LReporter", "report date eventId: " + eventId + " , eventMap: " + eventMap + " ,isMaintenance: " + alsoReportToMaintenance);
        }
    }

    /**
     * Only bit 4 of the mask is handled, which defaults alsoReportToMaintenance to false. eventMap
     * has no default here.
     */
    public static void reportBasicEvent$default(ReportManager reportManager, String eventId, LinkedHashMap eventMap, boolean alsoReportToMaintenance, int defaultMask, Object marker) {
        if ((defaultMask & 4) != 0) {
            alsoReportToMaintenance = false;
        }
        reportManager.reportBasicEvent(eventId, eventMap, alsoReportToMaintenance);
    }

    /**
     * Unlike reportEvent, this method does not cache when the instance is null. In that case
     * nothing is sent, but the event id key is still saved. It adds no type, version, udid,
     * open_id or product fields, and it adds android_version.
     */
    @SuppressLint({"MissingPermission"})
    public final void reportBasicEvent(@NotNull String eventId, @NotNull LinkedHashMap<String, String> eventMap, boolean alsoReportToMaintenance) {
        Intrinsics.checkNotNullParameter(eventId, "eventId");
        Intrinsics.checkNotNullParameter(eventMap, "eventMap");
        Context applicationContext = AppTraces.INSTANCE.getApplication().getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "AppTraces.application.applicationContext");
        ApkInstaller apkInstaller = ApkInstaller.instance;
        String packageName = applicationContext.getPackageName();
        Intrinsics.checkNotNullExpressionValue(packageName, "context.packageName");
        // Looks up the package info on every call instead of using the cached field.
        PackageInfo clientPackageInfo = apkInstaller.getPackageInfo(applicationContext, packageName);
        if (clientPackageInfo != null) {
            String clientPackageName = clientPackageInfo.packageName;
            Intrinsics.checkNotNullExpressionValue(clientPackageName, "it.packageName");
            eventMap.put("client_package_name", clientPackageName);
            eventMap.put("client_version_code", String.valueOf(clientPackageInfo.versionCode));
            String clientVersionName = clientPackageInfo.versionName;
            Intrinsics.checkNotNullExpressionValue(clientVersionName, "it.versionName");
            eventMap.put("client_version_name", clientVersionName);
        }
        String cachedModel = deviceModel;
        if (cachedModel == null || cachedModel.length() == 0) {
            deviceModel = Build.MODEL;
        }
        String model = deviceModel;
        if (model == null) {
            model = Build.MODEL;
        }
        Intrinsics.checkNotNullExpressionValue(model, "deviceModel ?: Build.MODEL");
        eventMap.put("externa_model", model);
        String magicUiVersion = OsInfo.getCustomOsVersion(Build.BRAND);
        Intrinsics.checkNotNullExpressionValue(magicUiVersion, "getROMOSVersion(Build.BRAND)");
        eventMap.put("magicui_version", magicUiVersion);
        eventMap.put("network_type", String.valueOf(NetworkUtils.getNetworkType(applicationContext)));
        eventMap.put("country_code", EnvironmentUtils.INSTANCE.getGrsCountryCode());
        eventMap.put("language", EnvironmentUtils.INSTANCE.getSupportedLanguageTag());
        // Build.VERSION.RELEASE is the version name, such as 14. reportEvent sends the API level
        // under os_version instead.
        String release = Build.VERSION.RELEASE;
        Intrinsics.checkNotNullExpressionValue(release, "RELEASE");
        eventMap.put("android_version", release);
        eventMap.put("session_id", GcPreferenceStore.INSTANCE.getSessionId2());
        eventMap.put("channel", "ry_gamecenter_sdk_local");
        eventMap.put("oaid", GcPreferenceStore.INSTANCE.getOaidSafe());
        eventMap.put("hw_oaid", GcPreferenceStore.INSTANCE.getHwOaidSafe());
        String spKey = Intrinsics.stringPlus("sp_key_type_event_id_", eventId);
        HiAnalytics.setUPID(AesGcmCipher.INSTANCE.decrypt(GcPreferenceStore.INSTANCE.getOpenId2()));
        // As in reportEvent, all events go to channel 0 and only maintenance events also go to
        // channel 1, with onReport called after both onEvent calls.
        HiAnalyticsInstance hiAnalyticsInstance = analyticsInstance;
        if (hiAnalyticsInstance != null) {
            hiAnalyticsInstance.onEvent(0, eventId, eventMap);
        }
        if (alsoReportToMaintenance) {
            HiAnalyticsInstance hiAnalyticsInstance2 = analyticsInstance;
            if (hiAnalyticsInstance2 != null) {
                hiAnalyticsInstance2.onEvent(1, eventId, eventMap);
            }
        }
        HiAnalyticsInstance hiAnalyticsInstance3 = analyticsInstance;
        if (hiAnalyticsInstance3 != null) {
            hiAnalyticsInstance3.onReport(0);
        }
        if (alsoReportToMaintenance) {
            HiAnalyticsInstance hiAnalyticsInstance4 = analyticsInstance;
            if (hiAnalyticsInstance4 != null) {
                hiAnalyticsInstance4.onReport(1);
            }
        }
        GcPreferenceStore.INSTANCE.saveValue(spKey, eventId);
        if (!Intrinsics.areEqual("prod", "prod")) {
            GCLog.Companion.d("LReporter", "report date eventId: " + eventId + " , eventMap: " + eventMap);
        }
    }

    /**
     * Picks the GRS service country from AppClientConfig and falls back to the GrsBaseInfo issue
     * country when that is empty. The lookup runs asynchronously, and GrsUrlCallback calls initHa
     * with its result.
     */
    private final void queryGrsUrl(Context context, boolean reportOnInit) {
        GrsBaseInfo grsBaseInfo = new GrsBaseInfo(context);
        grsBaseInfo.setAppName("gcjointsdk");
        String serviceCountry = new AppClientConfig().getGrsCountryCode();
        if (TextUtils.isEmpty(serviceCountry)) {
            serviceCountry = grsBaseInfo.getIssueCountry();
            Intrinsics.checkNotNullExpressionValue(serviceCountry, "grsBaseInfo.issueCountry");
        }
        grsBaseInfo.setSerCountry(serviceCountry);
        GCLog.Companion.d("LReporter", Intrinsics.stringPlus("country:", serviceCountry));
        // Returns before the URL is known. Until the callback runs, analyticsInstance stays null
        // and reports are cached.
        new GrsClient(context, grsBaseInfo).ayncGetGrsUrl("com.hihonor.hianalytics", "ROOT", new GrsUrlCallback(context, reportOnInit));
    }

    /**
     * Stores a reference to the caller's map, not a copy, so changes the caller makes before the
     * flush appear in the sent event.
     */
    private final void cacheEvent(String eventId, LinkedHashMap<String, String> eventMap, boolean alsoReportToMaintenance) {
        List<CacheEventBean> mLCacheEventList = cacheEventList;
        Intrinsics.checkNotNullExpressionValue(mLCacheEventList, "mLCacheEventList");
        synchronized (mLCacheEventList) {
            cacheEventList.add(new CacheEventBean(eventId, eventMap, alsoReportToMaintenance));
        }
    }

    /**
     * Called from initHa after the instance is set. It reports each cached event in insertion
     * order and then removes it from the list.
     */
    private final void flushCacheEvents() {
        List<CacheEventBean> mLCacheEventList = cacheEventList;
        Intrinsics.checkNotNullExpressionValue(mLCacheEventList, "mLCacheEventList");
        // The empty check runs without the lock. An event added between this check and the lock is
        // still reported, because the iterator is created inside the lock.
        if (!mLCacheEventList.isEmpty()) {
            // Iterating a synchronized list needs manual locking on the list itself. cacheEvent
            // locks the same object, so adds wait until the flush ends.
            synchronized (mLCacheEventList) {
                Iterator<CacheEventBean> it = cacheEventList.iterator();
                while (it.hasNext()) {
                    CacheEventBean event = it.next();
                    GCLog.Companion.d("LReporter", Intrinsics.stringPlus("reportCacheEvent eventId-> ", event.getEventId()));
                    // Both OAID fields are read again at flush time. reportEvent writes the same
                    // keys again with the current values.
                    event.getEventMap().put("oaid", GcPreferenceStore.INSTANCE.getOaidSafe());
                    event.getEventMap().put("hw_oaid", GcPreferenceStore.INSTANCE.getHwOaidSafe());
                    // Only event id 8812000007 gets the stored package name as trackingParameter
                    // before it is replayed.
                    if ((Intrinsics.areEqual("8812000007", event.getEventId()))) {
                        event.getEventMap().put("trackingParameter", GcPreferenceStore.INSTANCE.getPackageName());
                    }
                    INSTANCE.reportEvent(event.getEventId(), event.getEventMap(), event.getAlsoReportToMaintenance());
                    // The event is removed only after reportEvent returns. If reportEvent throws,
                    // that event and the ones after it stay cached.
                    it.remove();
                }
                Unit unit = Unit.INSTANCE;
            }
        }
    }

    /**
     * Receives the GRS lookup result. Both callbacks end in initHa, so the instance gets built
     * whether the lookup returns a URL, returns an empty one, or fails.
     */
    public static final class GrsUrlCallback implements IQueryUrlCallBack {
        final Context context;
        final boolean reportOnInit;

        GrsUrlCallback(Context context, boolean reportOnInit) {
            this.context = context;
            this.reportOnInit = reportOnInit;
        }

        @Override // com.hihonor.framework.network.grs.IQueryUrlCallBack
        public void onCallBackSuccess(@Nullable String url) {
            GCLog.Companion.d("LReporter", Intrinsics.stringPlus("getGrsUrl onCallBackSuccess:", url));
            // An empty or null URL falls back to the configured collect URL, the same one init
            // uses when AppFlags is off.
            if (!TextUtils.isEmpty(url)) {
                ReportManager.INSTANCE.initHa(this.context, url, this.reportOnInit);
            } else {
                ReportManager.INSTANCE.initHa(this.context, UrlConfig.reader.getHaUrl(), this.reportOnInit);
            }
        }

        @Override // com.hihonor.framework.network.grs.IQueryUrlCallBack
        public void onCallBackFail(int errorCode) {
            // The error code is only logged, and initialization continues with the configured URL.
            GCLog.Companion.e("LReporter", Intrinsics.stringPlus("getGrsUrl fail:", errorCode));
            ReportManager.INSTANCE.initHa(this.context, UrlConfig.reader.getHaUrl(), this.reportOnInit);
        }
    }
}
