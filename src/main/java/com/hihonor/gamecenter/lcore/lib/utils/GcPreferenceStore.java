/*
 * Keeps the client's settings, account and device values in one singleton, INSTANCE, whose state
 * is all static. Values stored under a key go through PreferenceProperty objects. Each getter or
 * setter calls getValue or setValue with INSTANCE, or with null for caller-supplied keys, plus the
 * KProperty at a fixed index of delegates, then casts the result to String, boolean or long. All
 * other values are plain static fields with a setter and sometimes a getter, and they never touch
 * PreferenceProperty. The two OAID values are decrypted and cached after the first non-empty
 * result, while the gc udid is decrypted on every read.
 */
package com.hihonor.gamecenter.lcore.lib.utils;

import kotlin.jvm.internal.MutablePropertyReference0Impl;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * The constructor is private, so INSTANCE is the only object. Because every field is static, every
 * call through INSTANCE reads and writes the same process-wide values.
 */
public final class GcPreferenceStore {

    /**
     * Holds the KProperty passed as the second argument of every PreferenceProperty getValue or
     * setValue call in this class. Entries 0 to 32 name the keyed properties in the same order as
     * the Sp fields are declared. Entries 33 to 46 describe local variables ("<v#n>"), and
     * saveValue and readValue use entries 43 and 44. Each accessor hard-codes its index, so
     * reordering entries makes an accessor pass the wrong property.
     */
    static final KProperty<Object>[] delegates;

