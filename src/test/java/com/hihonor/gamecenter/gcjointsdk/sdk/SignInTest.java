/*
 * Clears the authorised flag in s_c_620hnr, runs init and records each dialog's class and text;
 * ChangeAccountDialog is answered with cancel, which keeps the account, and every other dialog
 * with the change-account control. It then checks four things: success, LAuthorizeActivity started
 * with SignInActivity right after it, one login request, and some dialog text containing the
 * returned displayName along with ChangeAccountDialog having appeared.
 */
package com.hihonor.gamecenter.gcjointsdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hihonor.cloudservice.s847gmc.s49gmc.SignInActivity;
import com.hihonor.cloudservice.s847gmc.s49gmc.s_c_620hnr;
import com.hihonor.gamecenter.lcore.dialog.dialogs.ChangeAccountDialog;
import com.hihonor.gamecenter.lcore.lib.activity.LAuthorizeActivity;
import com.hihonor.gamecenter.server.GameServiceServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Silent sign-in of an account that has not yet authorised the game fails with 55, the
 * authorise screens run, the server login follows, the welcome banner greets the player, and
 * keeping the account in the change-account dialog lets init end with the user.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private final ActivityStackDriver driver = new ActivityStackDriver();
    private GameServiceServer server;

    @Before
    public void setUp() throws Exception {
        server = driver.startWithServer();
    }

    @After
    public void tearDown() {
        server.close();
        // The flag is set through a static call, so it is restored for later tests in the same
        // JVM.
        s_c_620hnr.setAuthorized(true);
    }

    @Test
    public void notAuthorisedGoesThroughAuthoriseScreensAndWelcome() throws Exception {
        s_c_620hnr.setAuthorized(false);
        List<String> results = HostDriver.init(new AppParams.Builder());
        List<String> shown = new ArrayList<>();
        List<String> dialogs = new ArrayList<>();
        assertTrue(driver.runUntil(() -> !results.isEmpty(), dialog -> {
            dialogs.add(dialog.getClass().getSimpleName());
            // The texts are kept to check the welcome greeting against the returned user
            // afterwards.
            shown.add(ActivityStackDriver.text(dialog));
            if (dialog instanceof ChangeAccountDialog) {
                ActivityStackDriver.press(dialog, R.id.cancel);
            } else {
                ActivityStackDriver.press(dialog, R.id.l_change_account);
            }
        }));
        assertTrue(results.get(0), results.get(0).startsWith("ok "));
        JSONObject user = new JSONObject(results.get(0).substring(3));
        // started holds activity class names in start order, and indexOf gives the first start of
        // each.
        int authorise = driver.started.indexOf(LAuthorizeActivity.class.getName());
        // The authorise >= 0 guard is needed: with LAuthorizeActivity absent, -1 + 1 = 0 would
        // match a SignInActivity at index 0.
        assertTrue(driver.started.toString(), authorise >= 0
                && driver.started.indexOf(SignInActivity.class.getName()) == authorise + 1);
        assertEquals(1, server.requests("/game/union/sdk/v1/user/login").size());
        String name = user.getString("displayName");
        // The name comes from the user JSON after "ok ", so the greeting must show the signed-in
        // user's displayName.
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains(name)));
        assertTrue(dialogs.toString(), dialogs.contains(ChangeAccountDialog.class.getSimpleName()));
    }
}
