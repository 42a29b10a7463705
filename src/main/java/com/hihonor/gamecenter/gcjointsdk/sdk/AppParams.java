/*
 * Holds the configuration an app passes to SDK initialization, assembled with a fluent Builder
 * whose setters return the builder for chaining. The Builder constructor prefills appId from the
 * application's manifest meta-data, so setAppId is needed only to replace that value. build copies
 * the builder's fields into a new AppParams whose fields stay public and can still be changed
 * afterwards.
 */
package com.hihonor.gamecenter.gcjointsdk.sdk;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.gcjointsdk.sdk.callback.AntiAddictionCallback;
import com.hihonor.gamecenter.gcjointsdk.sdk.callback.ExitCallback;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;

public class AppParams {
    public AntiAddictionCallback antiAddictionCallback;
    public String appId;
    public String cpCloudUrl;
    public String cpId;
    public int dialogStyle;
    public boolean enableLog;
    public ExitCallback exitCallback;
    public String sanBoxToken;
    public boolean showReconfirmLoginDialog;

    /**
     * Copies field by field, so setter calls made on the builder after this point do not reach an
     * already built instance.
     */
    public AppParams(Builder builder) {
        this.antiAddictionCallback = builder.antiAddictionCallback;
        this.exitCallback = builder.exitCallback;
        this.enableLog = builder.enableLog;
        this.dialogStyle = builder.dialogStyle;
        this.appId = builder.appId;
        this.cpCloudUrl = builder.cpCloudUrl;
        this.cpId = builder.cpId;
        this.sanBoxToken = builder.sanBoxToken;
        this.showReconfirmLoginDialog = builder.showReconfirmLoginDialog;
    }

    public static class Builder {
        private AntiAddictionCallback antiAddictionCallback;
        private String appId;
        private String cpCloudUrl;
        private String cpId;
        private int dialogStyle;
        private boolean enableLog;
        private ExitCallback exitCallback;
        private String sanBoxToken;
        private boolean showReconfirmLoginDialog;

        public Builder setAntiAddictionCallback(AntiAddictionCallback antiAddictionCallback) {
            this.antiAddictionCallback = antiAddictionCallback;
            return this;
        }

        public Builder setDialogStyle(int dialogStyle) {
            return this;
        }

        public Builder setExitCallback(ExitCallback exitCallback) {
            this.exitCallback = exitCallback;
            return this;
        }

        public Builder setEnableLog(boolean enableLog) {
            this.enableLog = enableLog;
            return this;
        }

        public Builder setShowReconfirmLoginDialog(boolean showReconfirmLoginDialog) {
            this.showReconfirmLoginDialog = showReconfirmLoginDialog;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setCpCloudUrl(String cpCloudUrl) {
            this.cpCloudUrl = cpCloudUrl;
            return this;
        }

        public Builder setCpId(String cpId) {
            this.cpId = cpId;
            return this;
        }

        public Builder setSanBoxToken(String sanBoxToken) {
            this.sanBoxToken = sanBoxToken;
            return this;
        }

        /**
         * Can be called more than once; each call yields a separate AppParams holding the
         * builder's values at that moment.
         */
        public AppParams build() {
            return new AppParams(this);
        }

        /**
         * Looks up the host package's ApplicationInfo with GET_META_DATA and reads the app id as
         * an int entry, turning it into a string. Bundle.getInt returns 0 when the key is absent,
         * so a manifest that has meta-data but lacks this entry gives appId "0" rather than null.
         */
        public Builder() {
            try {
                if (AppTraces.application.getPackageManager() != null) {
                    ApplicationInfo applicationInfo = AppTraces.application.getPackageManager().getApplicationInfo(AppTraces.application.getPackageName(), PackageManager.GET_META_DATA);
                    // Null metaData means the manifest declares no meta-data at all; appId then
                    // stays null.
                    if (!(applicationInfo == null || applicationInfo.metaData == null)) {
                        this.appId = String.valueOf(applicationInfo.metaData.getInt("com.hihonor.mcs.client.appid"));
                    }
                }
            } catch (Exception e) {
                // Any failure is only logged, including a null application reference
                // (NullPointerException) or an unknown package name, and appId stays null for
                // setAppId to supply.
                GCLog.e("AppParams builder() getApplicationInfo() exception");
            }
        }
    }
}
