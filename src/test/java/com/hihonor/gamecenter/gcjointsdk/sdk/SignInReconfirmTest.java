/*
 * Sets s_c_620hnr to not signed in, has the driver back out of SignInActivity, then runs init with
 * the reconfirm dialog enabled, pressing continue login on every dialog. It checks that init
 * succeeds, that the first dialog was LoginConfirmDialog, that SignInActivity started twice, and
 * that exactly one login request was sent.
 */
package com.hihonor.gamecenter.gcjointsdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hihonor.cloudservice.s847gmc.s49gmc.SignInActivity;
import com.hihonor.cloudservice.s847gmc.s49gmc.s_c_620hnr;
import com.hihonor.gamecenter.lcore.dialog.dialogs.LoginConfirmDialog;
import com.hihonor.gamecenter.server.GameServiceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Sign-in rule: with showReconfirmLoginDialog, leaving the sign-in screen shows the login-confirm
 * dialog instead of failing; "continue login" opens the sign-in screen again and init ends with
 * the user.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInReconfirmTest {
    private final ActivityStackDriver driver = new ActivityStackDriver();
    private GameServiceServer server;

    @Before
    public void setUp() throws Exception {
        server = driver.startWithServer();
    }

    @After
    public void tearDown() {
        server.close();
        // The signed-in flag is set through a static call, so it is restored here for tests that
        // run later in the same JVM.
        s_c_620hnr.setSignedIn(true);
    }

    @Test
    public void continueLoginAfterLeavingSignsIn() {
        s_c_620hnr.setSignedIn(false);
        driver.backOutOf(SignInActivity.class);
        List<String> results = HostDriver.init(new AppParams.Builder().setShowReconfirmLoginDialog(true));
        List<String> dialogs = new ArrayList<>();
        assertTrue(driver.runUntil(() -> !results.isEmpty(), dialog -> {
            dialogs.add(dialog.getClass().getSimpleName());
            // Every dialog gets the same button; only LoginConfirmDialog is asserted below.
            ActivityStackDriver.press(dialog, R.id.btn_continue_login);
        }));
        assertTrue(results.toString(), results.get(0).startsWith("ok "));
        assertEquals(LoginConfirmDialog.class.getSimpleName(), dialogs.get(0));
        // Two starts: the one that was left, and the one that continue login opened.
        assertEquals(2, driver.started.stream().filter(SignInActivity.class.getName()::equals).count());
        // Only one login request reaches the server, since leaving the first screen sends none.
        assertEquals(1, server.requests("/game/union/sdk/v1/user/login").size());
    }
}
