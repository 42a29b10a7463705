/*
 * Keeps one process-wide connection to a remote joint service and routes lifecycle updates,
 * floating-window clicks and country-list settings through it. initBinder fetches the binder
 * through a content provider call and arms a death handler that clears the connection and rebinds
 * after a delay. It then requests a UDID off the main thread, sends a lifecycle and replays
 * pending actions. Callers that need the service go through ensureConnected, which tries a
 * synchronous rebind; writes that still cannot reach the service are parked in pendingAction until
 * the next successful bind. Country lists are JSON string arrays kept both in GcPreferenceStore
 * and remotely through putValue/getValue keyed by publicKey, and all state is static.
 */
package com.hihonor.gamecenter.lcore.lib.floatservice;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.hihonor.gamecenter.aidl.IJointService;
import com.hihonor.gamecenter.aidl.IJointServiceCallback;
import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.lib.LJointOperationService;
import com.hihonor.gamecenter.lcore.lib.analytics.EventTracker;
import com.hihonor.gamecenter.lcore.lib.agreement.AmsLocationHelper;
import com.hihonor.gamecenter.lcore.lib.agreement.GameAssistantHelper;
import com.hihonor.gamecenter.lcore.lib.utils.AesGcmCipher;
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;
import com.hihonor.gamecenter.lcore.lib.utils.GsonUtil;
import com.hihonor.gamecenter.lcore.lib.utils.ThreadPoolManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Singleton: the private constructor and INSTANCE mean every caller works on the same static
 * fields below.
 */
public final class JointServiceHelper {

    @NotNull
    public static final JointServiceHelper INSTANCE = new JointServiceHelper();

    /**
     * Set true once initBinder gets a binder while under the retry limit; cleared at once by the
     * death handler and, after delayTime, by the bind-failure path. syncGameLifecycle and
     * ensureConnected gate on it.
     */
    private static boolean isConnected;

    /**
     * The app package name encrypted by AesGcmCipher, recomputed on each bind and sent as the
     * first argument of requestUuid, putValue and getValue; it stays null until a bind reaches
     * that step.
     */
    @Nullable
    private static String publicKey;

    /**
     * Counts death-triggered rebinds and is reset to 0 at the end of a successful bind; once it
     * reaches retryBinderMax, initBinder stops assigning service and never marks itself connected.
     */
    private static int retryBinderNum;

    /**
     * Counts delayed recovery runs after initBinder threw; capped by retryBinderMax and reset only
     * by a successful bind.
     */
    private static int failRetryBinderNum;
    /*binderDied后允许的重试最大次数*/
    private static int retryBinderMax = 3;
    /**
     * Delay in milliseconds for both the death-triggered rebind and the bind-failure recovery.
     */
    private static long delayTime = 5000L;
    /**上次上报的Lifecycle*/
    private static String preLifecycle = "";
    /**
     * Proxy returned by asInterface; nulled by the death handler so callers checking it stop using
     * a dead binder.
     */
    @Nullable
    private static IJointService service;
    /**
     * Activity from the last connected click, held weakly so this static helper does not keep it
     * alive; read by the connection callback and both retry paths.
     */
    @Nullable
    private static WeakReference<Activity> weakReference;

    /**
     * Buffers a click and key/value writes made while no connection could be made;
     * syncPendingActions drains it after a bind.
     */
    @Nullable
    private static PageSession pendingAction = new PageSession();

