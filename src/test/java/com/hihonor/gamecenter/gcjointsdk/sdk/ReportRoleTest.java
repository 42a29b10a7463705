/*
 * Calls reportUserGameInfoData with a fixed role before init and expects a GAME_STATE_NOT_LOGIN
 * failure, then runs init and reports the same role again, expecting success. The last request the
 * server received must name the role and its realm. report() builds the role and returns the list
 * its callback fills, so each call has its own result list to wait on.
 */
package com.hihonor.gamecenter.gcjointsdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hihonor.gamecenter.gcjointsdk.APICallback;
import com.hihonor.gamecenter.gcjointsdk.cons.ErrorCode;
import com.hihonor.gamecenter.gcjointsdk.model.UserGameInfoParam;
import com.hihonor.gamecenter.server.GameServiceServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * reportUserGameInfoData posts the role to the game service once init signed in, and fails
 * with GAME_STATE_NOT_LOGIN before.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportRoleTest {
    @Test
    public void reportPostsRoleAfterInitAndFailsBefore() throws Exception {
        // try-with-resources closes the server even when an assertion fails.
        try (GameServiceServer server = HostDriver.startWithServer()) {
            List<String> before = report();
            // Even the failure is awaited, since the callback can arrive after report() returns.
            assertTrue(HostDriver.runUntil(() -> !before.isEmpty(), d -> { }));
            assertEquals("fail " + ErrorCode.GAME_STATE_NOT_LOGIN.getCode(), before.get(0));

            List<String> init = HostDriver.init(new AppParams.Builder());
            assertTrue(HostDriver.runUntil(() -> !init.isEmpty(), d -> { }));
            List<String> after = report();
            assertTrue(HostDriver.runUntil(() -> !after.isEmpty(), d -> { }));
            assertTrue(after.get(0), after.get(0).startsWith("ok"));
            // Without a path, requests() returns everything received; the last entry is taken as
            // the report because it was the last call made.
            List<GameServiceServer.Request> posted = server.requests();
            String body = posted.get(posted.size() - 1).body;
            assertTrue(body, body.contains("Knight") && body.contains("realm-1"));
        }
    }

    private static List<String> report() {
        UserGameInfoParam role = new UserGameInfoParam();
        role.setRoleId("role-1");
        role.setRoleName("Knight");
        role.setRoleLevel(12);
        role.setRealmId("realm-1");
        role.setRealmName("North");
        // The callback appends "ok " plus the result or "fail " plus the code, the same prefixes
        // the assertions on init results test.
        List<String> results = new ArrayList<>();
        GCJointSdk.reportUserGameInfoData(role, new APICallback() {
            @Override
            public void onSuccess(String result) {
                results.add("ok " + result);
            }

            @Override
            public void onFailure(int code, String message) {
                results.add("fail " + code);
            }
        });
        return results;
    }
}
