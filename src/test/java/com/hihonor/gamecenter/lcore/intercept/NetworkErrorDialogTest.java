/*
 * Puts the device offline, runs a NetworkInterceptor whose callback and next step both append to
 * chain, and opens the dialog host so the network-error dialog appears. showOffline checks the
 * dialog's texts and returns it; each test then presses one button and checks what chain holds.
 * Settings opens the system settings and lets the chain go on, while Cancel ends init with
 * NO_NETWORK_FAILED.
 */
package com.hihonor.gamecenter.lcore.intercept;

import static com.hihonor.gamecenter.lcore.lib.dialog.queue.DialogHost.click;
import static com.hihonor.gamecenter.lcore.lib.dialog.queue.DialogHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.hihonor.gamecenter.gcjointsdk.APICallback;
import com.hihonor.gamecenter.gcjointsdk.cons.ErrorCode;
import com.hihonor.gamecenter.gcjointsdk.sdk.R;
import com.hihonor.gamecenter.lcore.lib.dialog.queue.DialogHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** With no network the init chain's first step shows the network-error dialog. */
@RunWith(RobolectricTestRunner.class)
public class NetworkErrorDialogTest {
    /**
     * Holds, in order, the callback answers and the run of the next step, so a test can tell
     * whether the interceptor failed or handed control on.
     */
    private final List<String> chain = new ArrayList<>();
    /**
     * Set by showOffline; the Settings test reads the activity it started from here.
     */
    private Activity game;

    private Dialog showOffline() throws Exception {
        game = DialogHost.resumeGame();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network is marked disconnected so the interceptor finds no connection.
        for (NetworkInfo network : cm.getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        new NetworkInterceptor(new APICallback() {
            @Override
            public void onSuccess(String s) {
                chain.add("success");
            }

            @Override
            public void onFailure(int code, String message) {
                chain.add("failure " + code);
            }
        }).proceed(() -> chain.add("next step"));
        // The dialog exists only once the host activity opens, so it is read after this.
        DialogHost.openHost(game);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("The network is unavailable. Check your connection and try again.", text(dialog, R.id.tv_message));
        assertEquals("Settings", text(dialog, R.id.btn_confirm));
        assertEquals("Cancel", text(dialog, R.id.btn_cancel));
        return dialog;
    }

    @Test
    public void settingsButtonOpensTheSystemSettingsAndTheChainGoesOn() throws Exception {
        Dialog dialog = showOffline();
        click(dialog, R.id.btn_confirm);
        Intent settings = shadowOf(game).getNextStartedActivity();
        // Settings starts the system settings screen and runs the next step without calling the
        // callback.
        assertEquals("android.settings.SETTINGS", settings.getAction());
        assertFalse(dialog.isShowing());
        assertEquals(List.of("next step"), chain);
    }

    @Test
    public void cancelEndsInitWithNoNetwork() throws Exception {
        Dialog dialog = showOffline();
        click(dialog, R.id.btn_cancel);
        assertFalse(dialog.isShowing());
        // Cancel reports the failure and the next step never runs.
        assertEquals(List.of("failure " + ErrorCode.NO_NETWORK_FAILED.getCode()), chain);
    }
}