    /**
     * Passed to requestUuid and registerCallback; the remote side invokes it on a binder thread,
     * so UI work inside is posted to the main thread.
     */
    private static final IJointServiceCallback.Stub connectionCallback = new IJointServiceCallback.Stub() {
        @Override
        public void onUdidReceived(String sud) {
            // A null or empty UDID is ignored so a stored value is not overwritten.
            if (TextUtils.isEmpty(sud)) return;
            // Persisted only in encrypted form.
            GcPreferenceStore.INSTANCE.setGcUdid(AesGcmCipher.INSTANCE.encrypt(sud));
            GCLog.Companion.d("LGCJointServiceHelper", "gc decrypt udid: " + sud);
            EventTracker.instance.reportEmptyEvent16();
        }

        @Override
        public void onConnectionReady() {
            // Showing a dialog needs the UI thread, and the activity may be gone by the time this
            // runs, hence the null checks.
            ThreadPoolManager.runOnMainThread(() -> {
                WeakReference<Activity> weak = weakReference;
                if (weak != null) {
                    Activity activity = weak.get();
                    if (activity != null) {
                        // The privacy dialog is skipped while the stored cancel flag is set.
                        if (!GcPreferenceStore.INSTANCE.isPermissionClickCancel2()) {
                            LJointOperationService.INSTANCE.showPrivacyDialog(activity);
                        }
                    }
                }
            });
        }
    };

    private JointServiceHelper() {
        // do nothing
    }

    /*通过ContentProvider获取服务Binder并建立连接*/
    public final void initBinder() {
        GCLog.Companion.d("LGCJointServiceHelper", "initBinder");
        try {
            // Alias of this captured by the lambdas below.
            final JointServiceHelper weak = this;
            // Synchronous cross-process call; an unknown provider authority or a remote failure
            // throws and lands in the catch path below.
            Bundle binderBundle = AppTraces.INSTANCE.getApplication().getContentResolver().call(
                    Uri.parse("content://com.hihonor.gamecenter.service.aidl.GCJointProvider"),
                    "get_GCJointService_binder", null, new Bundle());
            if (binderBundle == null) {
                GCLog.Companion.e("LGCJointServiceHelper", "Service Manager is null [Bundle].");
                return;
            }
            IBinder iBinder = binderBundle.getBinder("GCJointService_binder");
            if (iBinder == null) {
                GCLog.Companion.e("LGCJointServiceHelper", "Service Manager is null [getBinder].");
                return;
            }
            // Registered before the retry-limit check. On death the connection is dropped
            // immediately, and the rebind decision is made only when the delayed main-thread task
            // runs.
            iBinder.linkToDeath(() -> {
                GCLog.Companion.i("LGCJointServiceHelper",
                        "ensureIServiceManager binderDied retryBinderNum -> " + retryBinderNum);
                isConnected = false;
                service = null;
                ThreadPoolManager.INSTANCE.postToMainThreadDelayed(() -> {
                    if (retryBinderNum < retryBinderMax) {
                        GCLog.Companion.i("LGCJointServiceHelper",
                                "ensureIServiceManager initBinder start");
                        weak.initBinder();
                        GCLog.Companion.i("LGCJointServiceHelper",
                                "ensureIServiceManager initBinder end");
                        retryBinderNum++;
                    } else {
                        GCLog.Companion.i("LGCJointServiceHelper",
                                "initBinder linkToDeath by retry more than retryBinderMax");
                    }
                }, delayTime);
            }, 0);
            // Past the limit the binder is obtained and death-linked but neither stored nor marked
            // connected.
            if (retryBinderNum < retryBinderMax) {
                IJointService iJointService =
                        IJointService.Stub.asInterface(iBinder);
                service = iJointService;
                if (iJointService != null) {
                    publicKey = AesGcmCipher.INSTANCE.encrypt(
                            AppTraces.INSTANCE.getApplication().getPackageName());
                    // requestUuid is a blocking binder transaction, so it runs on an IO thread;
                    // its answer arrives later through connectionCallback.onUdidReceived.
                    ThreadPoolManager.INSTANCE.executeIo(() -> {
                        // 使用异步线程调用 服务
                        try {
                            long requestStartTime = System.currentTimeMillis();
                            GCLog.Companion.i("requestUuid start -> " + requestStartTime);
                            iJointService.requestUuid(publicKey, connectionCallback);
                            long requestEndTime = System.currentTimeMillis();
                            GCLog.Companion.i("requestUuid end -> " + (requestEndTime - requestStartTime));
                        } catch (Throwable e) {
                            GCLog.Companion.i("requestUuid onFailure -> " + e);
                        }
                    });
                }
                // Must be true before the two calls below: both check it, and putGcJointSp inside
                // syncPendingActions would otherwise call ensureConnected and re-enter initBinder.
                isConnected = true;
                GCLog.Companion.i("re isConnected -> " + isConnected);

                // alwaysSend false leaves preLifecycle untouched, so a later click still replays
                // the last lifecycle recorded by a caller, not this destroy.
                weak.syncGameLifecycle("LIFECYCLE_DESTROY", false);
                weak.syncPendingActions();

                // Intrinsics.areEqual treats a null flag as not equal to true. A true flag, set by
                // an earlier connected click, re-runs the privacy check on the remembered
                // activity; any other value is normalized to false.
                if (Intrinsics.areEqual(LJointOperationService.INSTANCE.getSilentFlag(),
                        true)) {
                    GCLog.Companion.d("LGCJointServiceHelper", "reshow float view");
                    WeakReference<Activity> weak2 = weakReference;
                    if (weak2 != null) {
                        Activity activity = weak2.get();
                        if (activity != null) {
                            GCLog.Companion.d("LGCJointServiceHelper", "has activity");
                            LJointOperationService.INSTANCE.checkAndRegisterPrivacy(activity);
                            GCLog.Companion.d("LGCJointServiceHelper", "show floating layer");
                        }
                    }
                } else {
                    LJointOperationService.INSTANCE.setSilentFlag(false);
                }
                // Counters reset only after every step above finished without throwing.
                retryBinderNum = 0;
                failRetryBinderNum = 0;
                GCLog.Companion.d("LGCJointServiceHelper", "IBinder conn success");
            } else {
                GCLog.Companion.i("LGCJointServiceHelper",
                        "initBinder error by retry more than retryBinderMax");
            }
        } catch (Throwable th) {
            // Any failure above ends here, including the provider call and linkToDeath on an
            // already dead binder. The delayed recovery does not rebind; up to retryBinderMax
            // times it clears the silent flag and re-runs the privacy check, and it always leaves
            // isConnected false.
            GCLog.Companion.e("LGCJointServiceHelper", "IBinder Exception:"
                    + th + ",failRetryBinderNum->" + failRetryBinderNum);
            ThreadPoolManager.INSTANCE.postToMainThreadDelayed(() -> {
                if (failRetryBinderNum < retryBinderMax) {
                    failRetryBinderNum++;
                    LJointOperationService.INSTANCE.setSilentFlag(false);
                    WeakReference<Activity> weak3 = weakReference;
                    if (weak3 != null) {
                        Activity activity = weak3.get();
                        if (activity != null) {
                            LJointOperationService.INSTANCE.checkAndRegisterPrivacy(activity);
                        }
                    }
                } else {
                    GCLog.Companion.e("LGCJointServiceHelper",
                            "checkConnectionAndReBind error by retry more than retryBinderMax");
                }
                isConnected = false;
            }, delayTime);
        }
    }

