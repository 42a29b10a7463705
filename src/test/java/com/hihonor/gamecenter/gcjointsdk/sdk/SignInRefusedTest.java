package com.hihonor.gamecenter.gcjointsdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hihonor.cloudservice.s847gmc.s49gmc.SignInActivity;
import com.hihonor.cloudservice.s847gmc.s49gmc.s_c_620hnr;
import com.hihonor.gamecenter.gcjointsdk.cons.ErrorCode;
import com.hihonor.gamecenter.server.GameServiceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Sign-in rule: with no account signed in, leaving the account's sign-in screen without signing in
 * fails init with "not logged in" (codes from 200000 up pass LoginInterceptor's +200000 shift
 * unchanged), and the server never sees a login.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInRefusedTest {
    private final ActivityStackDriver driver = new ActivityStackDriver();
    private GameServiceServer server;

    @Before
    public void setUp() throws Exception {
        server = driver.startWithServer();
    }

    @After
    public void tearDown() {
        server.close();
        s_c_620hnr.setSignedIn(true);
    }

    @Test
    public void leavingSignInFailsNotLoggedIn() {
        s_c_620hnr.setSignedIn(false);
        driver.backOutOf(SignInActivity.class);
        List<String> results = HostDriver.init(new AppParams.Builder());
        assertTrue(driver.runUntil(() -> !results.isEmpty(), d -> { }));
        assertEquals(List.of("fail " + ErrorCode.GAME_STATE_NOT_LOGIN.getCode()), results);
        assertTrue(server.requests("/game/union/sdk/v1/user/login").isEmpty());
    }
}
