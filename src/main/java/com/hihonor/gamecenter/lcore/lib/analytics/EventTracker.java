/*
 * Turns app actions into analytics events by filling a new LinkedHashMap of string parameters and
 * handing it, with an event id, to ReportManager. Parameter values come from the caller, or are
 * read at call time from GcPreferenceStore, ApkInstaller or AesGcmCipher. Most event ids are fixed
 * strings, but reportPluginEvent and reportPluginError take theirs from the caller. Two private
 * helpers share values: getDlType reads the preference store and getToastType maps a boolean. The
 * only state is the static installPending flag, which pairs reportInstallBegin with at most one
 * later reportInstallEnd.
 */
package com.hihonor.gamecenter.lcore.lib.analytics;

import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.lib.utils.AesGcmCipher;
import com.hihonor.gamecenter.lcore.lib.utils.ApkInstaller;
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

/**
 * Single shared instance. Each method builds a fresh insertion-ordered map and passes it with a
 * fixed event id to ReportManager.
 */
public final class EventTracker {

    /**
     * Created eagerly, and the constructor is private, so every caller shares this one object.
     */
    public static final EventTracker instance = new EventTracker();
    /**
     * Set by reportInstallBegin and cleared by reportInstallEnd once it reports. Because it is
     * static, every caller sees the same value.
     */
    private static boolean installPending;

    private EventTracker() {
    }

