/*
 * Checks whether the app may request package installs, builds a VIEW intent for an APK file, and
 * launches the system installer from a caller-supplied activity. It also reads package info and
 * the host app's package name and version code. installApk is the main path: it checks that the
 * file exists, may report an install start, builds the intent through buildInstallIntent and
 * getApkUri, adds permission and task flags, and starts the activity for a result. The shared
 * instance keeps no state of its own, so its methods can be called in any order.
 */
package com.hihonor.gamecenter.lcore.lib.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.lib.analytics.EventTracker;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

/**
 * The utilities for apk
 *
 */
public final class ApkInstaller {

    /**
     * This must be declared before TAG, because TAG's initializer calls instance.getClass().
     * Static initializers run in textual order, so moving this line below TAG would throw a
     * NullPointerException when the class loads.
     */
    public static final ApkInstaller instance = new ApkInstaller();

    /**
     * TAG
     */
    private static final String TAG = instance.getClass().getSimpleName();

    private ApkInstaller() {
    }

    public final boolean canRequestInstall() {
        // Below API 26 there is no per-app permission to install unknown sources, so the answer is
        // true. From API 26 on, the PackageManager reports whether that permission is granted.
        if ( Build.VERSION.SDK_INT < 26 ) {
            return true;
        } else {
            return AppTraces.INSTANCE.getApplication().getPackageManager().canRequestPackageInstalls();
        }
    }

    /**
     * installApk
     */
    public final boolean installApk(Activity activity, String apkFilePath, boolean reportInstall) {
        Intrinsics.checkNotNullParameter(apkFilePath, "apkFilePath");
        File file = new File(apkFilePath);
        // A missing file returns false before the activity is used or any event is reported.
        if (!file.exists()) {
            GCLog.Companion.d(TAG, "installPackageNormal file not exists()");
            return false;
        } else {
            try {
                GCLog.Companion.d(TAG, Intrinsics.stringPlus("installPackageNormal start: ", activity));
                // With a null activity no intent is started, yet the method still reaches the
                // return true below.
                if (activity != null) {
                    // The install-begin event is sent only when the caller asks for reporting and
                    // the app cannot yet request installs.
                    if (!instance.canRequestInstall() && reportInstall) {
                        EventTracker.instance.reportInstallBegin();
                    }
                        Intent intent = instance.buildInstallIntent(apkFilePath);
                    // These read and write grants let the installer open the content URI that
                    // getApkUri builds on API 24 and later.
                    if (Build.VERSION.SDK_INT >= 24 && activity.getApplicationInfo().targetSdkVersion >= 24) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }

                    try {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        GCLog.Companion.d(TAG, "startActivityForResult");
                        // The request code is 301 when reportInstall is true and 302 otherwise, so
                        // onActivityResult can tell the two cases apart.
                        activity.startActivityForResult(intent, reportInstall ? 300 + 1 : 300 + 2);
                    } catch (ActivityNotFoundException e) {
                        // When no activity handles the intent, the error is only logged and the
                        // method still returns true.
                        GCLog.Companion.e(TAG, Intrinsics.stringPlus("installPackageNormal Exception: ", e));
                    }
                }

                return true;
            } catch (Throwable e) {
                // Any other failure, for example from FileProvider, returns false.
                GCLog.Companion.e(TAG, Intrinsics.stringPlus("installPackageNormal Throwable: ", e));
                return false;
            }
        }
    }

    /**
     * buildInstallIntent
     */
    private Intent buildInstallIntent(String filePath) {
        Intent intent = new Intent();
        File updateFile = new File(filePath);
        Uri apkUri = this.getApkUri(updateFile);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setAction("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The package-archive MIME type is what lets the system package installer resolve this
        // VIEW intent.
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        return intent;
    }

    /**
     * getAppInfo
     */
    public final PackageInfo getPackageInfo(Context context, String pkgName) {
        Intrinsics.checkNotNullParameter(pkgName, "pkgName");
        try {
            // A null context gives a null PackageManager and so a null result. A package that is
            // not found, or any other failure, is logged and also returns null.
            PackageManager packageManager = context == null ? null : context.getPackageManager();
            return packageManager == null ? null : packageManager.getPackageInfo(pkgName, 0);
        } catch (Throwable e) {
            GCLog.Companion.e(TAG, Intrinsics.stringPlus(
                "getAppInfo Exception: ", e));
        }
        return null;
    }

    private Uri getApkUri(File file) {
        Uri uri;
        // On API 24 and later a content URI is built through FileProvider. Its authority is the
        // app's package name plus ".gcjoint.fileprovider", and this must match a provider declared
        // in the manifest. If the file is outside that provider's configured paths, getUriForFile
        // throws.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(
                AppTraces.INSTANCE.getApplication(),
                Intrinsics.stringPlus(AppTraces.INSTANCE.getApplication().getPackageName(), ".gcjoint.fileprovider"),
                file);
            Intrinsics.checkNotNullExpressionValue(uri, "{\n            FileProvid\u2026e\n            )\n        }");
        } else {
            uri = Uri.fromFile(file);
            Intrinsics.checkNotNullExpressionValue(uri, "fromFile(file)");
        }
        return uri;
    }

    public final String getPackageName() {
        return AppTraces.INSTANCE.getApplication().getPackageName().toString();
    }

    // 获取版本号
    public final int getVersionCode() {
        // This returns the host app's own integer versionCode, or 0 if its package cannot be
        // found.
        PackageManager pm = AppTraces.INSTANCE.getApplication().getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo pi = pm.getPackageInfo(AppTraces.INSTANCE.getApplication().getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            GCLog.Companion.e(e.getMessage());
        }
        return versionCode;
    }

}
