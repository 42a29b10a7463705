/*
 * Robolectric tests of JointServiceHelper talking to the service that is reached through its
 * content provider and JointServiceBinder. Each test resumes a game and calls initBinder first.
 * Because the connection settles asynchronously, results are polled with await. The service's
 * stored values are read or written directly through JointServiceBinder.getValue and putValue, and
 * the tests compare them with what GcPreferenceStore keeps locally. The permission test also opens
 * the dialog host and presses a button on the tip.
 */
package com.hihonor.gamecenter.lcore.lib.floatservice;

import static com.hihonor.gamecenter.lcore.lib.dialog.queue.DialogHost.click;
import static com.hihonor.gamecenter.lcore.lib.dialog.queue.DialogHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.hihonor.gamecenter.gcjointsdk.sdk.R;
import com.hihonor.gamecenter.lcore.lib.dialog.queue.DialogHost;
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;
import com.hihonor.gamecenter.service.aidl.JointServiceBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** The Game Center joint service, reached through its content provider. */
@RunWith(RobolectricTestRunner.class)
public class JointServiceTest {
    /**
     * Keys under which the service stores the consent and stop lists as JSON arrays of country
     * codes, such as ["DE"].
     */
    private static final String PRIVACY_LIST = "sp_key_gc_sdk_privacy_country_list";
    private static final String STOP_LIST = "sp_key_gc_sdk_stop_country_list";

    /**
     * Polls the condition up to 50 times, 50 ms apart, about 2.5 s in all. It then checks once
     * more, so a timeout fails as an assertion. It is package-private because
     * JointServiceReconnectTest uses it as well.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 50 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    /**
     * Maps a missing value to an empty string, so that the callers' contains checks need no null
     * handling.
     */
    private static String remote(String name) {
        String value = JointServiceBinder.getInstance().getValue(null, name);
        return value == null ? "" : value;
    }

    @Test
    public void connectsGetsTheUdidAndAFloatingWindowClickShowsThePermissionTip() throws Exception {
        Activity game = DialogHost.resumeGame();
        JointServiceHelper.INSTANCE.initBinder();
        // The hashed UDID counts as arrived when it has 36 characters of lowercase hex and dashes.
        await(() -> GcPreferenceStore.INSTANCE.getHashedGcUdid().matches("[0-9a-f-]{36}"));

        // The tip is offered until the player has answered it once (the store is kept for the process).
        GcPreferenceStore.INSTANCE.setPermissionClickCancel(false);
        JointServiceHelper.INSTANCE.onClickFloatingWindow(game);
        DialogHost.openHost(game);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("To show the Game Center floating window, allow it to display over other apps in settings.",
                text(tip, R.id.tv_message));
        assertEquals("Go to settings", text(tip, R.id.btn_confirm));
        // Cancel is pressed rather than confirm, so no settings screen is opened, and the answer
        // is recorded in the store.
        click(tip, R.id.btn_cancel);
        assertFalse(tip.isShowing());
        assertTrue(GcPreferenceStore.INSTANCE.isPermissionClickCancel2());
    }

    @Test
    public void consentCountriesAreSharedWithGameCenterAndItsListWins() throws Exception {
        DialogHost.resumeGame();
        JointServiceHelper.INSTANCE.initBinder();
        JointServiceHelper.INSTANCE.savePrivacyCountry("DE");
        await(() -> remote(PRIVACY_LIST).contains("\"DE\""));

        // Another game on the device agreed: Game Center's list counts and is copied here.
        GcPreferenceStore.INSTANCE.setAgreeCountryList("[]");
        assertTrue(JointServiceHelper.INSTANCE.isAgreePrivacy("DE"));
        assertTrue(GcPreferenceStore.INSTANCE.getAgreeCountryList2().contains("\"DE\""));

        JointServiceHelper.INSTANCE.removePrivacyCountry("DE");
        // The removal must reach the service before the local check; otherwise the service's list
        // would still make it true.
        await(() -> !remote(PRIVACY_LIST).contains("\"DE\""));
        assertFalse(JointServiceHelper.INSTANCE.isAgreePrivacy("DE"));
    }

    @Test
    public void aStopListThatGameCenterDoesNotAnswerKeepsTheCountryStopped() throws Exception {
        DialogHost.resumeGame();
        JointServiceHelper.INSTANCE.initBinder();
        // Values are written straight to the service to stand for its answers, with no local call
        // in between.
        JointServiceBinder.getInstance().putValue(null, STOP_LIST, "[\"DE\"]");
        assertTrue(JointServiceHelper.INSTANCE.isStopService("DE"));

        // Game Center gives no answer for the list: the country stays stopped.
        JointServiceBinder.getInstance().putValue(null, STOP_LIST, null);
        assertTrue(JointServiceHelper.INSTANCE.isStopService("DE"));
        // An answered empty list lifts the stop.
        JointServiceBinder.getInstance().putValue(null, STOP_LIST, "[]");
        assertFalse(JointServiceHelper.INSTANCE.isStopService("DE"));
    }
}
