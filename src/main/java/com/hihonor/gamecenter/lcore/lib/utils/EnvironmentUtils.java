/*
 * Gathers device and environment helpers used through the INSTANCE singleton: click debouncing,
 * size and unit formatting, screen metrics, locale and country-code resolution, package presence
 * checks, and launching the game center, app market, browser or overlay settings. Country codes
 * come either from GcPreferenceStore values stored after SDK initialization or from GrsApp, and
 * isOverseas feeds getDeviceCountryCode. getLocaleCountryCode chains system-property lookups and
 * falls back to the region setting or the product locale, with "UNKNOWN" meaning no usable answer.
 * Most methods read the application from AppTraces, so that must be available before they are
 * called.
 */
package com.hihonor.gamecenter.lcore.lib.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Proxy;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.hihonor.framework.common.SystemProperty;
import com.hihonor.framework.network.grs.GrsApp;
import com.hihonor.framework.network.grs.local.model.CountryCodeBean;
import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.gcjointsdk.utils.DetectUtil;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.gcjointsdk.utils.ResourceLoaderKt;
import com.hihonor.gamecenter.lcore.lib.download.DownloadRouter;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 检测与设备系统环境相关的公共工具类
 */
public final class EnvironmentUtils {
    /**
     * Single shared instance; the constructor is private, so callers reach every non-static method
     * through this field.
     */
    public static final EnvironmentUtils INSTANCE = new EnvironmentUtils();

    private static final String TAG = EnvironmentUtils.class.getSimpleName();

    /**
     * Shared by every caller of isFastClick, so a tap in one place can make a tap elsewhere count
     * as fast.
     */
    private static long lastClickTime = 0;


    private EnvironmentUtils() {
    }