    /**点击悬浮窗；未连接时保存操作，待连接成功后再执行*/
    public final void onClickFloatingWindow(@NotNull Activity activity) {
        GCLog.Companion.d("LGCJointServiceHelper", "onClickFloatingWindow");
        // ensureConnected has already tried one synchronous rebind; if that failed, only the
        // activity is saved, and syncPendingActions calls this method again after the next bind.
        if (!ensureConnected()) {
            GCLog.Companion.d("LGCJointServiceHelper", "onClickFloatingWindow fail, save action");
            PageSession pendingAction2 = pendingAction;
            if (pendingAction2 != null) {
                pendingAction2.setActivity(activity);
            }
            return;
        } else {
            // Only updated on the connected path, so the parked branch above keeps any previously
            // remembered activity.
            weakReference = new WeakReference<>(activity);
            try {
                IJointService iJointService = service;
                if (iJointService != null) {
                    // Lets the remote side reach onConnectionReady, which shows the privacy dialog
                    // on the activity stored just above.
                    iJointService.registerCallback(connectionCallback);
                }
                // Marks that a connected click happened; initBinder reads it on the next bind to
                // redo the privacy check.
                LJointOperationService.INSTANCE.setSilentFlag(true);
                if (!StringsKt.isBlank(preLifecycle)) {
                    // Mask 2 means alwaysSend defaults to true, so the last recorded lifecycle is
                    // resent and re-recorded as itself.
                    syncGameLifecycle$default(
                            INSTANCE, preLifecycle, false, 2, null);
                }
            } catch (Throwable th) {
                GCLog.Companion.e("LGCJointServiceHelper", "onClickFloatingWindow onFailure: " + th);
            }
        }
    }

