/*
 * Holds device, app and user identity fields for a request, each mapped by a Gson annotation to a
 * short JSON key and exposed through plain getters and setters. toString builds separate JSON with
 * org.json and nests it under tInfo; it writes the device, app, language, theme and id fields but
 * not accessToken or openId. The object can be changed after creation: LSenderDataProviders caches
 * one instance and rewrites several of its fields on each generateTerminalInfo call.
 */
package com.hihonor.gamecenter.lcore.lib.bean.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public final class LTerminalInfos {
    /**
     * Decrypted access token; Gson writes it, but toString leaves it out.
     */
    @Expose
    @SerializedName("accessToken")
    private String accessToken;
    @Expose
    @SerializedName("aid")
    private String aid;

    @Expose
    @SerializedName("apkVerName")
    private String apkVerName;

    @Expose
    @SerializedName("apkVer")
    private int apkVersion;

    @Expose
    @SerializedName("chId")
    private String channelId;

    @Expose
    @SerializedName("hman")
    private String hsman;

    @Expose
    @SerializedName("htype")
    private String hstype;

    @Expose
    @SerializedName("isDark")
    private boolean isDark;

    @Expose
    @SerializedName("language")
    private String language;

    /**
     * No shown provider sets this field, so it stays 0 unless a caller sets it.
     */
    @Expose
    @SerializedName("netType")
    private byte networkType;

    @Expose
    @SerializedName("oaid")
    private String oaid;

    @Expose
    @SerializedName("openId")
    private String openId;

    @Expose
    @SerializedName("osVer")
    private String osVer;

    @Expose
    @SerializedName("pName")
    private String packageName;

    /**
     * Filled from getDeviceId: the hashed udid, or an empty string when none is stored.
     */
    @Expose
    @SerializedName("randomId")
    private String randomId;

    public final String getAid() {
        return this.aid;
    }

    public final void setAid(String aid) {
        this.aid = aid;
    }

    public final String getOaid() {
        return this.oaid;
    }

    public final void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public final String getOpenid() {
        return this.openId;
    }

    public final void setOpenid(String openId) {
        this.openId = openId;
    }

    public final String getHsman() {
        return this.hsman;
    }

    public final void setHsman(String hsman) {
        this.hsman = hsman;
    }

    public final String getHstype() {
        return this.hstype;
    }

    public final void setHstype(String hstype) {
        this.hstype = hstype;
    }

    public final String getOsVer() {
        return this.osVer;
    }

    public final void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public final byte getNetworkType() {
        return this.networkType;
    }

    public final void setNetworkType(byte networkType) {
        this.networkType = networkType;
    }

    public final String getChannelId() {
        return this.channelId;
    }

    public final void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public final int getApkVersion() {
        return this.apkVersion;
    }

    public final void setApkVersion(int apkVersion) {
        this.apkVersion = apkVersion;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final String getApkVerName() {
        return this.apkVerName;
    }

    public final void setApkVerName(String apkVerName) {
        this.apkVerName = apkVerName;
    }

    public final String getLanguage() {
        return this.language;
    }

    public final void setLanguage(String language) {
        this.language = language;
    }

    public final boolean isDark() {
        return this.isDark;
    }

    public final void setDark(boolean isDark) {
        this.isDark = isDark;
    }

    public final String isRandomId() {
        return this.randomId;
    }

    public final void setRandomId(String randomId) {
        this.randomId = randomId;
    }

    public final String getAccessToken() {
        return this.accessToken;
    }

    public final void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public String toString() {
        // The fields go into jsonTerminalInfo, which is then wrapped under tInfo, for example
        // {"tInfo":{"hman":...}}; this matches the key LBaseReqs uses.
        JSONObject jsonBody = new JSONObject();
        JSONObject jsonTerminalInfo = new JSONObject();
        try {
            // org.json drops any key whose value is null, so the unused one of oaid and aid, and
            // any field that was never set, is missing from the output rather than written as
            // null.
            jsonTerminalInfo.put("hman", this.hsman);
            jsonTerminalInfo.put("htype", this.hstype);
            // The byte is boxed and written as a JSON number, 0 by default.
            jsonTerminalInfo.put("netType", this.networkType);
            jsonTerminalInfo.put("chId", this.channelId);
            jsonTerminalInfo.put("osVer", this.osVer);
            jsonTerminalInfo.put("apkVer", this.apkVersion);
            jsonTerminalInfo.put("pName", this.packageName);
            jsonTerminalInfo.put("apkVerName", this.apkVerName);
            jsonTerminalInfo.put("language", this.language);
            jsonTerminalInfo.put("isDark", this.isDark);
            jsonTerminalInfo.put("randomId", this.randomId);
            jsonTerminalInfo.put("oaid", this.oaid);
            jsonTerminalInfo.put("aid", this.aid);
            jsonBody.put("tInfo", jsonTerminalInfo);
            String result = jsonBody.toString();
            return result;
        } catch (JSONException e) {
            // Returns an empty string rather than partial JSON when any put fails.
            return "";
        }
    }

    public final void TerminalInfo() {
    }
}
