/*
 * Runs one scripted session against the SDK and prints every result. Each step starts from the
 * previous step's callback: init, then the role report, then the owned-purchases query and the pay
 * flow together. A failed init ends the chain, but the role report's outcome does not. played is
 * the only state that others read, and either pay outcome sets it. Back hands the choice to the
 * SDK's exit call, which finishes the activity only when it returns a nonzero code.
 */
package com.example.game;

import android.app.Activity;
import android.os.Bundle;

import com.hihonor.gamecenter.gcjointsdk.APICallback;
import com.hihonor.gamecenter.gcjointsdk.model.UserGameInfoParam;
import com.hihonor.gamecenter.gcjointsdk.sdk.AppParams;
import com.hihonor.gamecenter.gcjointsdk.sdk.GCJointSdk;
import com.hihonor.iap.framework.data.ApiException;
import com.hihonor.iap.sdk.IapClient;
import com.hihonor.iap.sdk.bean.OwnedPurchasesReq;
import com.hihonor.iap.sdk.bean.ProductOrderIntentReq;
import com.hihonor.iap.sdk.bean.PurchaseProductInfo;
import com.hihonor.iap.sdk.bean.PurchaseResultInfo;

/**
 * The example host game's activity: init, then the role report, a billing query and a pay flow, each
 * result printed; back asks the SDK to exit.
 */
public class ExampleGameActivity extends Activity {
    /**
     * Passed to AppParams at init exactly as written; nothing else in this class reads it.
     */
    static final String APP_ID = "100000001";
    /** Set once the pay flow has answered: the session has been played through. */
    volatile boolean played;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logging is on, and the anti-addiction callback only prints, so an enforced exit shows in
        // the output without closing the activity.
        AppParams params = new AppParams.Builder().setAppId(APP_ID).setEnableLog(true)
                .setAntiAddictionCallback(() -> print("anti-addiction: exit")).build();
        // Init answers asynchronously, and no other SDK call is made until onSuccess, so every
        // later step depends on a successful init.
        GCJointSdk.init(params, new APICallback() {
            @Override
            public void onSuccess(String user) {
                print("init onSuccess " + user);
                reportRole();
            }

            @Override
            public void onFailure(int code, String message) {
                // There is no retry here, so after a failed init played stays false and anything
                // waiting on it waits until it gives up.
                print("init onFailure " + code + " " + message);
            }
        });
    }

    private void reportRole() {
        UserGameInfoParam role = new UserGameInfoParam();
        role.setRoleId("role-1");
        role.setRoleName("Knight");
        role.setRoleLevel(12);
        role.setRealmId("realm-1");
        role.setRealmName("North");
        // The report is asynchronous too, and both of its outcomes continue into billing, so a
        // rejected report does not end the session.
        GCJointSdk.reportUserGameInfoData(role, new APICallback() {
            @Override
            public void onSuccess(String result) {
                print("report onSuccess " + result);
                billing();
            }

            @Override
            public void onFailure(int code, String message) {
                print("report onFailure " + code + " " + message);
                billing();
            }
        });
    }

    private void billing() {
        // The query and the pay flow start back to back without waiting on each other, so their
        // printed lines can arrive in either order; only the pay flow sets played.
        GCJointSdk.obtainOwnedPurchases(new OwnedPurchasesReq())
                .addOnSuccessListener(result -> print("owned purchases " + result.getPurchaseList().size()))
                .addOnFailureListener(e -> print("owned purchases failed " + e.getMessage()));
        // This activity is passed as the host of the pay UI, and the request is sent exactly as
        // newly constructed.
        GCJointSdk.launchPayFlow(this, new ProductOrderIntentReq(), new IapClient.QuickPayCallback() {
            @Override
            public void onSuccess(PurchaseResultInfo purchaseResultInfo, PurchaseProductInfo productInfo) {
                print("pay onSuccess");
                // played is set on both pay outcomes, so it marks that the pay flow answered, not
                // that the payment went through.
                played = true;
            }

            @Override
            public void onFail(ApiException exception) {
                print("pay onFail " + exception.getErrorCode() + " " + exception.getMessage());
                played = true;
            }
        });
    }

    /** The player leaves the game with back: the SDK's quit-game dialog decides. */
    @Override
    public void onBackPressed() {
        GCJointSdk.exit(this, code -> {
            print("exit code " + code);
            // A code of 0 leaves the game running; any other code finishes the activity.
            if (code != 0) {
                finish();
            }
        });
    }

    /**
     * Every result line goes out with the same prefix so it can be picked out of mixed console
     * output; RunExample prints the dialogs it answers through here too.
     */
    static void print(String line) {
        System.out.println("[example] " + line);
    }
}