    /**
     * Default-argument bridge: when bit value 2 of the mask is set, alwaysSend becomes true,
     * otherwise the passed value is kept; obj is unused. Example: mask 2 with z false sends with
     * true; mask 0 with z false sends with false.
     */
    public static void syncGameLifecycle$default(JointServiceHelper jointServiceHelper,
                                                 String str, boolean z, int i, Object obj) {
        if ((i & 2) != 0) {
            z = true;
        }
        jointServiceHelper.syncGameLifecycle(str, z);
    }

    /**生命周期同步*/
    public final void syncGameLifecycle(@NotNull String lifecycle, boolean alwaysSend) {
        // While disconnected the lifecycle is dropped, not recorded, so it cannot be replayed by a
        // later click.
        if (!isConnected || service == null) {
            GCLog.Companion.i("LGCJointServiceHelper", "current service is failure");
            return;
        }
        // Only recorded lifecycles are replayed by onClickFloatingWindow; the bind-time destroy
        // passes false.
        if (alwaysSend) {
            preLifecycle = lifecycle;
        }
        try {
            if (!isConnected) {
                return;
            }
            IJointService iJointService = service;
            if (iJointService != null) {
                // Synchronous binder call on the caller's thread.
                iJointService.syncLifecycle(lifecycle);
            }
            GCLog.Companion.d("LGCJointServiceHelper", "send syncGameLifecycle" + lifecycle);
        } catch (Throwable th) {
            GCLog.Companion.e("LGCJointServiceHelper", "syncGameLifecycle onFailure: " + th);
        }
    }

    /**
     * Saves the privacy country agreement status.
     * This method adds the country to the agreed country list and removes it from the stop country list in GcPreferenceStore.
     * If AmsLocationHelper reports agreement, GameAssistantHelper is notified when ready, otherwise AmsLocationHelper is.
     * Finally, it persists the updated agreed and stop country lists to the joint service.
     *
     * @param country The country code to be saved.
     */
    public final void savePrivacyCountry(@NotNull String country) {
        GcPreferenceStore.INSTANCE.setAgreeCountryList(addCountryCode(country, GcPreferenceStore.INSTANCE.getAgreeCountryList2()));
        GcPreferenceStore.INSTANCE.setStopCountryList(removeCountryCode(country, GcPreferenceStore.INSTANCE.getStopCountryList2()));
        // The GameAssistantHelper/AmsLocationHelper step runs only when AmsLocationHelper already
        // reports agreement; otherwise only the lists change.
        if (AmsLocationHelper.INSTANCE.isAgreed()) {
            if (GameAssistantHelper.INSTANCE.isReady()) {
                GameAssistantHelper.INSTANCE.hasAgreed();
            } else {
                AmsLocationHelper.INSTANCE.signUdid();
            }
        }
        // The remote values are read back from GcPreferenceStore after both local updates; each
        // write runs asynchronously or is parked in pendingAction.
        putGcJointSp("sp_key_gc_sdk_privacy_country_list", GcPreferenceStore.INSTANCE.getAgreeCountryList2());
        putGcJointSp("sp_key_gc_sdk_stop_country_list", GcPreferenceStore.INSTANCE.getStopCountryList2());
        GCLog.Companion.d("LGCJointServiceHelper", "saveAgreePrivacyUDID");
    }

