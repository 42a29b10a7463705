/*
 * Static entry point for games. Each method passes its arguments straight to the single
 * GCJointSdkManager instance and returns whatever that returns, so this class holds no state.
 * Application setup, init, user data reporting and exit report back through callbacks. The
 * purchase calls return Task objects from the IAP library, which the caller listens on.
 */
package com.hihonor.gamecenter.gcjointsdk.sdk;

import android.app.Activity;
import android.app.Application;

import com.hihonor.gamecenter.gcjointsdk.APICallback;
import com.hihonor.gamecenter.gcjointsdk.sdk.callback.ExitCallback;
import com.hihonor.gamecenter.gcjointsdk.model.UserGameInfoParam;
import com.hihonor.iap.sdk.IapClient;
import com.hihonor.iap.sdk.bean.CancelSubscriptionResultReq;
import com.hihonor.iap.sdk.bean.ConsumeReq;
import com.hihonor.iap.sdk.bean.ConsumeResult;
import com.hihonor.iap.sdk.bean.IsEnvReadyResult;
import com.hihonor.iap.sdk.bean.OwnedPurchasesReq;
import com.hihonor.iap.sdk.bean.OwnedPurchasesResult;
import com.hihonor.iap.sdk.bean.ProductInfoReq;
import com.hihonor.iap.sdk.bean.ProductInfoResult;
import com.hihonor.iap.sdk.bean.ProductOrderIntentReq;
import com.hihonor.iap.sdk.bean.ProductOrderIntentWithPriceReq;
import com.hihonor.iap.sdk.tasks.Task;

public class GCJointSdk {
    public static void setApplication(Application application) {
        GCJointSdkManager.INSTANCE.setApplication(application);
    }

    public static void init(AppParams appParams, APICallback callback) {
        GCJointSdkManager.INSTANCE.initSdk(appParams, callback);
    }

    public static void reportUserGameInfoData(UserGameInfoParam userGameInfoParam, APICallback callback) {
        GCJointSdkManager.INSTANCE.reportUserGameInfo(userGameInfoParam, callback);
    }

    /**
     * Kept for older callers; it runs the same manager exit path as exit below.
     */
    @Deprecated
    public static void onExit(Activity activity, ExitCallback exitCallback) {
        GCJointSdkManager.INSTANCE.exit(activity, exitCallback);
    }

    public static void exit(Activity activity, ExitCallback exitCallback) {
        GCJointSdkManager.INSTANCE.exit(activity, exitCallback);
    }

    public static Task<ConsumeResult> consumeProduct(ConsumeReq consumeReq) {
        return GCJointSdkManager.INSTANCE.consumeProduct(consumeReq);
    }

    /**
     * obtainOwnedPurchases maps to getOwnedPurchases, and obtainOwnedPurchaseRecord below maps to
     * getOwnedPurchaseRecord. Both take the same request type, so only the method name picks which
     * manager query runs.
     */
    public static Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq ownedPurchasesReq) {
        return GCJointSdkManager.INSTANCE.getOwnedPurchases(ownedPurchasesReq);
    }

    public static Task<OwnedPurchasesResult> obtainOwnedPurchaseRecord(OwnedPurchasesReq ownedPurchasesReq) {
        return GCJointSdkManager.INSTANCE.getOwnedPurchaseRecord(ownedPurchasesReq);
    }

    public static Task<ProductInfoResult> getProductInfo(ProductInfoReq productInfoReq) {
        return GCJointSdkManager.INSTANCE.getProductInfo(productInfoReq);
    }

    /**
     * Deprecated, but still forwarded unchanged to the manager's environment check.
     */
    @Deprecated
    public static Task<IsEnvReadyResult> checkEnvReady() {
        return GCJointSdkManager.INSTANCE.checkEnvReady();
    }

    public static Task<Object> cancelSubscriptionProduct(CancelSubscriptionResultReq cancelSubscriptionResultReq) {
        return GCJointSdkManager.INSTANCE.cancelSubscription(cancelSubscriptionResultReq);
    }

    /**
     * Overload resolution picks the manager path: a ProductOrderIntentReq goes to launchPayFlow,
     * while the ProductOrderIntentWithPriceReq overload below goes to launchPayFlowWithPrice. A
     * bare null request would be ambiguous between the two and needs a cast.
     */
    public static void launchPayFlow(Activity activity, ProductOrderIntentReq productOrderIntentReq, IapClient.QuickPayCallback quickPayCallback) {
        GCJointSdkManager.INSTANCE.launchPayFlow(activity, productOrderIntentReq, quickPayCallback);
    }

    public static void launchPayFlow(Activity activity, ProductOrderIntentWithPriceReq productOrderIntentWithPriceReq, IapClient.QuickPayCallback quickPayCallback) {
        GCJointSdkManager.INSTANCE.launchPayFlowWithPrice(activity, productOrderIntentWithPriceReq, quickPayCallback);
    }
}