    static {
        // The size must cover the highest index filled. Adding a keyed property means enlarging
        // this array and giving the new property an unused index that its accessors then
        // hard-code.
        KProperty[] properties = new KProperty[47];
        // Each member reference takes the owner class, the property name, the JVM getter signature
        // and flags 0. "()Ljava/lang/String;" marks a String, "()Z" a boolean and "()J" a long,
        // and these agree with the casts in the accessors further down.
        properties[0] = Reflection.mutableProperty1(new MutablePropertyReference1Impl(GcPreferenceStore.class, "channel", "getChannel()Ljava/lang/String;", 0));
        properties[1] = Reflection.mutableProperty1(new MutablePropertyReference1Impl(GcPreferenceStore.class, "isExistHonorService", "isExistHonorService()Z", 0));
        properties[2] = Reflection.mutableProperty1(new MutablePropertyReference1Impl(GcPreferenceStore.class, "userAccount", "getUserAccount()Ljava/lang/String;", 0));
        properties[3] = Reflection.mutableProperty1(new MutablePropertyReference1Impl(GcPreferenceStore.class, "displayName", "getDisplayName()Ljava/lang/String;", 0));
        properties[4] = Reflection.mutableProperty1(new MutablePropertyReference1Impl(GcPreferenceStore.class, "headPictureURL", "getHeadPictureURL()Ljava/lang/String;", 0));
        properties[5] = Reflection.mutableProperty1(new MutablePropertyReference1Impl(GcPreferenceStore.class, "recordTokenTime", "getRecordTokenTime()Ljava/lang/String;", 0));
        properties[6] = Reflection.mutableProperty1(new MutablePropertyReference1Impl(GcPreferenceStore.class, "countryCode", "getCountryCode()Ljava/lang/String;", 0));
        properties[7] = Reflection.mutableProperty1(new MutablePropertyReference1Impl(GcPreferenceStore.class, "countryCodes", "getCountryCodes()Ljava/lang/String;", 0));
        properties[8] = Reflection.mutableProperty1(new MutablePropertyReference1Impl(GcPreferenceStore.class, "openId", "getOpenId()Ljava/lang/String;", 0));
        properties[9] = Reflection.mutableProperty1(new MutablePropertyReference1Impl(GcPreferenceStore.class, "unionToken", "getUnionToken()Ljava/lang/String;", 0));
        properties[10] = Reflection.mutableProperty1(new MutablePropertyReference1Impl(GcPreferenceStore.class, "aid", "getAid()Ljava/lang/String;", 0));
        properties[11] = Reflection.mutableProperty1(new MutablePropertyReference1Impl(GcPreferenceStore.class, "oaid", "getOaid()Ljava/lang/String;", 0));
        properties[12] = Reflection.mutableProperty1(new MutablePropertyReference1Impl(GcPreferenceStore.class, "hwOaid", "getHwOaid()Ljava/lang/String;", 0));
        properties[13] = Reflection.mutableProperty1(new MutablePropertyReference1Impl(GcPreferenceStore.class, "agreeCountryList", "getAgreeCountryList()Ljava/lang/String;", 0));
        properties[14] = Reflection.mutableProperty1(new MutablePropertyReference1Impl(GcPreferenceStore.class, "updateCountryList", "getUpdateCountryList()Ljava/lang/String;", 0));
        properties[15] = Reflection.mutableProperty1(new MutablePropertyReference1Impl(GcPreferenceStore.class, "stopCountryList", "getStopCountryList()Ljava/lang/String;", 0));
        properties[16] = Reflection.mutableProperty1(new MutablePropertyReference1Impl(GcPreferenceStore.class, "firstInit", "getFirstInit()Ljava/lang/String;", 0));
        properties[17] = Reflection.mutableProperty1(new MutablePropertyReference1Impl(GcPreferenceStore.class, "isFirstOpen", "isFirstOpen()Z", 0));
        properties[18] = Reflection.mutableProperty1(new MutablePropertyReference1Impl(GcPreferenceStore.class, "isInstall", "isInstall()Z", 0));
        properties[19] = Reflection.mutableProperty1(new MutablePropertyReference1Impl(GcPreferenceStore.class, "newVersion", "getNewVersion()Ljava/lang/String;", 0));
        properties[20] = Reflection.mutableProperty1(new MutablePropertyReference1Impl(GcPreferenceStore.class, "reportDate", "getReportDate()Ljava/lang/String;", 0));
        properties[21] = Reflection.mutableProperty1(new MutablePropertyReference1Impl(GcPreferenceStore.class, "isGamePersonaliseRecommend", "isGamePersonaliseRecommend()Z", 0));
        properties[22] = Reflection.mutableProperty1(new MutablePropertyReference1Impl(GcPreferenceStore.class, "isShowNotifications", "isShowNotifications()Z", 0));
        properties[23] = Reflection.mutableProperty1(new MutablePropertyReference1Impl(GcPreferenceStore.class, "initSuccessTotalTime", "getInitSuccessTotalTime()J", 0));
        properties[24] = Reflection.mutableProperty1(new MutablePropertyReference1Impl(GcPreferenceStore.class, "lastShowDownloadGCTipTime", "getLastShowDownloadGCTipTime()J", 0));
        properties[25] = Reflection.mutableProperty1(new MutablePropertyReference1Impl(GcPreferenceStore.class, "gcUdid", "getGcUdid()Ljava/lang/String;", 0));
        properties[26] = Reflection.mutableProperty1(new MutablePropertyReference1Impl(GcPreferenceStore.class, "isFirstLoginSdk", "isFirstLoginSdk()Z", 0));
        properties[27] = Reflection.mutableProperty1(new MutablePropertyReference1Impl(GcPreferenceStore.class, "pluginLoginTotalTime", "getPluginLoginTotalTime()J", 0));
        properties[28] = Reflection.mutableProperty1(new MutablePropertyReference1Impl(GcPreferenceStore.class, "isPermissionClickCancel", "isPermissionClickCancel()Z", 0));
        properties[29] = Reflection.mutableProperty1(new MutablePropertyReference1Impl(GcPreferenceStore.class, "isGcDownloadClickCancel", "isGcDownloadClickCancel()Z", 0));
        properties[30] = Reflection.mutableProperty1(new MutablePropertyReference1Impl(GcPreferenceStore.class, "sessionId", "getSessionId()Ljava/lang/String;", 0));
        properties[31] = Reflection.mutableProperty1(new MutablePropertyReference1Impl(GcPreferenceStore.class, "cancelUpdateTime", "getCancelUpdateTime()J", 0));
        properties[32] = Reflection.mutableProperty1(new MutablePropertyReference1Impl(GcPreferenceStore.class, "lastUnforcedUpdateDialogShowTime", "getLastUnforcedUpdateDialogShowTime()J", 0));
        // From here on, each entry is a receiver-less property0 reference to a local named valueSp
        // or value. The entries alternate between mutable and read-only, and they describe local
        // delegated variables, not members of the class.
        properties[33] = Reflection.mutableProperty0(new MutablePropertyReference0Impl(GcPreferenceStore.class, "valueSp", "<v#0>", 0));
        properties[34] = Reflection.property0(new PropertyReference0Impl(GcPreferenceStore.class, "valueSp", "<v#1>", 0));
        properties[35] = Reflection.mutableProperty0(new MutablePropertyReference0Impl(GcPreferenceStore.class, "valueSp", "<v#2>", 0));
        properties[36] = Reflection.property0(new PropertyReference0Impl(GcPreferenceStore.class, "valueSp", "<v#3>", 0));
        properties[37] = Reflection.mutableProperty0(new MutablePropertyReference0Impl(GcPreferenceStore.class, "valueSp", "<v#4>", 0));
        properties[38] = Reflection.property0(new PropertyReference0Impl(GcPreferenceStore.class, "valueSp", "<v#5>", 0));
        properties[39] = Reflection.mutableProperty0(new MutablePropertyReference0Impl(GcPreferenceStore.class, "valueSp", "<v#6>", 0));
        properties[40] = Reflection.property0(new PropertyReference0Impl(GcPreferenceStore.class, "valueSp", "<v#7>", 0));
        properties[41] = Reflection.mutableProperty0(new MutablePropertyReference0Impl(GcPreferenceStore.class, "valueSp", "<v#8>", 0));
        properties[42] = Reflection.property0(new PropertyReference0Impl(GcPreferenceStore.class, "valueSp", "<v#9>", 0));
        properties[43] = Reflection.mutableProperty0(new MutablePropertyReference0Impl(GcPreferenceStore.class, "valueSp", "<v#10>", 0));
        properties[44] = Reflection.property0(new PropertyReference0Impl(GcPreferenceStore.class, "value", "<v#11>", 0));
        properties[45] = Reflection.mutableProperty0(new MutablePropertyReference0Impl(GcPreferenceStore.class, "valueSp", "<v#12>", 0));
        properties[46] = Reflection.property0(new PropertyReference0Impl(GcPreferenceStore.class, "value", "<v#13>", 0));
        // Static initialization runs in textual order, so this block finishes before any Sp field
        // is built and before INSTANCE exists. No accessor can therefore run while delegates is
        // still null.
        delegates = properties;
    }