    /**Checks if the given country code is present in the joint service's privacy country list.
     *
     * @param publicKey The country code to check.
     * @return True if the country code is found in the privacy country list, false otherwise.
     */
    private boolean isInPrivacyList(String publicKey) {
        // The parameter shadows the static publicKey field, so the field is not used here; when no
        // connection can be made getGcJointSp gives an empty string, and containsCountry turns any
        // parse failure into false.
        return containsCountry(publicKey, getGcJointSp("sp_key_gc_sdk_privacy_country_list"));

    }

    /**获取同意隐私声明状态 Retrieves the agreement status for the privacy policy.
     *
     * @param country The country code to retrieve the agreement status for.
     * @return True if the privacy policy is agreed, false otherwise.
     */
    public final boolean isAgreePrivacy(@NotNull String country) {
        try {
            // A remote hit is copied into the local list so later checks succeed without the
            // service; getGcJointSp may also trigger a synchronous rebind.
            if (service != null && INSTANCE.isInPrivacyList(country)) {
                GcPreferenceStore.INSTANCE.setAgreeCountryList(INSTANCE.addCountryCode(country, GcPreferenceStore.INSTANCE.getAgreeCountryList2()));
                return true;
            }
        } catch (Exception e) {
            GCLog.Companion.e("LGCJointServiceHelper", "isAgreePrivacy: " + e.getMessage());
        }

        // Fallback when there is no service, no remote hit or an exception.
        return containsCountry(country, GcPreferenceStore.INSTANCE.getAgreeCountryList2());
    }

    /**
     * Parses the JSON array and tests membership; any parse error yields false. Example:
     * '["AA","BB"]' with "BB" gives true.
     */
    private boolean containsCountry(String country, String countryList) {
        boolean result = false;
        try {
            ArrayList<String> hasAgreeCountryStringList =
                    GsonUtil.INSTANCE.jsonToArrayList(countryList);
            result = hasAgreeCountryStringList.contains(country);
        } catch (Throwable throwable) {
            GCLog.Companion.e("LGCJointServiceHelper",
                    "query country code agree error: " + throwable.getMessage());
        }
        return result;
    }

    /**
     * Appends only when absent, so duplicates never accumulate; on a parse error the input string
     * is returned unchanged. Example: '["AA"]' plus "BB" gives '["AA","BB"]'; plus "AA" returns
     * the input.
     */
    private String addCountryCode(String country, String countryList) {
        try {
            ArrayList<String> hasAgreeCountryStringList =
                    GsonUtil.INSTANCE.jsonToArrayList(countryList);
            if (!hasAgreeCountryStringList.contains(country)) {
                hasAgreeCountryStringList.add(country);
                countryList = GsonUtil.INSTANCE.toJson(hasAgreeCountryStringList);
            }
        } catch (Throwable throwable) {
            GCLog.Companion.e("LGCJointServiceHelper",
                    "add country code agree error: " + throwable.getMessage());
        }
        return countryList;
    }

    /**
     * ArrayList.remove(Object) drops only the first match. Example: '["AA","BB"]' minus "AA" gives
     * '["BB"]'; an absent code returns the input unchanged.
     */
    private String removeCountryCode(String country, String countryList) {
        try {
            ArrayList<String> hasAgreeCountryStringList =
                    GsonUtil.INSTANCE.jsonToArrayList(countryList);
            if (hasAgreeCountryStringList.contains(country)) {
                hasAgreeCountryStringList.remove(country);
                countryList = GsonUtil.INSTANCE.toJson(hasAgreeCountryStringList);
            }
        } catch (Throwable throwable) {
            GCLog.Companion.e("LGCJointServiceHelper",
                    "remove country code agree error: " + throwable.getMessage());
        }
        return countryList;
    }

    /**添加更新国家*/
    public final void addUpdateCountry(@NotNull String country) {
        // Added locally first, then the stored list is pushed remotely.
        GcPreferenceStore.INSTANCE.setUpdateCountryList(addCountryCode(country, GcPreferenceStore.INSTANCE.getUpdateCountryList2()));
        putGcJointSp("sp_key_gc_sdk_update_country_list", GcPreferenceStore.INSTANCE.getUpdateCountryList2());
    }

