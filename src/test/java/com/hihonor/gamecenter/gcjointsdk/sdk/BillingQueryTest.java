/*
 * Checks that billing calls change route once init has finished. Before init, consumeProduct fails
 * at once with CLIENT_NOT_READY, and the message names the call. After init, obtainOwnedPurchases
 * succeeds with an empty list and consumeProduct fails with PRODUCT_NOT_OWNED. The listeners fire
 * before the next line reads the lists, with no runUntil in between.
 */
package com.hihonor.gamecenter.gcjointsdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hihonor.gamecenter.server.GameServiceServer;
import com.hihonor.iap.framework.data.ApiException;
import com.hihonor.iap.sdk.IapClient;
import com.hihonor.iap.sdk.bean.ConsumeReq;
import com.hihonor.iap.sdk.bean.OwnedPurchasesReq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Billing queries go to the billing task runner, naming the call, until init has made the
 * billing client; after that they reach the client (which answers unpaid).
 */
@RunWith(RobolectricTestRunner.class)
public class BillingQueryTest {
    @Test
    public void queriesUseTaskRunnerBeforeInitAndClientAfter() throws Exception {
        // try-with-resources closes the server even when an assert fails.
        try (GameServiceServer server = HostDriver.startWithServer()) {
            List<Exception> failures = new ArrayList<>();
            GCJointSdk.consumeProduct(new ConsumeReq()).addOnFailureListener(failures::add);
            // Index 0 is read right after the call, so the failure must already have been
            // delivered.
            assertEquals(IapClient.CLIENT_NOT_READY, ((ApiException) failures.get(0)).getErrorCode());
            assertTrue(failures.get(0).getMessage().contains("msg_consume_product"));

            List<String> init = HostDriver.init(new AppParams.Builder());
            // Billing calls below rely on init having finished.
            assertTrue(HostDriver.runUntil(() -> !init.isEmpty(), d -> { }));
            List<Integer> owned = new ArrayList<>();
            GCJointSdk.obtainOwnedPurchases(new OwnedPurchasesReq())
                    .addOnSuccessListener(result -> owned.add(result.getPurchaseList().size()));
            assertEquals(List.of(0), owned);
            // Cleared so that index 0 holds the failure from the second call.
            failures.clear();
            GCJointSdk.consumeProduct(new ConsumeReq()).addOnFailureListener(failures::add);
            assertEquals(IapClient.PRODUCT_NOT_OWNED, ((ApiException) failures.get(0)).getErrorCode());
        }
    }
}
