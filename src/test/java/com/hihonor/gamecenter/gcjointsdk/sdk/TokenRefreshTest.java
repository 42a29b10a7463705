/*
 * Checks that a request rejected for an expired union token is retried without the game noticing.
 * The test signs in through HostDriver, tells the GameServiceServer to expire the token it handed
 * out, then reports a role through GCJointSdk. The server's recorded requests show one token
 * refresh and two role updates, the first carrying the old token and the retry not. A second
 * report then shows that the new token was kept, since it reaches the server once with no further
 * refresh.
 */
package com.hihonor.gamecenter.gcjointsdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hihonor.gamecenter.gcjointsdk.APICallback;
import com.hihonor.gamecenter.gcjointsdk.model.UserGameInfoParam;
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
 * When the union token has expired, the server answers 2000; the SDK refreshes the token and
 * sends the same request again with the new one, and the game hears only the success.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenRefreshTest {
    /**
     * The driver owns the activity stack and runs pending work; it starts the server in setUp, and
     * the server is closed after each test so its recorded requests do not carry over.
     */
    private final ActivityStackDriver driver = new ActivityStackDriver();
    private GameServiceServer server;

    @Before
    public void setUp() throws Exception {
        server = driver.startWithServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void expiredTokenIsRefreshedAndRequestRetried() throws Exception {
        List<String> results = HostDriver.init(new AppParams.Builder());
        assertTrue(driver.runUntil(() -> !results.isEmpty(), d -> { }));
        // The first init result carries JSON after its first three characters; the signed-in token
        // is read from that JSON.
        String token = new JSONObject(results.get(0).substring(3)).getString("token");
        // From here on the server rejects requests carrying this token, which is what makes the
        // SDK refresh it.
        server.expireToken(token);

        UserGameInfoParam role = new UserGameInfoParam();
        role.setRoleId("role-1");
        role.setRoleName("Hero");
        role.setRoleLevel(3);
        List<String> reported = new ArrayList<>();
        GCJointSdk.reportUserGameInfoData(role, new APICallback() {
            @Override
            public void onSuccess(String result) {
                reported.add("ok");
            }

            @Override
            public void onFailure(int code, String message) {
                reported.add("fail " + code);
            }
        });
        // runUntil keeps running the driver until a callback has arrived and returns false if none
        // does, so a callback that never comes fails the test here.
        assertTrue(driver.runUntil(() -> !reported.isEmpty(), d -> { }));
        assertEquals(List.of("ok"), reported);
        // Exactly one refresh, between the rejected update and its retry.
        assertEquals(1, server.requests("/game/userapi/v1/token/refresh").size());
        List<GameServiceServer.Request> updates = server.requests("/game/union/sdk/v1/gamerole/update");
        // Two updates: the rejected one signed with the old token, then the retry with the new
        // token and the same role.
        assertEquals(2, updates.size());
        assertTrue(updates.get(0).body.contains(token));
        assertFalse(updates.get(1).body.contains(token));
        assertTrue(updates.get(1).body.contains("role-1"));

        // the refreshed token is kept: the next report goes out once, with no second refresh
        reported.clear();
        GCJointSdk.reportUserGameInfoData(role, new APICallback() {
            @Override
            public void onSuccess(String result) {
                reported.add("ok");
            }

            @Override
            public void onFailure(int code, String message) {
                reported.add("fail " + code);
            }
        });
        assertTrue(driver.runUntil(() -> !reported.isEmpty(), d -> { }));
        assertEquals(List.of("ok"), reported);
        // The server's counts are cumulative over the test: the refresh count stays at 1 while the
        // updates go from 2 to 3.
        assertEquals(1, server.requests("/game/userapi/v1/token/refresh").size());
        assertEquals(3, server.requests("/game/union/sdk/v1/gamerole/update").size());
    }
}