    /**删除更新国家*/
    public final void removeUpdateCountry(@NotNull String country) {
        // Unlike removeCountryCode, a parse exception here is not caught and reaches the caller;
        // nothing is written when the code is absent.
        ArrayList<String> updateCountryStringList =
                GsonUtil.INSTANCE.jsonToArrayList(GcPreferenceStore.INSTANCE.getUpdateCountryList2());
        if (updateCountryStringList.contains(country)) {
            updateCountryStringList.remove(country);
            String json = GsonUtil.INSTANCE.toJson(updateCountryStringList);
            GcPreferenceStore.INSTANCE.setUpdateCountryList(json);
            putGcJointSp("sp_key_gc_sdk_update_country_list", json);
        }
    }

    /**
     * Removes a privacy country from the agreed privacy country list.
     *
     * If the specified country exists in the local preference store's agreed privacy country list,
     * it will be removed, and the updated list will be saved to the local preference store and
     * persisted to the joint service.
     *
     * @param country The country to be removed from the agreed privacy country list.
     */
    public final void removePrivacyCountry(@NotNull String country) {
        // Only the agreed list changes; the stop list is left as it is.
        ArrayList<String> agreePrivacyCountryStringList =
                GsonUtil.INSTANCE.jsonToArrayList(GcPreferenceStore.INSTANCE.getAgreeCountryList2());
        if (agreePrivacyCountryStringList.contains(country)) {
            agreePrivacyCountryStringList.remove(country);
            String json = GsonUtil.INSTANCE.toJson(agreePrivacyCountryStringList);
            GcPreferenceStore.INSTANCE.setAgreeCountryList(json);
            putGcJointSp("sp_key_gc_sdk_privacy_country_list", json);
        }
    }

    /**获取更新状态*/
    public final boolean isUpdated(@NotNull String countryCode) {
        try {
            // Same pattern as isAgreePrivacy for the update list: a remote hit is merged into the
            // local list and returns true.
            if (service != null) {
                String gcUpdateSP = INSTANCE.getGcJointSp("sp_key_gc_sdk_update_country_list");
                GCLog.Companion.d("LGCJointServiceHelper", "gcUpdateSp: " + gcUpdateSP);
                if (INSTANCE.containsCountry(countryCode, gcUpdateSP)) {
                    GcPreferenceStore.INSTANCE.setUpdateCountryList(INSTANCE.addCountryCode(countryCode, GcPreferenceStore.INSTANCE.getUpdateCountryList2()));
                    return true;
                }
            }
        } catch (Exception e) {
            GCLog.Companion.e("LGCJointServiceHelper", "isUpdated: " + e.getMessage());
        }

        GCLog.Companion.d("LGCJointServiceHelper", "isUpdated: " + containsCountry(countryCode, GcPreferenceStore.INSTANCE.getUpdateCountryList2()));
        // Evaluated after any merge above, against the local list only.
        return containsCountry(countryCode, GcPreferenceStore.INSTANCE.getUpdateCountryList2());
    }

    /**
     * When a service exists, the local stop list is replaced wholesale by the remote value. A read
     * that gives nothing (failed, unanswered or unset) keeps the local list; an empty list is "[]".
     */
    public final boolean isStopService(@NotNull String countryCode) {
        try {
            if (service != null) {
                String remoteStopList = INSTANCE.getGcJointSp("sp_key_gc_sdk_stop_country_list");
                if (!TextUtils.isEmpty(remoteStopList)) {
                    GcPreferenceStore.INSTANCE.setStopCountryList(remoteStopList);
                }
            }
        } catch (Exception e) {
            GCLog.Companion.e("LGCJointServiceHelper", "isStopService: " + e.getMessage());
        }

        GCLog.Companion.d("LGCJointServiceHelper",
                "isStopService: " + containsCountry(countryCode, GcPreferenceStore.INSTANCE.getStopCountryList2()));
        // Example: remote '["AA"]' and local '["BB"]' replace the local list with '["AA"]', so
        // "BB" then gives false.
        return containsCountry(countryCode, GcPreferenceStore.INSTANCE.getStopCountryList2());
    }

