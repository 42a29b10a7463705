/*
 * Builds the terminal info and header that requests carry. On the first call, generateTerminalInfo
 * creates a device description through getTerminalInfo and caches it in a static field. Later
 * calls change only night mode, openId, access token and language on that cached object.
 * getTerminalInfo fills device, app and identity fields in separate try blocks, so a failure in
 * one group does not skip the others. buildHeadData turns a message code into a header JSON
 * string.
 */
package com.hihonor.gamecenter.lcore.lib.bean.base;

import android.os.Build;
import android.text.TextUtils;

import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.lcore.lib.bean.LHeader;
import com.hihonor.gamecenter.lcore.lib.utils.AesGcmCipher;
import com.hihonor.gamecenter.lcore.lib.utils.EnvironmentUtils;
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;

import java.util.Objects;

public final class LSenderDataProviders {
    public static final LSenderDataProviders INSTANCE = new LSenderDataProviders();
    /**
     * Null until the first generateTerminalInfo call; after that, every call returns and changes
     * this same object.
     */
    private static LTerminalInfos mTerminalInfo;

    private LSenderDataProviders() {
    }

    /**
     * generate terminal info
     *
     * @return terminal info
     */
    public final LTerminalInfos generateTerminalInfo() {
        LTerminalInfos lTerminalInfos = mTerminalInfo;
        if (lTerminalInfos == null) {
            mTerminalInfo = getTerminalInfo();
        } else {
            // Only these four fields are refreshed; device, package, version and device id fields
            // keep their first values.
            lTerminalInfos.setDark(EnvironmentUtils.INSTANCE.isNightMode());

            lTerminalInfos = mTerminalInfo;
            // openId and the access token are kept encrypted in preferences and are decrypted
            // again on each call.
            lTerminalInfos.setOpenid(
                    AesGcmCipher.INSTANCE.decrypt(GcPreferenceStore.INSTANCE.getOpenId2()));

            lTerminalInfos = mTerminalInfo;
            lTerminalInfos.setAccessToken(
                    AesGcmCipher.INSTANCE.decrypt(GcPreferenceStore.INSTANCE.getUnionToken2()));

            lTerminalInfos = mTerminalInfo;
            lTerminalInfos.setLanguage(EnvironmentUtils.INSTANCE.getSupportedLanguageTag());
        }
        return mTerminalInfo;
    }

    /**
     * get terminal info
     *
     * @return terminal info
     */
    public final LTerminalInfos getTerminalInfo() {
        LTerminalInfos terminalInfo = new LTerminalInfos();
        // Build fields get their own try, so a failure here still lets the app fields below be
        // set.
        try {
            terminalInfo.setHsman(Build.MANUFACTURER);
            terminalInfo.setHstype(Build.MODEL);
            terminalInfo.setOsVer(Build.VERSION.RELEASE);
        } catch (Throwable th) {
            // ignore
        }
        try {
            terminalInfo.setChannelId("HONOR_01");
            // If the application is null, requireNonNull throws after channelId is set, and the
            // catch leaves every later field in this block unset.
            terminalInfo.setPackageName(Objects.requireNonNull(AppTraces.INSTANCE.getApplication())
                    .getPackageName());
            terminalInfo.setApkVersion(20007301);
            terminalInfo.setApkVerName("2.0.7.301");
            terminalInfo.setLanguage(EnvironmentUtils.INSTANCE.getSupportedLanguageTag());
            terminalInfo.setDark(EnvironmentUtils.INSTANCE.isNightMode());
            terminalInfo.setOpenid(
                    AesGcmCipher.INSTANCE.decrypt(GcPreferenceStore.INSTANCE.getOpenId2()));
            terminalInfo.setAccessToken(
                    AesGcmCipher.INSTANCE.decrypt(GcPreferenceStore.INSTANCE.getUnionToken2()));
            // fall back to the second stored id when the first is empty
            if (EnvironmentUtils.INSTANCE.isHonorBrand()) {
                String aid = GcPreferenceStore.INSTANCE.getAid2();
                // A null from getAid2 would throw here; the catch swallows it and neither id is
                // set.
                if (aid.length() == 0) {
                    aid = GcPreferenceStore.INSTANCE.getOaid2();
                }
                terminalInfo.setAid(aid);
            } else {
                String oaid = GcPreferenceStore.INSTANCE.getAid2();
                if (oaid.length() == 0) {
                  oaid = GcPreferenceStore.INSTANCE.getOaid2();
                }
                terminalInfo.setOaid(oaid);
            }
        } catch (Throwable th) {
            // ignore
        }
        try {
            // In its own try, so randomId is still set when the block above failed partway.
            terminalInfo.setRandomId(getDeviceId());
        } catch (Exception e) {
            // ignore
        }
        return terminalInfo;
    }

    /**
     * 组合消息码、区域和apk版本
     */
    public final String buildHeadData(int messageCode) {
        LHeader lHeader = new LHeader();
        // setMessageCode throws for codes of zero or less, and nothing here catches it, so the
        // RuntimeException reaches the caller.
        lHeader.setMessageCode(messageCode);
        lHeader.setAreaId(EnvironmentUtils.INSTANCE.getGrsCountryCode());
        // Same version code that getTerminalInfo writes into terminal info.
        lHeader.setApkVer(20007301);
        return lHeader.toString();
    }

    public final String getDeviceId() {
        String gcUdid = GcPreferenceStore.INSTANCE.getHashedGcUdid();
        // TextUtils.isEmpty covers both null and the empty string, so a missing udid always comes
        // back as an empty string rather than null.
        if(TextUtils.isEmpty(gcUdid)){
            return "";
        } else{
            return gcUdid;
        }
    }
}