    /**
     * Returns true when less than 1000 ms have passed since the previous call; the first call
     * returns false because the stored time starts at 0.
     */
    public boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean isFast = (time - lastClickTime) < 1000;
        // The timestamp is updated even when the click is fast, so taps repeated every 900 ms all
        // stay fast.
        lastClickTime = time;
        return isFast;
    }

    /**
     * Chooses the largest unit the size reaches and uses one decimal below 100 units and none
     * above; for example, 1536 bytes gives "1.5 KB" and 150 MB gives "150 MB".
     */
    public String formatFileSize(long size) {
        String fileSize;
        long kb = 1024;
        long mb = kb * 1024;
        long gb = kb * mb;
        if (size >= gb) {
            float  sizeInUnit = (float) size / (float) gb;
            // String.format uses the default locale here, so the decimal separator may be a comma.
            fileSize = String.format("%.1f GB", sizeInUnit);
        } else if (size >= mb) {
            float sizeInUnit = (float) size / (float) mb;
            if (sizeInUnit > 100) {
                fileSize = String.format("%.0f MB",  sizeInUnit);
            } else {
                fileSize = String.format("%.1f MB", sizeInUnit);
            }
        } else if (size > kb) {
            float sizeInUnit = (float) size / (float) kb;
            if (sizeInUnit > 100) {
                fileSize = String.format("%.0f KB", sizeInUnit);
            } else {
                fileSize = String.format("%.1f KB", sizeInUnit);
            }
        } else {
            fileSize = String.format("%d B", size);
        }
        return fileSize;
    }

    /**
     * 获取SDK用户GRS归属地所在国家，如CN,US,HK
     */
    public String getGrsCountryCode() {
        String grsCountryCode = "";
        String storedCountryCode = GcPreferenceStore.INSTANCE.getCountryCode2();
        if (GcPreferenceStore.INSTANCE.isSdkInitialized() && !TextUtils.isEmpty(storedCountryCode)) {
            grsCountryCode = storedCountryCode;
            GCLog.Companion.i(TAG, "getDeviceAddress countryCode is : "+ grsCountryCode);
        } else {
            grsCountryCode = getGrsIssueCountryCode();
            GCLog.Companion.i(TAG, "getDeviceAddress grs is: "+ grsCountryCode);
        }
        return grsCountryCode;
    }

    /**
     * 获取当前设备国家地区码，2位字符，
     */
    public String getDeviceCountryCode() {
        String grsCountryCode = "CN";
        if (isOverseas()) {
            String storedCountryCodes = GcPreferenceStore.INSTANCE.getCountryCodes2();
            if (GcPreferenceStore.INSTANCE.isSdkInitialized() && !TextUtils.isEmpty(storedCountryCodes)) {
                grsCountryCode = storedCountryCodes;
                GCLog.Companion.i(TAG, "getDeviceAddress countryCode is : " + grsCountryCode);
            } else {
                grsCountryCode = getGrsIssueCountryCode();
                GCLog.Companion.i(TAG, "getDeviceAddress grs is: " + grsCountryCode);
            }
        }
        return grsCountryCode;
    }

    /**
     * Description : 是否为夜间模式
     */
    public boolean isNightMode() {
        Application applicationContext = AppTraces.INSTANCE.getApplication();
        // Masks the configuration's uiMode with the night flag, so any non-zero result means night
        // mode is active.
        return (applicationContext.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_YES) != 0;

    }

    /**
     * Only "zh" is given a region suffix ("zh-CN"); any language not listed, such as "fr", falls
     * back to "ru".
     */
    public String getSupportedLanguageTag() {
        String language = LocaleUtils.getSystemLocale().getLanguage();
        String result;

        switch (language) {
            case "ka":
                result = "ka";
                break;
            case "be":
                result = "be";
                break;
            case "zh":
                result = "zh-CN";
                break;
            case "en":
                result = "en";
                break;
            case "kk":
                result = "kk";
                break;
            case "uz":
                result = "uz";
                break;
            case "uk":
                result = "uk";
                break;
            default:
                result = "ru";
        }
        return result;
    }


    /**
     * Returns an empty string rather than null when ApkInstaller finds no package info for the
     * fixed package.
     */
    public String getHonorIdVersionName(Context context) {
        PackageInfo appInfo = ApkInstaller.instance.getPackageInfo(context, "com.hihonor.id");
        if (appInfo != null) {
            return appInfo.versionName;
        } else {
            return "";
        }
    }


    /**
     * 请求浮窗权限
     */
    public void requestOverlayPermission(Activity context, int requestCode) {

        Intent requestIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestIntent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
        } else {
            GCLog.Companion.e( "VERSION.SDK_INT < M");
            requestIntent = new Intent();
        }
        // The "package:" URI with this app's own package name scopes the settings screen to the
        // calling app.
        requestIntent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivityForResult(requestIntent, requestCode);
    }

    public boolean isNumeric(String text) {
        // isBlank rejects null, empty and whitespace-only text first, so the pattern must match
        // one or more digits; "12 3" fails because of the space.
        return !isBlank(text) && Pattern.compile("[0-9]*").matcher(text).matches();
    }

    /**
     * Treats every character with code 32 or less as blank, so null, "" and text such as "\t \n"
     * return true.
     */
    public static boolean isBlank(String text) {
        if (text != null) {
            int length = text.length();
            if (length != 0) {
                int i = 0;
                int end = length - 1;
                boolean startFound = false;
                // Trims from the left until a visible character is found, then from the right;
                // whatever remains between i and end decides the result.
                while (i <= end) {
                    if ((startFound ? text.charAt(end) : text.charAt(i)) <= 32) {
                        if (startFound) {
                            end--;
                        } else {
                            i++;
                        }
                    } else if (startFound) {
                        break;
                    } else {
                        startFound = true;
                    }
                }
                if (!TextUtils.isEmpty(text.subSequence(i, end + 1).toString())) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Defaults to landscape and reports portrait only when the configuration says portrait and the
     * width is smaller than the height; any exception keeps the landscape answer.
     */
    public boolean isCurrentLandscape(Context context) {
        boolean isCurLandscape = true;
        try {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (getScreenWidth(context) < getScreenHeight(context)) {
                    isCurLandscape = false;
                }
            }
        } catch (Exception e) {
            GCLog.Companion.e( "isCurOriLand catch exception");
        }

        GCLog.Companion.i(TAG, "isCurOriLand "+isCurLandscape);

        return isCurLandscape;
    }

    public int getScreenWidth(Context context) { int screenWidth = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        return screenWidth;
    }

    public int getScreenHeight(Context context) { int screenHeight = context.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        return screenHeight;
    }

    /**
     * dp转换成px
     */
    public int dpToPx(Context context , float dpValue){
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel; for
        // example, 10 dp at density 2.75 gives 27.5 + 0.5, so 28.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public int dpToPx (int dp) {
        // Same rounding as the Context overload, but uses the application's display density.
        return (int) ((dp * AppTraces.INSTANCE.getApplication().getResources().getDisplayMetrics().density) + 0.5f);
    }

    public boolean hasAppMarket() {
        PackageInfo info = ApkInstaller.instance.getPackageInfo(AppTraces.INSTANCE.getApplication(), "com.hihonor.appmarket");
        // A package counts as present only when ApkInstaller returns info with a non-empty
        // versionName.
        return info != null && !TextUtils.isEmpty(info.versionName);
    }

    public boolean hasGameAssistant() {
        PackageInfo info = ApkInstaller.instance.getPackageInfo(AppTraces.INSTANCE.getApplication(), "com.hihonor.gameassistant");
        return info != null && !TextUtils.isEmpty(info.versionName);
    }

    public boolean isGameCenterUpToDate() {
        PackageInfo info = ApkInstaller.instance.getPackageInfo(AppTraces.INSTANCE.getApplication(), "com.hihonor.gamecenter");
        // Uses the long version code on Android P and later and the int versionCode before that;
        // the code must be strictly above 160_007_000.
        return info != null && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode) > 160_007_000L;
    }

    /**
     * Returns true only when the game center is installed and up to date. When it is missing, this
     * sends the user to the app market if present, otherwise starts a download, and returns false.
     * An installed but outdated copy returns false without either action.
     */
    public boolean ensureGameCenter(Context context) {
        if (ApkInstaller.instance.getPackageInfo(AppTraces.INSTANCE.getApplication(), "com.hihonor.gamecenter") != null) {
            return isGameCenterUpToDate();
        }
        if (hasAppMarket()) {
            redirectToAppMarket(context);
        } else if(context!= null){
            DownloadRouter.INSTANCE.download(context, "com.hihonor.gamecenter");
        }
        return false;
    }

    /**
     * Opens Game Center for a result; when it is missing, sends the player to get it.
     */
    public void openGameCenter(Activity activity, int requestCode) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.hihonor.gamecenter");
        if (intent == null) {
            ensureGameCenter(activity);
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public void redirectToAppMarket(Context context) {
        if(context == null){
            context = AppTraces.INSTANCE.getApplication();
        }
        Application application = AppTraces.INSTANCE.getApplication();
        String appName = "";
        if (application != null) {
            // The string id is resolved through the given context but the text is read from the
            // application.
            String name = application.getString(ResourceLoaderKt.getStringId(context, "gc_app_name"));
            if (name != null) {
                appName = name;
            }
        }
        // The caller parameter is fixed to the SDK's package name, while appName may be empty when
        // no application is available.
        String url = String.format("market://details?id=com.hihonor.gamecenter&appName=%1s&caller=%2s",
                new Object[]{
                        appName,
                        "com.hihonor.gamecenter.gcjointsdk"});
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage("com.hihonor.appmarket");
        // NEW_TASK is required because the delayed start uses the application context, not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // context is reassigned above, so the lambda needs this final copy.
        Context ctx = context;
        // After a 1000 ms delay on the main thread, this shows the install notice as a long toast
        // and then opens the market page.
        ThreadPoolManager.INSTANCE.postToMainThreadDelayed(() -> {
            Toast.makeText(AppTraces.INSTANCE.getApplication(), ctx.getString(ResourceLoaderKt.getStringId(ctx, "need_to_install_gamecenter")), 1).show();
            intent.resolveActivity(AppTraces.INSTANCE.getApplication().getPackageManager());
            AppTraces.INSTANCE.getApplication().startActivity(intent);
        }, 1000L);

    }


    private static Boolean cachedCheckResult = null;

    /**
     * Runs DetectUtil.isRooted once on the first call and returns the stored result afterwards.
     */
    public Boolean getCachedCheckResult() {
        if (cachedCheckResult == null) {
            cachedCheckResult = DetectUtil.isRooted();
        }
        return cachedCheckResult;
    }

    public boolean isProxyEnabled() {
        String proxyHost = null;
        int proxyPort = -1;
        boolean isAPI15 = false;
        // On ICE_CREAM_SANDWICH and later, the proxy is read from the http.proxyHost and
        // http.proxyPort system properties; before that, from android.net.Proxy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            isAPI15 = true;
        }
        try {
            if (!isAPI15) {
                proxyHost = Proxy.getHost(AppTraces.INSTANCE.getApplication());
                proxyPort = Proxy.getPort(AppTraces.INSTANCE.getApplication());
            } else {
                proxyHost = System.getProperty("http.proxyHost");
                String portStr = System.getProperty("http.proxyPort");
                if (!TextUtils.isEmpty(portStr)) {
                    // parseVersionCode returns 0 for text it cannot parse, not -1, so for an
                    // unparsable port only the host decides the result.
                    proxyPort = parseVersionCode(portStr);
                }
            }
        } catch (SecurityException e) {
            GCLog.Companion.e( "ProxyDetect", "message : " + e.getMessage());
            proxyPort = -1;
        } catch (Exception e) {
            GCLog.Companion.e( "ProxyDetect", "message : " + e.getMessage());
            proxyPort = -1;
        }
        // Reports a proxy only when a host is set and the port was not left at or reset to -1.
        if (TextUtils.isEmpty(proxyHost) || proxyPort == -1) {
            return false;
        } else {
            return true;
        }

    }
    /**
     * Gives 0 for null, empty or non-numeric text instead of throwing.
     */
    public int parseVersionCode(String versionCode) {
        if (TextUtils.isEmpty(versionCode)) {
            return 0;
        } else {
            try {
                return Integer.parseInt(versionCode);
            } catch (Throwable e) {
                return 0;
            }
        }
    }

    /**
     * 是否荣耀机型
     * @return true 荣耀机型； false 非荣耀机型
     */
    public boolean isHonorBrand(){
        // Upper-casing with Locale.ROOT keeps the comparison independent of the device language
        // before matching the two fixed brand strings.
        String brand = Build.BRAND.toUpperCase(Locale.ROOT);
        return TextUtils.equals("HONOR", brand) || TextUtils.equals("RONGYAO", brand);
    }

    /**
     * 判断gamecenter是否安装
     */
    public boolean isGameCenterInstalled() {
        return isPackageInstalled("com.hihonor.gamecenter");
    }

    /**
     * 判断应用商店是否安装
     */
    public boolean isAppMarketInstalled() {
        return isPackageInstalled("com.hihonor.appmarket");
    }

    /**
     * 判断荣耀id是否安装
     */
    public boolean isHonorIdInstalled() {
        return isPackageInstalled("com.hihonor.id");
    }

    /**
     * 判断目标包名是否安装
     */
    private boolean isPackageInstalled(String packageName){
        PackageInfo packageInfo = null;
        try {
            packageInfo = AppTraces.INSTANCE.getApplication().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        if (packageInfo != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 在浏览器中打开链接
     */
    public void openUrlInBrowser(Activity activity, String url) {
        try {
            // The browser opens only when the stored client version value is exactly "true";
            // otherwise the method only logs.
            if (TextUtils.equals("true", GcPreferenceStore.INSTANCE.getClientVersion())) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.resolveActivity(AppTraces.INSTANCE.getApplication().getPackageManager());
                activity.startActivity(intent);
                return;
            } else {
                GCLog.Companion.e( "open browser error! context is not Activity2");
            }
        } catch (Throwable throwable) {
            GCLog.Companion.e( "open browser error! " + throwable.getMessage());
        }
    }

    /**
     * 是否海外
     */
    public boolean isOverseas(){
        // Any GRS issue code other than exactly "CN", including null or empty, counts as overseas.
        return !TextUtils.equals(getGrsIssueCountryCode(), "CN");
    }

    /**
     * Reads msc.sys.country and falls back to ro.hw.country when the first is "UNKNOWN". "eu" and
     * "la" are rejected, "uk" becomes "gb", and any other two-character value is kept; for
     * example, "de" stays "de" and "normal" becomes "UNKNOWN".
     */
    private String resolveMscCountryCode() {
        /**
         * msc rom : ro.hw.country 国家码
         * android.os.SystemProperties
         */
        String mscIssueCountryCode = SystemProperty.invoke("get", "msc.sys.country", "android.os.SystemProperties", "UNKNOWN");
        GCLog.Companion.i(TAG, "countryCode by msc.sys.country is: " + mscIssueCountryCode);
        if ("UNKNOWN".equals(mscIssueCountryCode)) {
            mscIssueCountryCode = SystemProperty.invoke("get", "ro.hw.country", "android.os.SystemProperties", "UNKNOWN");
            GCLog.Companion.i(TAG, "countryCode by ro.hw.country is: " + mscIssueCountryCode);
        }
        String countryCode = "UNKNOWN";
        if (!TextUtils.equals("eu", mscIssueCountryCode) && !TextUtils.equals("la", mscIssueCountryCode)) {
            if (TextUtils.equals("uk", mscIssueCountryCode)) {
                // The msc feature takes the UK as the country code here, but GB need to conform to
                // the country information defined in the iso-3166 standard.
                GCLog.Companion.i(TAG, "special country of UK to map GB.");
                countryCode = "gb";
            } else if (mscIssueCountryCode != null && mscIssueCountryCode.length() == 2) {
                countryCode = mscIssueCountryCode;
            }
        }
        return countryCode;
    }

    /**
     * Keeps the value from the system properties unless it is "normal" or "UNKNOWN". In that case
     * it uses the region setting when CountryCodeBean.isUpPVersion() is true, and the product
     * locale otherwise.
     */
    public String getLocaleCountryCode() {
        String countryCode = resolveMscCountryCode();
        GCLog.Companion.i(TAG, "area getLocaleCountryCode vendorCountryCode -> " + countryCode);
        if (TextUtils.equals("normal", countryCode)
                || TextUtils.equals("UNKNOWN", countryCode)) {
            if (CountryCodeBean.isUpPVersion()) {
                countryCode = getRegionSettingCountryCode();
            } else {
                countryCode = getProductCountryCode();
            }
        }
        return countryCode;
    }

    public String getRegionSettingCountryCode() {
        String countryCode;
        // Locale.getDefault().getCountry() can be empty for a language-only locale, which is
        // mapped to "UNKNOWN".
        countryCode = Locale.getDefault().getCountry();
        GCLog.Companion.i(TAG, "countryCode by system's region setting is: " + countryCode);
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = "UNKNOWN";
        }
        GCLog.Companion.i(TAG, "area getRegionSettingCountryCode countryCode -> " + countryCode);
        return countryCode;
    }



    /**
     * Reads ro.product.locale.region and, when that is empty or "UNKNOWN", takes the part of
     * ro.product.locale after the first "-".
     */
    private String getProductCountryCode() {
        String countryCode = "UNKNOWN";
        String productRegion = SystemProperty.invoke("get", "ro.product.locale.region",
                "android.os.SystemProperties", "UNKNOWN");
        GCLog.Companion.i(TAG, "countryCode by ro.product.locale.region is:" + productRegion);
        if (TextUtils.isEmpty(productRegion) || "UNKNOWN".equals(productRegion)) {
            String productLocale = SystemProperty.invoke("get", "ro.product.locale",
                    "android.os.SystemProperties", "UNKNOWN");
            if (!TextUtils.isEmpty(productLocale)) {
                int index = productLocale.indexOf("-");
                if (index != -1) {
                    productRegion = productLocale.substring(index + 1);
                    GCLog.Companion.i(TAG, "countryCode by ro.product.locale is:" + productRegion);
                }
            }
        }
        // 只接受 cn 作为产品区域国家码
        if ("cn".equals(productRegion)) {
            countryCode = productRegion;
        }
        GCLog.Companion.i(TAG, "area getProductCountryCode countryCode -> " + countryCode);
        return countryCode;
    }



    /**
     * Passes the application from AppTraces to GrsApp; isOverseas and both country-code getters
     * rely on this value.
     */
    public String getGrsIssueCountryCode() {
        return GrsApp.getInstance().getIssueCountryCode(AppTraces.INSTANCE.getApplication());
    }

    public void setLightStatusBar(View rootView) {
        try {
            // From Lollipop on, this hides the navigation bar with sticky immersive mode; on older
            // versions it only goes fullscreen. A null root view is skipped, and exceptions are
            // swallowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 全屏并隐藏导航栏（沉浸式）
                if (rootView != null) {
                    rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
            } else {
                // 全屏
                if (rootView != null) {
                    rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    public int getStatusBarHeight(Activity activity) {
        int height = 0;

        // Looks up the platform's status_bar_height dimension by name; an id of 0 means it was not
        // found, so the height stays 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = activity.getResources().getDimensionPixelSize(resourceId);
        }

        return height;
    }

}
