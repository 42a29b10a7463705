package com.hihonor.gamecenter.gcjointsdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hihonor.gamecenter.gcjointsdk.cons.ErrorCode;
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
 * Init runs the chain in order against the game service and hands the signed-in user to the
 * game; a second init within 2 s is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class InitTest {
    private GameServiceServer server;

    @Before
    public void setUp() throws Exception {
        server = HostDriver.startWithServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void initSignsInAndReturnsUser() throws Exception {
        List<String> results = HostDriver.init(new AppParams.Builder());
        List<String> repeated = HostDriver.init(new AppParams.Builder());
        assertTrue(HostDriver.runUntil(() -> !results.isEmpty() && !repeated.isEmpty(), d -> { }));
        assertEquals(List.of("fail " + ErrorCode.GAME_STATE_CALL_REPEAT.getCode()), repeated);
        assertTrue(results.get(0), results.get(0).startsWith("ok "));
        JSONObject user = new JSONObject(results.get(0).substring(3));
        assertTrue(server.requests("/game/union/sdk/v1/user/login").get(0).response.contains(user.getString("token")));
        assertFalse(user.getString("openid").isEmpty());
        // The chain's order: sys config, the device's agreement, the game update check, the
        // plugin config, then sign-in and the account's agreement.
        List<String> paths = new ArrayList<>();
        for (GameServiceServer.Request request : server.requests()) {
            paths.add(request.path);
        }
        assertTrue(paths.toString(), paths.indexOf("/game/union/ams/v1/tourist/check") < paths.indexOf("/game/union/app/v1/check/update"));
        assertTrue(paths.toString(), paths.indexOf("/game/union/app/v1/check/update") < paths.indexOf("/game/union/sdk/v1/user/login"));
        assertTrue(paths.toString(), paths.indexOf("/game/union/sdk/v1/user/login") < paths.indexOf("/game/union/ams/v1/user/check"));
    }
}
