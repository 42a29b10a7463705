package com.hihonor.gamecenter.lcore.sdk.config;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Mutable holder of SDK start-up options. equals and hashCode use all five fields, so changing a
 * field after the object is used as a hash key breaks lookups.
 */
public final class InitParams {

    private String appId;
    private String cpCloudUrl;
    private int dialogStyle;

    private boolean enableLog;

    private boolean showReconfirmLoginDialog;

    public InitParams() {
        // Mask 31 sets all five default bits: logging off, dialog style 0, empty appId and
        // cpCloudUrl, and no reconfirm dialog.
        this(false, 0, null, null, false, 31, null);
    }

    public InitParams(boolean enableLog2, int dialogStyle2, String appId2, String cpCloudUrl2, boolean showReconfirmLoginDialog2) {
        Intrinsics.checkNotNullParameter(appId2, "appId");
        Intrinsics.checkNotNullParameter(cpCloudUrl2, "cpCloudUrl");
        this.enableLog = enableLog2;
        this.dialogStyle = dialogStyle2;
        this.appId = appId2;
        this.cpCloudUrl = cpCloudUrl2;
        this.showReconfirmLoginDialog = showReconfirmLoginDialog2;
    }

    /**
     * Bit n of i2 set means argument n takes its default. For example, i2 = 4 replaces only appId
     * with "" and keeps the other arguments as passed. The marker argument is unused.
     */
    public /* synthetic */ InitParams(boolean z, int i, String str, String str2, boolean z2, int i2, DefaultConstructorMarker marker) {
        this((i2 & 1) != 0 ? false : z, (i2 & 2) != 0 ? 0 : i, (i2 & 4) != 0 ? "" : str, (i2 & 8) != 0 ? "" : str2, (i2 & 16) != 0 ? false : z2);
    }

    public final void setEnableLog(boolean z) {
        this.enableLog = z;
    }

    public final boolean getEnableLog() {
        return this.enableLog;
    }

    public final void setDialogStyle(int i) {
        this.dialogStyle = i;
    }

    public final int getDialogStyle() {
        return this.dialogStyle;
    }

    public final void setAppId(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.appId = str;
    }

    public final String getAppId() {
        return this.appId;
    }

    public final void setCpCloudUrl(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.cpCloudUrl = str;
    }

    public final String getCpCloudUrl() {
        return this.cpCloudUrl;
    }

    public final void setShowReconfirmLoginDialog(boolean z) {
        this.showReconfirmLoginDialog = z;
    }

    public final boolean getShowReconfirmLoginDialog() {
        return this.showReconfirmLoginDialog;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InitParams)) {
            return false;
        }
        InitParams initParams = (InitParams) obj;
        if (this.enableLog != initParams.enableLog) {
            return false;
        }
        if (this.dialogStyle != initParams.dialogStyle) {
            return false;
        }
        if (!Intrinsics.areEqual(this.appId, initParams.appId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.cpCloudUrl, initParams.cpCloudUrl)) {
            return false;
        }
        return this.showReconfirmLoginDialog == initParams.showReconfirmLoginDialog;
    }

    @Override // java.lang.Object
    public int hashCode() {
        int i = this.enableLog ? 1 : 0;
        // Fields combine in declaration order with multiplier 31, and booleans count as 1 or 0, so
        // equal objects always hash alike.
        int i2 = (((((((i != 0 ? 1 : i) * 31) + this.dialogStyle) * 31) + this.appId.hashCode()) * 31) + this.cpCloudUrl.hashCode()) * 31;
        boolean z = this.showReconfirmLoginDialog;
        return i2 + (z ? 1 : z ? 1 : 0);
    }

    @Override // java.lang.Object
    public String toString() {
        // The label reads "LInitParams", which differs from the class name.
        return "LInitParams(enableLog=" + this.enableLog + ", dialogStyle=" + this.dialogStyle + ", appId=" + this.appId + ", cpCloudUrl=" + this.cpCloudUrl + ", showReconfirmLoginDialog=" + this.showReconfirmLoginDialog + ')';
    }
}
