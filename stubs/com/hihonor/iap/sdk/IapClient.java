// Stand-in for the billing SDK's client (outside code, not served by any registry). It answers
// as for a player who has paid for nothing: nothing owned, nothing to consume, the billing
// environment not ready, and every pay flow failing as unpaid. Only a test's own call to
// setPaidPurchase makes the pay flow succeed.
package com.hihonor.iap.sdk;

import android.app.Activity;

import com.hihonor.iap.framework.data.ApiException;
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
import com.hihonor.iap.sdk.bean.PurchaseProductInfo;
import com.hihonor.iap.sdk.bean.PurchaseResultInfo;
import com.hihonor.iap.sdk.tasks.Task;

public class IapClient {
    public static final int ENV_NOT_READY = 60050;
    public static final int PRODUCT_NOT_OWNED = 60051;
    public static final int ORDER_NOT_PAID = 60052;
    public static final int CLIENT_NOT_READY = 60053;

    private static PurchaseResultInfo paidResult;
    private static PurchaseProductInfo paidProduct;

    /**
     * For tests only: the next pay flows succeed with this purchase (null restores unpaid).
     */
    public static void setPaidPurchase(PurchaseResultInfo result, PurchaseProductInfo product) {
        paidResult = result;
        paidProduct = product;
    }

    public Task<ConsumeResult> consumeProduct(ConsumeReq req) {
        return Task.failure(new ApiException(PRODUCT_NOT_OWNED, "nothing owned to consume"));
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        return Task.success(new OwnedPurchasesResult());
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchaseRecord(OwnedPurchasesReq req) {
        return Task.success(new OwnedPurchasesResult());
    }

    public Task<ProductInfoResult> getProductInfo(ProductInfoReq req) {
        return Task.success(new ProductInfoResult());
    }

    public Task<IsEnvReadyResult> checkEnvReady() {
        return Task.failure(new ApiException(ENV_NOT_READY, "billing environment not ready"));
    }

    public Task<Object> cancelSubscriptionProduct(CancelSubscriptionResultReq req) {
        return Task.failure(new ApiException(PRODUCT_NOT_OWNED, "no subscription owned"));
    }

    public void launchPayFlow(Activity activity, ProductOrderIntentReq req, QuickPayCallback callback) {
        answerPayFlow(callback);
    }

    public void launchPayFlow(Activity activity, ProductOrderIntentWithPriceReq req, QuickPayCallback callback) {
        answerPayFlow(callback);
    }

    private static void answerPayFlow(QuickPayCallback callback) {
        if (paidResult != null && paidProduct != null) {
            callback.onSuccess(paidResult, paidProduct);
        } else {
            callback.onFail(new ApiException(ORDER_NOT_PAID, "order not paid"));
        }
    }

    public interface QuickPayCallback {
        void onSuccess(PurchaseResultInfo purchaseResultInfo, PurchaseProductInfo productInfo);

        void onFail(ApiException exception);
    }
}