    private void putGcJointSp(final String key, final String value) {
        try {
            // Parked writes are replayed by syncPendingActions as key/value pairs after the next
            // successful bind.
            if (!ensureConnected()) {
                PageSession pendingAction2 = pendingAction;
                if (pendingAction2 != null) {
                    pendingAction2.setPage(key, value);
                }
                return;
            }
            // Fire-and-forget on an IO thread; a failure there happens after this method returned,
            // so the catch below never sees it.
            ThreadPoolManager.INSTANCE.executeIo(() -> {
                try {
                    IJointService iJointService = service;
                    if (iJointService != null) {
                        iJointService.putValue(publicKey, key, value);
                    }
                } catch (Throwable e) {
                    // Lets a checked throwable escape the Runnable unchanged; what happens to it
                    // then is up to the executor.
                    throw rethrow(e);
                }

            });
        } catch (Exception e) {
            GCLog.Companion.e("LGCJointServiceHelper", "putGcJointSP: " + e.getMessage());
        }
    }

    /**
     * Synchronous binder read on the caller's thread. A missing connection, a null reply or an
     * exception all give an empty string, which callers treat as "no remote value".
     */
    private String getGcJointSp(String key) {
        String value = "";
        try {
            if (!ensureConnected()) {
                return value;
            }
            String value2 = "";
            IJointService iJointService = service;
            if (iJointService != null) {
                value2 = iJointService.getValue(publicKey, key);
            }
            value = value2 == null ? "" : value2;
            GCLog.Companion.i("getGcJointSP value -> " + value);
        } catch (Exception e) {
            GCLog.Companion.e("LGCJointServiceHelper", "getGcJointSP: " + e.getMessage());
        }
        return !TextUtils.isEmpty(value) ? value : "";
    }

    /**
     * Starts a synchronous rebind when disconnected and tells whether the service is usable now.
     */
    private boolean ensureConnected() {
        if (!isConnected) {
            GCLog.Companion.d("LGCJointServiceHelper", "checkConnectionAndReBind is not connect");
            // initBinder sets isConnected synchronously, so the return reflects this attempt; past
            // the retry limit it stays false.
            initBinder();
            return isConnected;
        } else {
            GCLog.Companion.d("LGCJointServiceHelper", "checkConnectionAndReBind has connected");
            return true;
        }
    }

    /**
     * Replays a saved click first, then each saved key/value write in the order saved. Each is
     * cleared after its replay. All run while isConnected is already true.
     */
    private void syncPendingActions() {
        // The click is replayed first; isConnected is already true here, so onClickFloatingWindow
        // takes its connected path.
        if (pendingAction != null && pendingAction.isActivitySet()) {
            PageSession pendingAction2 = pendingAction;
            if (pendingAction2 != null) {
                Activity activity = pendingAction2.getActivity();
                if (activity != null) onClickFloatingWindow(activity);
            }
            PageSession pendingAction3 = pendingAction;
            if (pendingAction3 != null) pendingAction3.clearActivity();
        }
        // Each parked page name is written as the key and its page title as the value; the loop
        // ends only when isPageSet reports false after clearPage.
        while (pendingAction != null && pendingAction.isPageSet()) {
            PageSession pendingAction2 = pendingAction;
            if (pendingAction2 != null) {
                String pageName = pendingAction2.getPageName();
                if (pageName != null)
                    putGcJointSp(pageName, pendingAction == null ? null : pendingAction.getPageTitle());
            }
            PageSession pendingAction3 = pendingAction;
            if (pendingAction3 != null)
                pendingAction3.clearPage();
        }
    }

    // Rethrows the original throwable unchanged from a lambda that cannot declare checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generics are erased, so the cast is unchecked and the original throwable, checked or
        // not, is thrown without wrapping; the declared return type lets callers write throw
        // rethrow(e).
        throw (T) thrown;
    }
}