    /**
     * The time is sent as decimal text, so 1500 becomes "1500". reportSessionEvent sends the same
     * event id but with type, time and session_id keys.
     */
    public final void reportTime(long time) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("time", String.valueOf(time));
        // The shown $default bridges give bit i to parameter i, so mask 4 marks the third
        // parameter, the flag, to take its default. reportErrorMessage and reportLoginType instead
        // call reportEvent directly with true.
        ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812000009", linkedHashMap, false, 4, null);
    }

    /**
     * No parameters are added here; the boolean only chooses which of the two event ids is sent,
     * with an empty map either way.
     */
    public final void reportSwitchState(boolean enabled) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        if (enabled) {
            ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812000702", linkedHashMap, false, 4, null);
        } else {
            ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812000602", linkedHashMap, false, 4, null);
        }
    }

    public final void reportClickWithType(boolean enabled, boolean primaryClick) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        // click_type is "1" for a primary click and "2" otherwise. The enabled flag then picks
        // between two event ids, as in reportSwitchState.
        linkedHashMap.put("click_type", primaryClick ? "1" : "2");
        if (enabled) {
            ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812000703", linkedHashMap, false, 4, null);
        } else {
            ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812000603", linkedHashMap, false, 4, null);
        }
    }

    public final void reportDownloadToast(boolean primaryToast) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        // dl_type and toast_type are worked out again on each call, so a change in the preference
        // store shows in the very next event.
        linkedHashMap.put("dl_type", getDlType());
        linkedHashMap.put("toast_type", getToastType(primaryToast));
        ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812000202", linkedHashMap, false, 4, null);
    }

    /**
     * clickType is passed through unchanged and must be non-null. The keys go in the order
     * dl_type, click_type, toast_type.
     */
    public final void reportDownloadClick(String clickType, boolean primaryToast) {
        Intrinsics.checkNotNullParameter(clickType, "clickType");
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("dl_type", getDlType());
        linkedHashMap.put("click_type", clickType);
        linkedHashMap.put("toast_type", getToastType(primaryToast));
        ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812000203", linkedHashMap, false, 4, null);
    }

    public final void reportToastShown(boolean primaryToast) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("dl_type", getDlType());
        linkedHashMap.put("toast_type", getToastType(primaryToast));
        ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812000004", linkedHashMap, false, 4, null);
    }

    /**
     * This method and the download pause, cancel, done, retry, resume and install methods below
     * each send only the dl_type from getDlType under their own event id.
     */
    public final void reportDownloadStart() {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("dl_type", getDlType());
        ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812000005", linkedHashMap, false, 4, null);
    }

    public final void reportDownloadPause() {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("dl_type", getDlType());
        ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812000402", linkedHashMap, false, 4, null);
    }

    public final void reportDownloadCancel() {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("dl_type", getDlType());
        ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812000803", linkedHashMap, false, 4, null);
    }

    public final void reportDownloadDone() {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("dl_type", getDlType());
        ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812000006", linkedHashMap, false, 4, null);
    }

    /**
     * Both versions must be non-null and are sent as given, under app_version and
     * target_app_version.
     */
    public final void reportVersionUpdate(String curVer, String targetVer) {
        Intrinsics.checkNotNullParameter(curVer, "curVer");
        Intrinsics.checkNotNullParameter(targetVer, "targetVer");
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("app_version", curVer);
        linkedHashMap.put("target_app_version", targetVer);
        ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812000012", linkedHashMap, false, 4, null);
    }

    public final void reportDownloadRetry() {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("dl_type", getDlType());
        ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812000402", linkedHashMap, false, 4, null);
    }

    public final void reportDownloadResume() {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("dl_type", getDlType());
        ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812000403", linkedHashMap, false, 4, null);
    }

    public final void reportInstallStart() {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("dl_type", getDlType());
        ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812000010", linkedHashMap, false, 4, null);
    }

    public final void reportInstallBegin() {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("dl_type", getDlType());
        ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812000502", linkedHashMap, false, 4, null);
        // The flag is set after the begin event goes out, which arms reportInstallEnd to send
        // exactly one event.
        installPending = true;
    }

    public final void reportInstallEnd() {
        // With no earlier reportInstallBegin nothing is sent. A second call after a report also
        // sends nothing until reportInstallBegin runs again.
        if (installPending) {
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            // click_type reflects the installer's permission check at this moment: "1" when
            // canRequestInstall returns true, "2" otherwise. Unlike the begin event, no dl_type is
            // added.
            if (ApkInstaller.instance.canRequestInstall()) {
                linkedHashMap.put("click_type", "1");
            } else {
                linkedHashMap.put("click_type", "2");
            }
            ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812000503", linkedHashMap, false, 4, null);
            installPending = false;
        }
    }

    public final void reportInstallDone() {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("dl_type", getDlType());
        ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812000011", linkedHashMap, false, 4, null);
    }

    /**
     * signType must be non-null and is sent as given under sign_type.
     */
    public final void reportSignType(String signType) {
        Intrinsics.checkNotNullParameter(signType, "signType");
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("sign_type", signType);
        ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812000013", linkedHashMap, false, 4, null);
    }

    public final void reportSignDefault() {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        // sign_type is "1" when the preference store reports the SDK as initialized, and "2"
        // otherwise.
        linkedHashMap.put("sign_type", GcPreferenceStore.INSTANCE.isSdkInitialized() ? "1" : "2");
        ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812000014", linkedHashMap, false, 4, null);
    }

    public final void reportEmptyEvent15() {
        // The map is passed as null with mask 6, bits 2 and 4, so under the same bit-per-parameter
        // rule both the map and the flag are marked for their defaults.
        ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812000015", null, false, 6, null);
    }

    public final void reportEmptyEvent16() {
        ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812000016", null, false, 6, null);
    }

    public final void reportEmptyEvent20() {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        // Unlike its neighbours, this goes through reportBasicEvent$default, with an empty map.
        ReportManager.reportBasicEvent$default(ReportManager.INSTANCE, "8812000020", linkedHashMap, false, 4, null);
    }

    public final void reportToastOnlyEvent() {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("toast_type", "2");
        // toast_type is fixed at "2" and no dl_type is added.
        ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812001102", linkedHashMap, false, 4, null);
    }

    public final void reportDownloadChoice(String clickType, String dlType, boolean defaultSource) {
        Intrinsics.checkNotNullParameter(clickType, "clickType");
        Intrinsics.checkNotNullParameter(dlType, "dl_Type");
        // dl_source is "1" for the default source and "3" otherwise. The dl type here comes from
        // the caller, not from getDlType, and toast_type is fixed at "2".
        String dlSource = defaultSource ? "1" : "3";
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("click_type", clickType);
        linkedHashMap.put("dl_Type", dlType);
        linkedHashMap.put("toast_type", "2");
        linkedHashMap.put("dl_source", dlSource);
        ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812001103", linkedHashMap, false, 4, null);
    }

    /**
     * Both values must be non-null and are sent as given under error_code and api_name.
     */
    public final void reportApiError(String errorCode, String apiName) {
        Intrinsics.checkNotNullParameter(errorCode, "errorCode");
        Intrinsics.checkNotNullParameter(apiName, "apiName");
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("error_code", errorCode);
        linkedHashMap.put("api_name", apiName);
        ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812000048", linkedHashMap, false, 4, null);
    }

    public final void reportEmptyEvent1302() {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812001302", linkedHashMap, false, 4, null);
    }

    /**
     * Both strings must be non-null and are sent as given under check_choose_result and
     * info_check.
     */
    public final void reportCheckResult(String checkChooseResult, String infoCheck) {
        Intrinsics.checkNotNullParameter(checkChooseResult, "checkChooseResult");
        Intrinsics.checkNotNullParameter(infoCheck, "infoCheck");
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("check_choose_result", checkChooseResult);
        linkedHashMap.put("info_check", infoCheck);
        ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812001303", linkedHashMap, false, 4, null);
    }

    public final void reportEmptyEvent1402() {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812001402", linkedHashMap, false, 4, null);
    }

    public final void reportCheckChoose(String checkResult) {
        Intrinsics.checkNotNullParameter(checkResult, "checkResult");
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("check_choose_result", checkResult);
        ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812001403", linkedHashMap, false, 4, null);
    }

    public final void reportEmptyEvent1502() {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812001502", linkedHashMap, false, 4, null);
    }

    /**
     * Unlike reportCheckChoose, check_choose_result is fixed at "1" here rather than taken from
     * the caller.
     */
    public final void reportCheckChooseOne() {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("check_choose_result", "1");
        ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812001503", linkedHashMap, false, 4, null);
    }

    /**
     * All three values must be non-null and are sent as given. reportTime uses the same event id
     * but sends only a time key.
     */
    public final void reportSessionEvent(String type, String time, String sessionId) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(time, "time");
        Intrinsics.checkNotNullParameter(sessionId, "session_id");
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("type", type);
        linkedHashMap.put("time", time);
        linkedHashMap.put("session_id", sessionId);
        ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812000009", linkedHashMap, false, 4, null);
    }

    private final String getDlType() {
        // Returns "2" when GcPreferenceStore's service-existence check is true, and "1" otherwise.
        // This is the source of every dl_type that is not passed in by a caller.
        return GcPreferenceStore.INSTANCE.isExistHonorService2() ? "2" : "1";
    }

    /**
     * Default-argument bridge: bit 8 resets errorCode to 0 and bit 16 resets msg to null, matching
     * the fourth and fifth parameters. For example, mask 24 turns the call into
     * reportSdkInitTime(type, sceneType, time, 0, null).
     */
    public static /* synthetic */ void reportSdkInitTime$default(EventTracker eventTracker, String type, String sceneType, long time, int errorCode, String msg, int defaultMask, Object marker) {
        if ((defaultMask & 8) != 0) {
            errorCode = 0;
        }
        if ((defaultMask & 16) != 0) {
            msg = null;
        }
        eventTracker.reportSdkInitTime(type, sceneType, time, errorCode, msg);
    }

    public final void reportSdkInitTime(String type, String sceneType, long time, int errorCode, String msg) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(sceneType, "sceneType");
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("loadType", type);
        linkedHashMap.put("scene_type", sceneType);
        linkedHashMap.put("time", String.valueOf(time));
        linkedHashMap.put("error_code", String.valueOf(errorCode));
        // msg is added only when it is non-null and non-empty, so both null and "" leave the key
        // out. error_code is always present and is "0" when defaulted.
        if (!(msg == null || msg.length() == 0)) {
            linkedHashMap.put("msg", msg);
        }
        // The log line carries only the scene type and the time, not the load type or the error.
        GCLog.Companion.i("dou di SDK_INIT_TIME_EVENT scene_type=" + sceneType + " time=" + time);
        ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812000028", linkedHashMap, false, 4, null);
    }

    public final void reportPluginEvent(String evenId, String pluginVersion) {
        Intrinsics.checkNotNullParameter(evenId, "evenId");
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        // A null version is sent as "0", so the plugin_version key is always present.
        if (pluginVersion == null) {
            pluginVersion = "0";
        }
        linkedHashMap.put("plugin_version", pluginVersion);
        ReportManager.reportEvent$default(ReportManager.INSTANCE, evenId, linkedHashMap, false, 4, null);
    }

    public final void reportPluginError(String evenId, String pluginVersion, int errorCode) {
        Intrinsics.checkNotNullParameter(evenId, "evenId");
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        // plugin_version is added only when the event id equals 8812001810, with null sent as "0".
        // For any other id the map holds only error_code.
        if (Intrinsics.areEqual(evenId, "8812001810")) {
            if (pluginVersion == null) {
                pluginVersion = "0";
            }
            linkedHashMap.put("plugin_version", pluginVersion);
        }
        linkedHashMap.put("error_code", String.valueOf(errorCode));
        ReportManager.reportEvent$default(ReportManager.INSTANCE, evenId, linkedHashMap, false, 4, null);
    }

    /**
     * Default-argument bridge: bit 1 resets errorCode to 0 and bit 2 resets msg to null. For
     * example, mask 3 reports error_code "0" with no msg key.
     */
    public static /* synthetic */ void reportErrorMessage$default(EventTracker eventTracker, int errorCode, String msg, int defaultMask, Object marker) {
        if ((defaultMask & 1) != 0) {
            errorCode = 0;
        }
        if ((defaultMask & 2) != 0) {
            msg = null;
        }
        eventTracker.reportErrorMessage(errorCode, msg);
    }

    public final void reportErrorMessage(int errorCode, String msg) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("error_code", String.valueOf(errorCode));
        if (!(msg == null || msg.length() == 0)) {
            // Calling toString on a String returns the same string, so the value sent is msg
            // itself.
            linkedHashMap.put("msg", msg.toString());
        }
        // Calls reportEvent directly with true rather than through the $default bridge the other
        // reports use.
        ReportManager.INSTANCE.reportEvent("8812000031", linkedHashMap, true);
    }

    public final void reportLoginType(int loginType) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("login_type", String.valueOf(loginType));
        linkedHashMap.put("trackingParameter", GcPreferenceStore.INSTANCE.getPackageName());
        // uid is the stored openId, decrypted with AesGcmCipher at call time. trackingParameter is
        // the package name held in the preference store.
        linkedHashMap.put("uid", AesGcmCipher.INSTANCE.decrypt(GcPreferenceStore.INSTANCE.getOpenId2()));
        ReportManager.INSTANCE.reportEvent("8812000029", linkedHashMap, true);
    }

    /**
     * Same bridge rule as reportErrorMessage$default: bit 1 resets errorCode to 0 and bit 2 resets
     * msg to null.
     */
    public static /* synthetic */ void reportErrorDetail$default(EventTracker eventTracker, int errorCode, String msg, int defaultMask, Object marker) {
        if ((defaultMask & 1) != 0) {
            errorCode = 0;
        }
        if ((defaultMask & 2) != 0) {
            msg = null;
        }
        eventTracker.reportErrorDetail(errorCode, msg);
    }

    public final void reportErrorDetail(int errorCode, String msg) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("error_code", String.valueOf(errorCode));
        if (!(msg == null || msg.length() == 0)) {
            linkedHashMap.put("msg", msg);
        }
        ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812000032", linkedHashMap, false, 4, null);
    }

    /**
     * Bits 2 and 4 cover errorCode and msg. isRealName has no default, so bit 1 is never tested.
     */
    public static /* synthetic */ void reportRealNameResult$default(EventTracker eventTracker, int isRealName, int errorCode, String msg, int defaultMask, Object marker) {
        if ((defaultMask & 2) != 0) {
            errorCode = 0;
        }
        if ((defaultMask & 4) != 0) {
            msg = null;
        }
        eventTracker.reportRealNameResult(isRealName, errorCode, msg);
    }

    /**
     * isRealName and errorCode are sent as decimal text, so 1 becomes "1". msg follows the same
     * non-empty rule as reportSdkInitTime.
     */
    public final void reportRealNameResult(int isRealName, int errorCode, String msg) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("is_realname", String.valueOf(isRealName));
        linkedHashMap.put("error_code", String.valueOf(errorCode));
        if (!(msg == null || msg.length() == 0)) {
            linkedHashMap.put("msg", msg);
        }
        ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812000033", linkedHashMap, false, 4, null);
    }

    public final void reportUnionIdInit() {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        // Each union-id method reads the cached token at call time and sends it under "unionid".
        // The click variants also add the caller's click_type.
        linkedHashMap.put("unionid", GcPreferenceStore.INSTANCE.getCachedToken());
        ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812001903", linkedHashMap, false, 4, null);
    }

    public final void reportUnionIdConfirm() {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("unionid", GcPreferenceStore.INSTANCE.getCachedToken());
        ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812002002", linkedHashMap, false, 4, null);
    }

    public final void reportUnionIdClick(String clickType) {
        Intrinsics.checkNotNullParameter(clickType, "clickType");
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("unionid", GcPreferenceStore.INSTANCE.getCachedToken());
        linkedHashMap.put("click_type", clickType);
        ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812002003", linkedHashMap, false, 4, null);
    }

    public final void reportUnionIdPrompt() {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("unionid", GcPreferenceStore.INSTANCE.getCachedToken());
        ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812002102", linkedHashMap, false, 4, null);
    }

    public final void reportUnionIdPromptClick(String clickType) {
        Intrinsics.checkNotNullParameter(clickType, "clickType");
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("unionid", GcPreferenceStore.INSTANCE.getCachedToken());
        linkedHashMap.put("click_type", clickType);
        ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812002103", linkedHashMap, false, 4, null);
    }

    public final void reportUnionIdDialog() {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("unionid", GcPreferenceStore.INSTANCE.getCachedToken());
        ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812002202", linkedHashMap, false, 4, null);
    }

    public final void reportUnionIdDialogClick(String clickType) {
        Intrinsics.checkNotNullParameter(clickType, "clickType");
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("unionid", GcPreferenceStore.INSTANCE.getCachedToken());
        linkedHashMap.put("click_type", clickType);
        ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812002203", linkedHashMap, false, 4, null);
    }

    public final void reportUnionIdBind() {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("unionid", GcPreferenceStore.INSTANCE.getCachedToken());
        ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812002302", linkedHashMap, false, 4, null);
    }

    public final void reportUnionIdBindClick(String clickType) {
        Intrinsics.checkNotNullParameter(clickType, "clickType");
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("unionid", GcPreferenceStore.INSTANCE.getCachedToken());
        linkedHashMap.put("click_type", clickType);
        ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812002303", linkedHashMap, false, 4, null);
    }

    public final void reportErrorFrom(String errorCode, String from) {
        Intrinsics.checkNotNullParameter(errorCode, "errorCode");
        Intrinsics.checkNotNullParameter(from, "from");
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("error_code", errorCode);
        linkedHashMap.put("from", from);
        // The stored package name is added under trackingParameter, as in reportLoginType and
        // reportPayResult.
        linkedHashMap.put("trackingParameter", GcPreferenceStore.INSTANCE.getPackageName());
        ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812002434", linkedHashMap, false, 4, null);
    }

    /**
     * All four strings must be non-null. finishTime is sent as decimal text, and payMoney goes
     * under the key "pay_order_money".
     */
    public final void reportPayResult(String errorCode, String payOrderPrice, String payOrderId, String payMoney, long finishTime) {
        Intrinsics.checkNotNullParameter(errorCode, "errorCode");
        Intrinsics.checkNotNullParameter(payOrderPrice, "payOrderPrice");
        Intrinsics.checkNotNullParameter(payOrderId, "payOrderId");
        Intrinsics.checkNotNullParameter(payMoney, "payMoney");
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("error_code", errorCode);
        linkedHashMap.put("pay_order_price", payOrderPrice);
        linkedHashMap.put("pay_order_id", payOrderId);
        linkedHashMap.put("pay_order_money", payMoney);
        linkedHashMap.put("pay_order_finish_time", String.valueOf(finishTime));
        linkedHashMap.put("trackingParameter", GcPreferenceStore.INSTANCE.getPackageName());
        ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812002435", linkedHashMap, false, 4, null);
    }

    private final String getToastType(boolean primaryToast) {
        // Maps true to "1" and false to "2". It is shared by reportDownloadToast,
        // reportDownloadClick and reportToastShown.
        return primaryToast ? "1" : "2";
    }

    // Intentionally empty.
    public final void init() {
    }
}
