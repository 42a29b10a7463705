/*
 * Stand-in for the routing SDK's query parameters (outside code): the app name, the service
 * country and the device's issue country.
 */
package com.hihonor.framework.network.grs;

import android.content.Context;
import android.text.TextUtils;

import java.util.Objects;

public class GrsBaseInfo implements Cloneable {
    private String appName = "";
    private String serCountry = "";
    private String issueCountry = "";

    public GrsBaseInfo() {
    }

    public GrsBaseInfo(Context context) {
        this.issueCountry = GrsApp.getInstance().getIssueCountryCode(context);
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName == null ? "" : appName;
    }

    public String getSerCountry() {
        return serCountry;
    }

    public void setSerCountry(String serCountry) {
        this.serCountry = serCountry == null ? "" : serCountry;
    }

    public String getIssueCountry() {
        return issueCountry;
    }

    public int uniqueCode() {
        return Objects.hash(appName, serCountry, issueCountry);
    }

    public boolean compare(GrsBaseInfo other) {
        return other != null && TextUtils.equals(appName, other.appName)
                && TextUtils.equals(serCountry, other.serCountry)
                && TextUtils.equals(issueCountry, other.issueCountry);
    }

    @Override
    public GrsBaseInfo clone() throws CloneNotSupportedException {
        return (GrsBaseInfo) super.clone();
    }

    public GrsBaseInfo copy() {
        GrsBaseInfo info = new GrsBaseInfo();
        info.appName = appName;
        info.serCountry = serCountry;
        info.issueCountry = issueCountry;
        return info;
    }

    /**
     * Key of this query's cached routes: the app name, then the issue and/or service country when
     * asked for.
     */
    public String getGrsParasKey(boolean withIssueCountry, boolean withSerCountry, Context context) {
        StringBuilder key = new StringBuilder(appName);
        if (withIssueCountry) {
            key.append('_').append(issueCountry);
        }
        if (withSerCountry) {
            key.append('_').append(serCountry);
        }
        return key.toString();
    }
}
