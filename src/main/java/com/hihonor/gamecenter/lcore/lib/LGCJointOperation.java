/*
 * Forwards each SDK operation (init, privacy agreement, silent sign-in, update checks, downloads,
 * install callbacks and results, country code, release) to the shared
 * LJointOperationService.INSTANCE, adding Kotlin null checks on the required arguments. One
 * process-wide instance lives in defaultInstance. Companion.get creates it lazily with the shared
 * DEFAULT_BUILDER, and LGCJointOperationBuilder.build creates it with custom settings. Both hold
 * the LGCJointOperation.class lock, so whichever runs first fixes the settings. The builder is
 * read only in init, when it is handed to the service's configure.
 */
package com.hihonor.gamecenter.lcore.lib;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.lib.authorize.AppInfoCallback;
import com.hihonor.gamecenter.lcore.lib.authorize.FailureCallback;
import com.hihonor.gamecenter.lcore.lib.authorize.FinishCallback;
import com.hihonor.gamecenter.lcore.lib.authorize.ProgressListener;
import com.hihonor.gamecenter.lcore.lib.authorize.ReadyCallback;
import com.hihonor.gamecenter.lcore.lib.authorize.StateCallback;
import com.hihonor.gamecenter.lcore.lib.authorize.UpdateCallback;
import com.hihonor.gamecenter.lcore.lib.bean.AppInfoBtoBean;
import com.hihonor.gamecenter.lcore.lib.download.DownloadCallback;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LGCJointOperation {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * Shared by every instance made with the no-arg constructor, so a change made through
     * getBuilder on one of them is seen by all of them.
     */
    private static final LGCJointOperationBuilder DEFAULT_BUILDER = new LGCJointOperationBuilder();
    /**
     * volatile so that a thread reading it outside the lock in get sees a fully constructed
     * instance, which double-checked locking depends on.
     */
    private static volatile LGCJointOperation defaultInstance;
    /**
     * Read only by init, so replacing it through setBuilder reaches the service only if init runs
     * again.
     */
    private LGCJointOperationBuilder builder;
    /**
     * Always the service singleton, so instances differ only in their builder.
     */
    private LJointOperationService mJointService;

    public static final class Companion {
        private Companion() {
        }

        public final LGCJointOperation getDefaultInstance() {
            return LGCJointOperation.defaultInstance;
        }

        public final void setDefaultInstance(LGCJointOperation operation) {
            LGCJointOperation.defaultInstance = operation;
        }

        // Lazily creates the default instance with double-checked locking.
        public final LGCJointOperation get() {
            LGCJointOperation instance;
            LGCJointOperation defaultInstance = getDefaultInstance();
            if (defaultInstance == null) {
                LGCJointOperation defaultInstance2;
                synchronized (LGCJointOperation.class) {
                    // Re-read under the lock, because another thread, or build, may have set the
                    // instance after the unlocked read.
                    defaultInstance2 = LGCJointOperation.Companion.getDefaultInstance();
                    if (defaultInstance2 == null) {
                        LGCJointOperation.Companion.setDefaultInstance(new LGCJointOperation());
                        defaultInstance2 = LGCJointOperation.Companion.getDefaultInstance();
                    }
                    Unit unit = Unit.INSTANCE;
                }
                instance = defaultInstance2;
            } else {
                instance = defaultInstance;
            }
            Intrinsics.checkNotNull(instance);
            return instance;
        }

        /**
         * Returns a fresh builder each call; its build takes effect only if no default instance
         * exists yet.
         */
        public final LGCJointOperationBuilder builder() {
            return new LGCJointOperationBuilder();
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public final LGCJointOperationBuilder getBuilder() {
        return this.builder;
    }

    public final void setBuilder(LGCJointOperationBuilder builder) {
        Intrinsics.checkNotNullParameter(builder, "<set-?>");
        this.builder = builder;
    }

    public LGCJointOperation() {
        // Uses the shared DEFAULT_BUILDER, so its settings are the empty defaults unless that
        // object has been changed.
        this(DEFAULT_BUILDER);
    }

    public LGCJointOperation(LGCJointOperationBuilder builder) {
        Intrinsics.checkNotNullParameter(builder, "builder");
        this.builder = builder;
        this.mJointService = LJointOperationService.INSTANCE;
    }

    public void init(Application application) {
        Intrinsics.checkNotNullParameter(application, "application");
        // configure receives the current builder, and init is then called on whatever configure
        // returns.
        this.mJointService.configure(this.builder).init(application);
    }

    public void checkPrivacyAgreement(Activity activity, FinishCallback listener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.mJointService.requestPrivacyAgreement(activity, listener);
    }

    public void syncAccountInfo(Activity activity, FailureCallback listener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.mJointService.silentSignIn(activity, listener);
    }

    public void updateHonorService(Activity activity, boolean quiet, UpdateCallback updateCallback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // updateCallback has no null check and may be null; quiet is passed to the service
        // unchanged.
        this.mJointService.checkServiceApkWithListener(activity, quiet, updateCallback);
    }

    public void updateHonorService(Activity activity, UpdateCallback updateCallback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // This overload has no quiet flag and goes to a separate service method, checkServiceApk.
        this.mJointService.checkServiceApk(activity, updateCallback);
    }

    public void updateCPSelf(AppInfoCallback onSelfCheckListener) {
        Intrinsics.checkNotNullParameter(onSelfCheckListener, "onSelfCheckListener");
        // Unlike the other update calls, this one takes no activity and passes only the listener.
        this.mJointService.checkSelfUpdate(onSelfCheckListener);
    }

    public void autoUpdateCPSelf(Activity activity, ProgressListener onAutoSelfCheckListener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(onAutoSelfCheckListener, "onAutoSelfCheckListener");
        this.mJointService.autoSelfCheck(activity, onAutoSelfCheckListener);
    }

    public void downloadCPSelf(AppInfoBtoBean appInfoBtoBean, Activity activity, DownloadCallback downloadCallback) {
        Intrinsics.checkNotNullParameter(appInfoBtoBean, "appInfoBtoBean");
        Intrinsics.checkNotNullParameter(activity, "activity");
        // downloadCallback is not null-checked here, unlike the bean and the activity.
        this.mJointService.downloadApp(appInfoBtoBean, activity, downloadCallback);
    }

    public boolean openAppDetail(boolean redirect) {
        // Returns the service's result unchanged.
        return this.mJointService.startGameCenter(redirect);
    }

    public void setCountryCode(String countryCode) {
        Intrinsics.checkNotNullParameter(countryCode, "countryCode");
        this.mJointService.setCountryCode(countryCode);
    }

    public void setApkInstallNotify(StateCallback stateCallback) {
        // stateCallback has no null check; this overload sets only the state callback, while the
        // next one sets a state and a ready callback together.
        this.mJointService.setInstallCallback(stateCallback);
    }

    public void setApkInstallNotify(StateCallback stateCallback, ReadyCallback readyCallback) {
        this.mJointService.setInstallCallbacks(stateCallback, readyCallback);
    }

    public void dealInstallResult(int requestCode, int resultCode, Intent intent) {
        // The three result arguments go to the service's onActivityResult unchanged.
        this.mJointService.onActivityResult(requestCode, resultCode, intent);
    }

    public void downloadByMarket(Activity activity, String pkgName) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(pkgName, "pkgName");
        this.mJointService.openPackageDetail(activity, pkgName);
    }

    public final void onClickFloatingLayer(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Logs with a fixed tag before delegating, so each floating-layer click shows up in the
        // log.
        GCLog.Companion.i("GCJointOperation", "onClickFloatingLayer");
        this.mJointService.checkAndRegisterPrivacy(activity);
    }

    public void release() {
        // The service is a singleton, so releasing it affects every LGCJointOperation instance,
        // not only this one.
        this.mJointService.release();
    }
}