    /**
     * Each entry pairs a storage key with a second argument. The argument's type (String "",
     * boolean or long 0L) matches the cast in that entry's accessors, for example channelSp holds
     * "" and would be read as a String.
     */
    private static final PreferenceProperty channelSp = new PreferenceProperty("sp_key_channel", "");
    private static final PreferenceProperty isExistHonorServiceSp = new PreferenceProperty("sp_key_is_exist_honor_service", false);
    private static final PreferenceProperty userAccountSp = new PreferenceProperty("sp_key_user_account", "");
    private static final PreferenceProperty displayNameSp = new PreferenceProperty("sp_key_user_display_name", "");
    private static final PreferenceProperty headPictureUrlSp = new PreferenceProperty("sp_key_user_head_picture_url", "");
    private static final PreferenceProperty recordTokenTimeSp = new PreferenceProperty("record_token_time", "");
    private static final PreferenceProperty countryCodeSp = new PreferenceProperty("country_Code", "");
    private static final PreferenceProperty countryCodesSp = new PreferenceProperty("country_Codes", "");
    private static final PreferenceProperty openIdSp = new PreferenceProperty("open_id", "");
    private static final PreferenceProperty unionTokenSp = new PreferenceProperty("union_token", "");
    private static final PreferenceProperty aidSp = new PreferenceProperty("aid", "");
    private static final PreferenceProperty oaidSp = new PreferenceProperty("hihonor_oaid", "");
    private static final PreferenceProperty hwOaidSp = new PreferenceProperty("hihonor_hw_oaid", "");
    private static final PreferenceProperty agreeCountryListSp = new PreferenceProperty("sp_key_agree_privacy_country_list", "");
    private static final PreferenceProperty updateCountryListSp = new PreferenceProperty("sp_key_agree_privacy_update_country_list", "");
    private static final PreferenceProperty stopCountryListSp = new PreferenceProperty("sp_key_agree_stop_country_list", "");
    private static final PreferenceProperty firstInitSp = new PreferenceProperty("sp_key_first_init", "");
    /**
     * Unlike the other boolean entries, isFirstOpenSp, isGamePersonaliseRecommendSp,
     * isShowNotificationsSp and isFirstLoginSdkSp are built with true rather than false.
     */
    private static final PreferenceProperty isFirstOpenSp = new PreferenceProperty("sp_key_is_first_open", true);
    private static final PreferenceProperty isInstallSp = new PreferenceProperty("sp_key_is_install", false);
    private static final PreferenceProperty newVersionSp = new PreferenceProperty("sp_key_honor_new_version", "");
    private static final PreferenceProperty reportDateSp = new PreferenceProperty("sp_key_report_date", "");
    private static final PreferenceProperty isGamePersonaliseRecommendSp = new PreferenceProperty("sp_key_is_game_personalise_recommend", true);
    private static final PreferenceProperty isShowNotificationsSp = new PreferenceProperty("sp_key_is_show_notifications", true);
    private static final PreferenceProperty initSuccessTotalTimeSp = new PreferenceProperty("sp_key_init_success_time", 0L);
    private static final PreferenceProperty lastShowDownloadGcTipTimeSp = new PreferenceProperty("sp_key_last_show_download_gc_tip_time", 0L);
    private static final PreferenceProperty gcUdidSp = new PreferenceProperty("sp_key_gc_udid", "");
    private static final PreferenceProperty isFirstLoginSdkSp = new PreferenceProperty("sp_key_is_first_login_sdk", true);
    /**
     * The accessors getPluginLoginTotalTime and setPluginLoginTotalTime use this entry together
     * with delegates[27], the pluginLoginTotalTime reference.
     */
    private static final PreferenceProperty pluginLoginSuccessTimeSp = new PreferenceProperty("sp_key_plugin_login_success_time", 0L);
    private static final PreferenceProperty isPermissionClickCancelSp = new PreferenceProperty("sp_key_is_permission_click_cancel", false);
    private static final PreferenceProperty isGcDownloadClickCancelSp = new PreferenceProperty("sp_key_is_gc_download_click_cancel", false);
    private static final PreferenceProperty sessionIdSp = new PreferenceProperty("sp_key_session_id", "");
    private static final PreferenceProperty cancelUpdateTimeSp = new PreferenceProperty("sp_key_cancel_update_time", 0L);
    /**
     * The accessors getForceUpdateShowTime and setForceUpdateShowTime use this entry together with
     * delegates[32], the lastUnforcedUpdateDialogShowTime reference.
     */
    private static final PreferenceProperty forceUpdateShowTimeSp = new PreferenceProperty("sp_key_force_update_show_time", 0L);

