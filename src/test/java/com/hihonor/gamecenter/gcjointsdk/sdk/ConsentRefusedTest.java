/*
 * Runs init twice to check that refusing an updated agreement blocks sign-in. The first init
 * records dialog class names without pressing anything and expects success with one UnionDialog.
 * After the server publishes new terms, the test waits past the repeat guard and counts logins.
 * The second init presses cancel on every dialog. It expects exactly one failure with
 * PROTOCOL_INIT_FAILED and an unchanged login count.
 */
package com.hihonor.gamecenter.gcjointsdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hihonor.gamecenter.gcjointsdk.cons.ErrorCode;
import com.hihonor.gamecenter.server.GameServiceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Consent rule (China flow): the China privacy step itself shows no dialog; once the agreement
 * has changed since the player signed it, the next init shows the update dialog, and refusing it
 * fails init with PROTOCOL_INIT_FAILED before any sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentRefusedTest {
    /**
     * One driver per test instance keeps its dialog tracking apart from other tests.
     */
    private final ActivityStackDriver driver = new ActivityStackDriver();
    private GameServiceServer server;

    @Before
    public void setUp() throws Exception {
        // Starts the game and the server; tearDown closes the server.
        server = driver.startWithServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void refusingUpdatedAgreementFailsInit() {
        // Taken before the first init, so the later wait can be measured from it.
        long started = System.currentTimeMillis();
        List<String> first = HostDriver.init(new AppParams.Builder());
        List<String> dialogs = new ArrayList<>();
        // Only records dialogs; nothing is pressed during the first init.
        assertTrue(driver.runUntil(() -> !first.isEmpty(), dialog -> dialogs.add(dialog.getClass().getSimpleName())));
        assertTrue(first.get(0), first.get(0).startsWith("ok "));
        assertEquals(List.of("UnionDialog"), dialogs);

        server.publishAgreementUpdate("new terms", "new privacy statement");
        // Waits until 2.5 s after the first init, past the 2 s guard that refuses a repeated init
        // as GAME_STATE_CALL_REPEAT.
        driver.runUntil(() -> System.currentTimeMillis() - started > 2500, d -> { });
        // The login count before the second init is the baseline that proves no new sign-in
        // happened.
        int logins = server.requests("/game/union/sdk/v1/user/login").size();
        List<String> second = HostDriver.init(new AppParams.Builder());
        assertTrue(driver.runUntil(() -> !second.isEmpty(), dialog -> {
            dialogs.add(dialog.getClass().getSimpleName());
            // Cancel refuses each dialog shown, including the update dialog.
            ActivityStackDriver.press(dialog, R.id.btn_cancel);
        }));
        // The whole list is compared, so init must answer once and only with this failure.
        assertEquals(List.of("fail " + ErrorCode.PROTOCOL_INIT_FAILED.getCode()), second);
        assertEquals(logins, server.requests("/game/union/sdk/v1/user/login").size());
    }
}
