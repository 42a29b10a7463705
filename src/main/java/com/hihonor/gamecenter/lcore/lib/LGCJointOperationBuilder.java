/*
 * Collects appId, cpCloudUrl, dialogStyle and a log flag and turns them into the process-wide
 * LGCJointOperation in build. Each value can be set through a plain setter or through a chainable
 * method that returns this. The defaults are empty strings, 0 and false. build installs a new
 * instance only when none exists yet; otherwise it logs an error and returns the existing one,
 * whose settings may differ from this builder's.
 */
package com.hihonor.gamecenter.lcore.lib;

import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;

import kotlin.jvm.internal.Intrinsics;

public final class LGCJointOperationBuilder {
    private String appId = "";
    private String cpCloudUrl = "";
    private int dialogStyle;
    private boolean enableLog;

    public final boolean getEnableLog() {
        return this.enableLog;
    }

    public final void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }

    public final int getDialogStyle() {
        return this.dialogStyle;
    }

    public final void setDialogStyle(int dialogStyle) {
        this.dialogStyle = dialogStyle;
    }

    public final String getAppId() {
        return this.appId;
    }

    public final void setAppId(String appId) {
        Intrinsics.checkNotNullParameter(appId, "<set-?>");
        this.appId = appId;
    }

    public final String getCpCloudUrl() {
        return this.cpCloudUrl;
    }

    public final void setCpCloudUrl(String cpCloudUrl) {
        Intrinsics.checkNotNullParameter(cpCloudUrl, "<set-?>");
        this.cpCloudUrl = cpCloudUrl;
    }

    public final LGCJointOperationBuilder enableLog(boolean enableLog) {
        this.enableLog = enableLog;
        return this;
    }

    public final LGCJointOperationBuilder appId(String appId) {
        Intrinsics.checkNotNullParameter(appId, "appId");
        this.appId = appId;
        return this;
    }

    public final LGCJointOperationBuilder cpCloudUrl(String cpCloudUrl) {
        Intrinsics.checkNotNullParameter(cpCloudUrl, "cpCloudUrl");
        this.cpCloudUrl = cpCloudUrl;
        return this;
    }

    public final LGCJointOperationBuilder dialogStyle(int dialogStyle) {
        this.dialogStyle = dialogStyle;
        return this;
    }

    public final LGCJointOperation build() {
        LGCJointOperation lGCJointOperation;
        // Same lock as Companion.get, so the two cannot both create an instance.
        synchronized (LGCJointOperation.class) {
            if (LGCJointOperation.Companion.getDefaultInstance() == null) {
                LGCJointOperation.Companion.setDefaultInstance(new LGCJointOperation(this));
            } else {
                // For example, after LGCJointOperation.Companion.get() has made the
                // default-builder instance, a later builder().appId(...).build() lands here and
                // returns that instance, so the new appId is not applied.
                GCLog.Companion.e("Default instance already exists. builder failure.");
            }
            lGCJointOperation = LGCJointOperation.Companion.getDefaultInstance();
            Intrinsics.checkNotNull(lGCJointOperation);
        }
        return lGCJointOperation;
    }
}
