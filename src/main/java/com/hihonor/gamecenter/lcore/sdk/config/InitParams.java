/*
 * Holds the five settings supplied at SDK setup: a log switch, a dialog style, an app id, a cloud
 * URL and whether a login reconfirm dialog is shown. Constructors fill every field, and setters
 * can change them later. appId and cpCloudUrl reject null both at construction and in their
 * setters, so their getters never return null. equals, hashCode and toString all cover the same
 * five fields, so equal objects hash alike.
 */
package com.hihonor.gamecenter.lcore.sdk.config;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class InitParams {

    private String appId;
    private String cpCloudUrl;
    private int dialogStyle;

    private boolean enableLog;

    private boolean showReconfirmLoginDialog;

    public InitParams() {
        // Mask 31 has all five bits set, so every argument takes its default (false, 0, empty
        // strings, false) and the values passed alongside it are ignored.
        this(false, 0, null, null, false, 31, null);
    }

    public InitParams(boolean enableLog, int dialogStyle, String appId, String cpCloudUrl, boolean showReconfirmLoginDialog) {
        // Intrinsics throws when appId or cpCloudUrl is null, before any field is assigned.
        Intrinsics.checkNotNullParameter(appId, "appId");
        Intrinsics.checkNotNullParameter(cpCloudUrl, "cpCloudUrl");
        this.enableLog = enableLog;
        this.dialogStyle = dialogStyle;
        this.appId = appId;
        this.cpCloudUrl = cpCloudUrl;
        this.showReconfirmLoginDialog = showReconfirmLoginDialog;
    }

    /**
     * Bit n of defaultMask set means argument n takes its default. For example, defaultMask = 4
     * replaces only appId with "" and keeps the other arguments as passed. The marker argument is
     * unused.
     */
    public /* synthetic */ InitParams(boolean enableLog, int dialogStyle, String appId, String cpCloudUrl, boolean showReconfirmLoginDialog, int defaultMask, DefaultConstructorMarker marker) {
        this((defaultMask & 1) != 0 ? false : enableLog, (defaultMask & 2) != 0 ? 0 : dialogStyle, (defaultMask & 4) != 0 ? "" : appId, (defaultMask & 8) != 0 ? "" : cpCloudUrl, (defaultMask & 16) != 0 ? false : showReconfirmLoginDialog);
    }

    public final void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }

    public final boolean getEnableLog() {
        return this.enableLog;
    }

    public final void setDialogStyle(int dialogStyle) {
        this.dialogStyle = dialogStyle;
    }

    public final int getDialogStyle() {
        return this.dialogStyle;
    }

    public final void setAppId(String appId) {
        // Same null rule as the constructor; a rejected value leaves the previous appId in place.
        Intrinsics.checkNotNullParameter(appId, "<set-?>");
        this.appId = appId;
    }

    public final String getAppId() {
        return this.appId;
    }

    public final void setCpCloudUrl(String cpCloudUrl) {
        Intrinsics.checkNotNullParameter(cpCloudUrl, "<set-?>");
        this.cpCloudUrl = cpCloudUrl;
    }

    public final String getCpCloudUrl() {
        return this.cpCloudUrl;
    }

    public final void setShowReconfirmLoginDialog(boolean showReconfirmLoginDialog) {
        this.showReconfirmLoginDialog = showReconfirmLoginDialog;
    }

    public final boolean getShowReconfirmLoginDialog() {
        return this.showReconfirmLoginDialog;
    }

    @Override // java.lang.Object
    public boolean equals(Object other) {
        // Fields are compared in declaration order, and the first difference returns false. The
        // strings go through Intrinsics.areEqual, while the booleans and the int use ==.
        if (this == other) {
            return true;
        }
        if (!(other instanceof InitParams)) {
            return false;
        }
        InitParams otherParams = (InitParams) other;
        if (this.enableLog != otherParams.enableLog) {
            return false;
        }
        if (this.dialogStyle != otherParams.dialogStyle) {
            return false;
        }
        if (!Intrinsics.areEqual(this.appId, otherParams.appId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.cpCloudUrl, otherParams.cpCloudUrl)) {
            return false;
        }
        return this.showReconfirmLoginDialog == otherParams.showReconfirmLoginDialog;
    }

    @Override // java.lang.Object
    public int hashCode() {
        int enableLogHash = this.enableLog ? 1 : 0;
        // A 31-multiplier fold over the fields in declaration order, with each boolean counting as
        // 1 or 0. For example, enableLog true and dialogStyle 2 give 1*31+2 = 33 before that is
        // multiplied by 31 and the appId hash is added. The last boolean is added after the final
        // multiply.
        int result = (((((((enableLogHash != 0 ? 1 : enableLogHash) * 31) + this.dialogStyle) * 31) + this.appId.hashCode()) * 31) + this.cpCloudUrl.hashCode()) * 31;
        boolean showReconfirm = this.showReconfirmLoginDialog;
        return result + (showReconfirm ? 1 : showReconfirm ? 1 : 0);
    }

    @Override // java.lang.Object
    public String toString() {
        // Prints each field name and value in declaration order.
        return "LInitParams(enableLog=" + this.enableLog + ", dialogStyle=" + this.dialogStyle + ", appId=" + this.appId + ", cpCloudUrl=" + this.cpCloudUrl + ", showReconfirmLoginDialog=" + this.showReconfirmLoginDialog + ')';
    }
}