    /**
     * setCachedToken and getCachedToken are the only users of cachedToken. getOaidSafe and
     * getHwOaidSafe fill cachedOaid and cachedHwOaid on demand. An empty string means "not loaded
     * yet" in both of those methods.
     */
    private static String cachedToken = "";
    private static String cachedOaid = "";
    private static String cachedHwOaid = "";
    /**
     * This flag exists only in memory. It starts true each time the class is loaded and changes
     * only through setFirstRun, independently of the stored isFirstOpen entry.
     */
    private static boolean firstRun = true;
    /**
     * INSTANCE is created partway through static initialization. Statics declared below it still
     * hold their Java defaults while the constructor runs, so the constructor must not read them.
     */
    public static final GcPreferenceStore INSTANCE = new GcPreferenceStore();

    private GcPreferenceStore() {
    }

    /**
     * From here down, values live only in static fields for as long as the class stays loaded.
     * None of them pass through PreferenceProperty, so setting one never changes a stored entry.
     */
    private static boolean sdkInitialized = false;

    public final void setSdkInitialized(boolean initialized) {
        sdkInitialized = initialized;
    }

    public final boolean isSdkInitialized() {
        return sdkInitialized;
    }

    private static String deviceId = "";

    public final void setDeviceId(String id) {
        deviceId = id;
    }

    public final String getStoredDeviceId() {
        return deviceId;
    }

    private static boolean pushEnabled = false;

    public final void setPushEnabled(boolean enabled) {
        pushEnabled = enabled;
    }

    public final boolean isPushEnabled() {
        return pushEnabled;
    }

    private static boolean autoUpdateEnabled = false;

    public final void setAutoUpdateEnabled(boolean enabled) {
        autoUpdateEnabled = enabled;
    }

    public final boolean isAutoUpdateEnabled() {
        return autoUpdateEnabled;
    }

    private static String appVersion = "";

