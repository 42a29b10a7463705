/*
 * Drives sign-out and account removal under Robolectric and records every ResultListener or
 * APICallback answer as a string in results, so each test compares the exact sequence. signOut
 * sets the init params, calls AccountSession.signOut, checks the intent it starts for
 * LAccountLoginOutActivity and builds that activity from it. Whether logout succeeds depends on
 * whether the shadow package manager resolves the account settings action: registered, the logout
 * screen forwards to it and reports finish when it returns; absent, it reports
 * NotExist_Account_Center. The removal test holds init on its offline network dialog and then
 * broadcasts the account removal.
 */
package com.hihonor.gamecenter.lcore.account.activity;

import static com.hihonor.gamecenter.lcore.lib.dialog.queue.DialogHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.hihonor.cloudservice.s847gmc.s49gmc.s_c_620hnr;
import com.hihonor.gamecenter.gcjointsdk.APICallback;
import com.hihonor.gamecenter.gcjointsdk.cons.ErrorCode;
import com.hihonor.gamecenter.lcore.account.listener.ResultListener;
import com.hihonor.gamecenter.lcore.account.login2.AccountSession;
import com.hihonor.gamecenter.lcore.init.SdkInitializer;
import com.hihonor.gamecenter.lcore.lib.dialog.queue.DialogHost;
import com.hihonor.gamecenter.lcore.lib.receiver.AccountReceiverManager;
import com.hihonor.gamecenter.lcore.sdk.config.InitParams;
import com.hihonor.gamecenter.lcore.sdk.config.InitParamsHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Logout through the account app's settings, and the account removal that cancels init. */
@RunWith(RobolectricTestRunner.class)
public class LogoutAndAccountRemovalTest {
    /**
     * Settings screen the logout screen must resolve; it is registered only in the test that
     * expects settings to open.
     */
    private static final ComponentName ACCOUNT_SETTINGS = new ComponentName("com.hihonor.id", "com.hihonor.id.SettingsActivity");
    private final List<String> results = new ArrayList<>();

    /**
     * Failures are recorded with their return code and a finish as "finish"; each test expects
     * exactly one entry.
     */
    private final ResultListener listener = new ResultListener() {
        @Override
        public void onFailure2(int returnCode, String requestUrl) {
            results.add("failure " + returnCode);
        }

        @Override
        public void onFinish() {
            results.add("finish");
        }
    };

    @After
    public void signedInAgain() {
        // The removal test clears the signed-in flag; this sets it back for whichever test runs
        // next.
        s_c_620hnr.setSignedIn(true);
    }

    /** Signs out as the change-account link does and creates the logout screen it starts. */
    private Activity signOut(Activity game) {
        // The app id given here is what the logout intent must carry as app_id, checked two lines
        // below.
        InitParamsHolder.INSTANCE.setInitParams(new InitParams(true, 0, "100000001", "", false));
        AccountSession.INSTANCE.signOut(game, listener);
        // The shadow records the activity started for result instead of launching it, so its
        // intent and request code can be read.
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(LAccountLoginOutActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("100000001", started.intent.getStringExtra("app_id"));
        assertEquals(1000, started.requestCode);
        // setup() takes the logout screen through create, start and resume, so whatever it does on
        // opening has already happened when this returns.
        return Robolectric.buildActivity(LAccountLoginOutActivity.class, started.intent).setup().get();
    }

    @Test
    public void logoutOpensTheAccountSettingsAndReportsWhenTheyClose() {
        Activity game = DialogHost.resumeGame();
        // Both the activity and its intent filter are needed for the settings action to resolve;
        // without them logout takes the failure path shown in the next test.
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(ACCOUNT_SETTINGS);
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(ACCOUNT_SETTINGS, new IntentFilter("com.hihonor.id.ACTION_MAIN_SETTINGS"));

        Activity logout = signOut(game);
        ShadowActivity.IntentForResult settings = shadowOf(logout).getNextStartedActivityForResult();
        assertEquals(ACCOUNT_SETTINGS, settings.intent.getComponent());
        assertEquals("com.hihonor.id.ACTION_MAIN_SETTINGS", settings.intent.getAction());

        // Delivering RESULT_OK for the settings intent stands for the user coming back from
        // settings; the logout screen then reports finish and closes itself.
        shadowOf(logout).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertEquals(List.of("finish"), results);
        assertTrue(logout.isFinishing());
    }

    @Test
    public void logoutWithoutAnAccountCentreFails() {
        // No settings component is registered here, so logout fails while the screen is being set
        // up and the screen finishes at once.
        Activity logout = signOut(DialogHost.resumeGame());
        assertEquals(List.of("failure " + ErrorCode.NotExist_Account_Center.getCode()), results);
        assertTrue(logout.isFinishing());
    }

    @Test
    public void accountRemovalCancelsTheRunningInitStep() {
        Activity game = DialogHost.resumeGame();
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network is marked disconnected so init's first step shows the network-error dialog
        // and the chain stops there.
        for (NetworkInfo network : cm.getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        // A receiver registered with an earlier test's application would be taken as registered.
        AccountReceiverManager.registrar.setReceiver(null);
        // Both outcomes land in results, so the single expected entry also proves init did not
        // succeed.
        SdkInitializer.instance.init(new InitParams(true, 0, "100000001", "", false), new APICallback() {
            @Override
            public void onSuccess(String s) {
                results.add("success");
            }

            @Override
            public void onFailure(int code, String message) {
                results.add("failure " + code);
            }
        });
        // The chain waits on its first step, the network-error dialog.
        DialogHost.openHost(game);
        // The network-error dialog is the latest one shown and must be up before the removal is
        // sent.
        Dialog networkError = ShadowDialog.getLatestDialog();
        assertTrue(networkError.isShowing());

        // The signed-in flag is cleared before the broadcast goes out; signedInAgain restores it.
        s_c_620hnr.setSignedIn(false);
        app.sendBroadcast(new Intent("com.hihonor.id.ACTION_REMOVE_ACCOUNT"));
        // Lets the broadcast and the chain's cancellation run before checking.
        idle(250);
        // Removal ends init with one REMOVE_ACCOUNT failure and also takes down the dialog the
        // chain was waiting on.
        assertEquals(List.of("failure " + ErrorCode.REMOVE_ACCOUNT.getCode()), results);
        assertFalse(networkError.isShowing());
    }
}
