/*
 * Checks the pay flow before and after sign-in. Before init, launchPayFlow only shows the
 * not-logged-in toast and never calls the callback. After init, the first call fails with
 * ORDER_NOT_PAID. Once a paid purchase is set on IapClient, the price overload succeeds with
 * order-7. Both results are delivered before the next line runs. Last, the test reads recorded
 * analytics events with one event id and checks that each result was reported as error code and
 * order id.
 */
package com.hihonor.gamecenter.gcjointsdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.hihonor.gamecenter.server.GameServiceServer;
import com.hihonor.hianalytics.process.HiAnalyticsInstance;
import com.hihonor.iap.framework.data.ApiException;
import com.hihonor.iap.sdk.IapClient;
import com.hihonor.iap.sdk.bean.ProductOrderIntentReq;
import com.hihonor.iap.sdk.bean.ProductOrderIntentWithPriceReq;
import com.hihonor.iap.sdk.bean.PurchaseProductInfo;
import com.hihonor.iap.sdk.bean.PurchaseResultInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay flow is closed to a player who is not logged in (a toast, no callback); once logged
 * in, both overloads reach billing and each result is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class PayFlowTest {
    @Test
    public void payFlowNeedsLoginThenReportsResults() throws Exception {
        // try-with-resources closes the server whether or not an assert fails.
        try (GameServiceServer server = HostDriver.startWithServer()) {
            Activity game = HostDriver.startGame();
            List<String> results = new ArrayList<>();
            // Each result becomes one string, so the list shows the order of the calls and their
            // outcomes.
            IapClient.QuickPayCallback callback = new IapClient.QuickPayCallback() {
                @Override
                public void onSuccess(PurchaseResultInfo purchaseResultInfo, PurchaseProductInfo productInfo) {
                    results.add("paid " + productInfo.getOrderId());
                }

                @Override
                public void onFail(ApiException exception) {
                    results.add("fail " + exception.getErrorCode());
                }
            };
            GCJointSdk.launchPayFlow(game, new ProductOrderIntentReq(), callback);
            // The return value is ignored; the toast's text is checked on the next line.
            HostDriver.runUntil(() -> ShadowToast.getLatestToast() != null, d -> { });
            assertEquals(game.getString(R.string.gcjoint_sdk_not_login_pay), ShadowToast.getTextOfLatestToast());
            assertTrue(results.isEmpty());

            List<String> init = HostDriver.init(new AppParams.Builder());
            assertTrue(HostDriver.runUntil(() -> !init.isEmpty(), d -> { }));
            // No paid purchase is set yet, so this call gets ORDER_NOT_PAID.
            GCJointSdk.launchPayFlow(game, new ProductOrderIntentReq(), callback);
            // Must come before the next call, which should then succeed with order id "order-7".
            IapClient.setPaidPurchase(new PurchaseResultInfo(), new PurchaseProductInfo("order-7", "6.00", "6.00", 1L, false));
            GCJointSdk.launchPayFlow(game, new ProductOrderIntentWithPriceReq(), callback);
            // Asserted with no runUntil, so both callbacks ran inside their launchPayFlow calls.
            assertEquals(List.of("fail " + IapClient.ORDER_NOT_PAID, "paid order-7"), results);
            List<String> reported = new ArrayList<>();
            // Keeps only events with this id and formats each as "error_code/pay_order_id".
            for (HiAnalyticsInstance.Event event : HiAnalyticsInstance.getRecordedEvents()) {
                if ("8812002435".equals(event.eventId)) {
                    reported.add(event.values.get("error_code") + "/" + event.values.get("pay_order_id"));
                }
            }
            // The failure is reported with an empty order id and the success with code 0 and
            // "order-7"; a missing value would read "null" here, not empty.
            assertEquals(List.of(IapClient.ORDER_NOT_PAID + "/", "0/order-7"), reported);
        }
    }
}