    public final void setAppVersion(String version) {
        appVersion = version;
    }

    public final String getAppVersion() {
        return appVersion;
    }

    private static long lastSyncTime = 0L;

    /**
     * No unit or range is checked; whatever long is passed in is returned unchanged by
     * getLastSyncTime.
     */
    public final void setLastSyncTime(long timestamp) {
        lastSyncTime = timestamp;
    }

    public final long getLastSyncTime() {
        return lastSyncTime;
    }

    /**
     * This is a String field whose initial content is the text "false". Code reading it before
     * setClientVersion runs gets that text, not an empty string.
     */
    private static String clientVersion = "false";

    public final void setClientVersion(String version) {
        clientVersion = version;
    }

    public final String getClientVersion() {
        return clientVersion;
    }

    private static String packageName = "";

    public final void setPackageName(String pkg) {
        packageName = pkg;
    }

    public final String getPackageName() {
        return packageName;
    }

    private static boolean debugMode = false;

    public final void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }

    public final boolean isDebugMode() {
        return debugMode;
    }

    private static int sdkMajorVersion = 0;

    public final void setSdkMajorVersion(int version) {
        sdkMajorVersion = version;
    }

    private static boolean hasPendingRequest = false;

    public final void setHasPendingRequest(boolean pending) {
        hasPendingRequest = pending;
    }

    public final boolean getHasPendingRequest() {
        return hasPendingRequest;
    }

    private static boolean initCompleted = false;

    public final void setInitCompleted(boolean completed) {
        initCompleted = completed;
    }

    /**
     * Start of the current play session, as "yyyy-MM-dd HH:mm:ss".
     */
    private static String playGameTime = "";

    /**
     * The value is stored exactly as given. No format check is made against the layout described
     * above.
     */
    public final void setPlayGameTime(String time) {
        playGameTime = time;
    }

    public final String getPlayGameTime() {
        return playGameTime;
    }

    /**
     * A declined optional update is not offered again within one week while this holds.
     */
    private static boolean updateRefuseLimitEnabled = true;

    public final boolean isUpdateRefuseLimitEnabled() {
        return updateRefuseLimitEnabled;
    }

    private static int lastErrorCode = 0;

    public final int getLastErrorCode() {
        return lastErrorCode;
    }

    public final void setLastErrorCode(int code) {
        lastErrorCode = code;
    }

    /**
     * This is kept apart from lastErrorCode, so callers must set both if they want the two to
     * describe the same failure.
     */
    private static long lastErrorTime = 0L;

    public final long getLastErrorTime() {
        return lastErrorTime;
    }

    public final void setLastErrorTime(long time) {
        lastErrorTime = time;
    }

    /**
     * Writes the argument unchanged. The only reader, getHashedGcUdid, passes the stored value
     * through AesGcmCipher.decrypt.
     */
    private final void writeGcUdid(String gcudid) {
        gcUdidSp.setValue(this, delegates[25], gcudid);
    }

    /**
     * Returns the stored form exactly as writeGcUdid wrote it, with no decryption at this step.
     */
    private final String readGcUdid() {
        return (String) gcUdidSp.getValue(this, delegates[25]);
    }

    private static String regionCode = "";

    public final void setRegionCode(String regionCode) {
        // The parameter shadows the static field, so this.regionCode is needed to reach the field;
        // a bare regionCode = regionCode would only reassign the parameter. The same pattern is
        // used for languageCode, timeZone, privacyAgreedFlag and privacyAgreed.
        this.regionCode = regionCode;
    }

    public final String getRegionCode() {
        return regionCode;
    }

    private static String languageCode = "";

    public final void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public final String getLanguageCode() {
        return languageCode;
    }

    private static String timeZone = "";

    public final void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * This flag starts true and is separate from privacyAgreed, which starts false. Setting one
     * leaves the other unchanged.
     */
    private static boolean privacyAgreedFlag = true;

    public final void setPrivacyAgreedFlag(boolean privacyAgreed) {
        this.privacyAgreedFlag = privacyAgreed;
    }

    public final boolean isPrivacyAgreedFlag() {
        return privacyAgreedFlag;
    }

    private static String pushToken = "";

    public final void setPushToken(String token) {
        pushToken = token;
    }

    public final String getPushToken() {
        return pushToken;
    }

    // 是否存在HonorService
    public final void setExistHonorService(boolean exist) {
        // The boolean is boxed before it reaches setValue. Index 1 is the isExistHonorService
        // reference.
        isExistHonorServiceSp.setValue(this, delegates[1], exist);
    }

    // 是否存在HonorService
    public final boolean isExistHonorService2() {
        // The (boolean) cast unboxes the Object from getValue, so that result must be a Boolean or
        // the cast throws.
        return (boolean) isExistHonorServiceSp.getValue(this, delegates[1]);
    }

    // 用户账号信息
    public final void setUserAccount(String str) {
        userAccountSp.setValue(this, delegates[2], str);
    }

    // 用户账号信息
    public final String getUserAccount2() {
        return (String) userAccountSp.getValue(this, delegates[2]);
    }

    // 用户昵称
    public final void setDisplayName(String str) {
        displayNameSp.setValue(this, delegates[3], str);
    }

    // 用户昵称
    public final String getDisplayName2() {
        return (String) displayNameSp.getValue(this, delegates[3]);
    }

    // 用户头像
    public final void setHeadPictureUrl(String str) {
        headPictureUrlSp.setValue(this, delegates[4], str);
    }

    // 用户头像
    public final String getHeadPictureUrl() {
        return (String) headPictureUrlSp.getValue(this, delegates[4]);
    }

    /**
     * Not linked to unionTokenSp: setting the cached token never writes the stored union token,
     * and setUnionToken never updates this field.
     */
    public final void setCachedToken(String value) {
        cachedToken = value;
    }

    public final String getCachedToken() {
        return cachedToken;
    }

    public final void setFirstRun(boolean flag) {
        firstRun = flag;
    }

    public final boolean isFirstRun() {
        return firstRun;
    }

    // 记录token时间
    public final void setRecordTokenTime(String str) {
        recordTokenTimeSp.setValue(this, delegates[5], str);
    }

    // 记录token时间
    public final String getRecordTokenTime2() {
        return (String) recordTokenTimeSp.getValue(this, delegates[5]);
    }

    // 用户所在国家
    public final void setCountryCode(String str) {
        countryCodeSp.setValue(this, delegates[6], str);
    }

    // 用户所在国家
    public final String getCountryCode2() {
        return (String) countryCodeSp.getValue(this, delegates[6]);
    }

    public final void setCountryCodes(String str) {
        countryCodesSp.setValue(this, delegates[7], str);
    }

    public final String getCountryCodes2() {
        return (String) countryCodesSp.getValue(this, delegates[7]);
    }

    // 用户openId
    public final void setOpenId(String str) {
        openIdSp.setValue(this, delegates[8], str);
    }

    // 用户openId
    public final String getOpenId2() {
        return (String) openIdSp.getValue(this, delegates[8]);
    }

    // 用户unionToken
    public final void setUnionToken(String str) {
        unionTokenSp.setValue(this, delegates[9], str);
    }

    // 用户unionToken
    public final String getUnionToken2() {
        return (String) unionTokenSp.getValue(this, delegates[9]);
    }

    // aid
    public final String getAid2() {
        return (String) aidSp.getValue(this, delegates[10]);
    }

    // oaid
    public final void setOaid(String str) {
        oaidSp.setValue(this, delegates[11], str);
    }

    // oaid
    public final String getOaid2() {
        return (String) oaidSp.getValue(this, delegates[11]);
    }

    // oaid，首次读取后缓存
    public final String getOaidSafe() {
        // A null or empty cache counts as not loaded, so a decrypt that yields "" is tried again
        // on the next call. Once a non-empty result is cached, it is returned without reading
        // storage, even if setOaid has stored a new value since.
        if (cachedOaid == null || cachedOaid.isEmpty()) {
            cachedOaid = AesGcmCipher.INSTANCE.decrypt(getOaid2());
        }
        return cachedOaid;
    }

    // hw oaid
    public final String getHwOaid2() {
        return (String) hwOaidSp.getValue(this, delegates[12]);
    }

    // hw oaid
    public final void setHwOaid(String str) {
        hwOaidSp.setValue(this, delegates[12], str);
    }

    // hw oaid，首次读取后缓存
    public final String getHwOaidSafe() {
        // Works like getOaidSafe, but for the hw OAID entry at delegates[12]. setHwOaid does not
        // reset cachedHwOaid either.
        if (cachedHwOaid == null || cachedHwOaid.isEmpty()) {
            cachedHwOaid = AesGcmCipher.INSTANCE.decrypt(getHwOaid2());
        }
        return cachedHwOaid;
    }

    // 隐私协议国家列表
    public final String getAgreeCountryList2() {
        return (String) agreeCountryListSp.getValue(this, delegates[13]);
    }

    // 隐私协议国家列表
    public final void setAgreeCountryList(String str) {
        agreeCountryListSp.setValue(this, delegates[13], str);
    }

    // 隐私协议更新国家列表
    public final String getUpdateCountryList2() {
        return (String) updateCountryListSp.getValue(this, delegates[14]);
    }

    // 隐私协议更新国家列表
    public final void setUpdateCountryList(String str) {
        updateCountryListSp.setValue(this, delegates[14], str);
    }

    // 停止国家列表
    public final String getStopCountryList2() {
        return (String) stopCountryListSp.getValue(this, delegates[15]);
    }

    // 停止国家列表
    public final void setStopCountryList(String str) {
        stopCountryListSp.setValue(this, delegates[15], str);
    }

    // 首次初始化
    public final String getFirstInit2() {
        return (String) firstInitSp.getValue(this, delegates[16]);
    }

    // 首次初始化
    public final void setFirstInit(String str) {
        firstInitSp.setValue(this, delegates[16], str);
    }

    // 是否首次打开
    public final void setFirstOpen(boolean flag) {
        isFirstOpenSp.setValue(this, delegates[17], flag);
    }

    // 是否安装
    public final boolean isInstall2() {
        return (boolean) isInstallSp.getValue(this, delegates[18]);
    }

    // 是否安装
    public final void setInstall(boolean flag) {
        isInstallSp.setValue(this, delegates[18], flag);
    }

    // 新版本
    public final String getNewVersion2() {
        return (String) newVersionSp.getValue(this, delegates[19]);
    }

    // 新版本
    public final void setNewVersion(String str) {
        newVersionSp.setValue(this, delegates[19], str);
    }

    // 是否个性化推荐游戏
    public final boolean isGamePersonaliseRecommend2() {
        return (boolean) isGamePersonaliseRecommendSp.getValue(this, delegates[21]);
    }

    // 是否个性化推荐游戏
    public final void setGamePersonaliseRecommend(boolean flag) {
        isGamePersonaliseRecommendSp.setValue(this, delegates[21], flag);
    }

    // 是否显示通知
    public final boolean isShowNotifications2() {
        return (boolean) isShowNotificationsSp.getValue(this, delegates[22]);
    }

    // 是否显示通知
    public final void setShowNotifications(boolean flag) {
        isShowNotificationsSp.setValue(this, delegates[22], flag);
    }

    // 初始化成功总耗时
    public final long getInitSuccessTotalTime2() {
        // Casting to Number rather than Long lets longValue convert whichever numeric box getValue
        // returns, and the three other long getters do the same.
        return ((Number) initSuccessTotalTimeSp.getValue(this, delegates[23])).longValue();
    }

    // 初始化成功总耗时
    public final void setInitSuccessTotalTime(long value) {
        initSuccessTotalTimeSp.setValue(this, delegates[23], value);
    }

    // 是否首次登录sdk
    public final boolean isFirstLoginSdk() {
        return (boolean) isFirstLoginSdkSp.getValue(this, delegates[26]);
    }

    // 是否首次登录sdk
    public final void setFirstLoginSdk(boolean flag) {
        isFirstLoginSdkSp.setValue(this, delegates[26], flag);
    }

    // 插件登录总耗时
    public final long getPluginLoginTotalTime() {
        // The reference at index 27 is named pluginLoginTotalTime, while the Sp field and its key
        // use "success_time"; both names refer to this one entry.
        return ((Number) pluginLoginSuccessTimeSp.getValue(this, delegates[27])).longValue();
    }

    // 插件登录总耗时
    public final void setPluginLoginTotalTime(long value) {
        pluginLoginSuccessTimeSp.setValue(this, delegates[27], value);
    }

    private static boolean privacyAgreed = false;
    /**
     * Memory-only and starting false. This is not the stored agree-country lists, so setting it
     * writes nothing through PreferenceProperty.
     */
    public final boolean isPrivacyAgreed() {
        return privacyAgreed;
    }

    public final void setPrivacyAgreed(boolean privacyAgreed) {
        this.privacyAgreed = privacyAgreed;
    }

    // 权限点击取消
    public final boolean isPermissionClickCancel2() {
        return (boolean) isPermissionClickCancelSp.getValue(this, delegates[28]);
    }

    // 权限点击取消
    public final void setPermissionClickCancel(boolean flag) {
        isPermissionClickCancelSp.setValue(this, delegates[28], flag);
    }

    // 下载点击取消
    public final boolean isGcDownloadClickCancel2() {
        return (boolean) isGcDownloadClickCancelSp.getValue(this, delegates[29]);
    }

    // 下载点击取消
    public final void setGcDownloadClickCancel(boolean flag) {
        isGcDownloadClickCancelSp.setValue(this, delegates[29], flag);
    }

    // 上次提示下载游戏中心的时间
    public final void setLastShowDownloadGcTipTime(long value) {
        // Index 24 is the lastShowDownloadGCTipTime reference, and the value is boxed as a Long
        // for setValue.
        lastShowDownloadGcTipTimeSp.setValue(this, delegates[24], value);
    }

    // 保存gc udid
    public final void setGcUdid(String udid) {
        // Forwards to writeGcUdid, so the stored value is exactly the argument. Callers must pass
        // text that AesGcmCipher.decrypt accepts, because getHashedGcUdid reads it back through
        // decrypt.
        writeGcUdid(udid);
    }

    public final String getHashedGcUdid() {
        // Decrypts on every call. Unlike getOaidSafe, nothing is cached, so a new value from
        // setGcUdid is seen at once.
        return AesGcmCipher.INSTANCE.decrypt(readGcUdid());
    }

    // 会话id
    public final String getSessionId2() {
        return (String) sessionIdSp.getValue(this, delegates[30]);
    }

    // 会话id
    public final void setSessionId(String str) {
        sessionIdSp.setValue(this, delegates[30], str);
    }

    // 取消更新时间
    public final long getCancelUpdateTime2() {
        // Index 31 is cancelUpdateTime. The Number cast works the same way as in
        // getInitSuccessTotalTime2.
        return ((Number) cancelUpdateTimeSp.getValue(this, delegates[31])).longValue();
    }

    // 取消更新时间
    public final void setCancelUpdateTime(long value) {
        cancelUpdateTimeSp.setValue(this, delegates[31], value);
    }

    // 非强制更新弹窗最后显示时间
    public final long getForceUpdateShowTime() {
        // Reads delegates[32], the lastUnforcedUpdateDialogShowTime reference, through
        // forceUpdateShowTimeSp. Use setForceUpdateShowTime to write the same entry.
        return ((Number) forceUpdateShowTimeSp.getValue(this, delegates[32])).longValue();
    }

    // 非强制更新弹窗最后显示时间
    public final void setForceUpdateShowTime(long value) {
        forceUpdateShowTimeSp.setValue(this, delegates[32], value);
    }

    // 存储任意sp key-value
    private static void writeSpValue(PreferenceProperty<String> $this$writeSpValue, String value) {
        // thisRef is null because the PreferenceProperty here is a temporary built per call, not a
        // field of INSTANCE. delegates[43] is the mutable local reference valueSp "<v#10>".
        $this$writeSpValue.setValue(null, delegates[43], value);
    }

    public final void saveValue(String key, String value) {
        // A null key is dropped without writing anything and without an error; for example,
        // saveValue(null, "x") returns at once. For saveValue("k", "x"), a new PreferenceProperty
        // is built with key "k" and "" and is handed "x".
        if (key != null) {
            writeSpValue(new PreferenceProperty(key, ""), value);
        }
    }

    private static String readSpValue(PreferenceProperty<String> $this$readSpValue) {
        // delegates[44] is the read-only local reference named value "<v#11>". It is passed with a
        // null thisRef, as in writeSpValue.
        return $this$readSpValue.getValue(null, delegates[44]);
    }

    public final String readValue(String key) {
        // A null key returns "" without creating any PreferenceProperty. Any other key is read
        // through a new PreferenceProperty built with "" as the second argument, the same
        // construction saveValue uses, so both methods describe a given key identically.
        if (key != null) {
            return readSpValue(new PreferenceProperty(key, ""));
        }
        return "";
    }
}
