/*
 * Drives a minor with three seconds of play time from sign-in to a forced exit. The first runUntil
 * waits only for init's answer and expects success with isAdult false and no exit yet. The second
 * confirms every dialog until the AntiAddictionCallback fires. The test then checks the time-over
 * text, init's last answer, the remaining-seconds and heartbeat requests, and that the game is
 * finishing.
 */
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
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A minor with play time left signs in and plays: the remaining seconds are asked for, the
 * heartbeat runs, and when the countdown ends the time-over dialog's quit button ends the game
 * through the host's AntiAddictionCallback.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTest {
    /**
     * One driver per test instance, so tracked activities and dialogs do not carry over between
     * tests.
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
    public void timeRunningOutEndsGameThroughHost() throws Exception {
        // Three seconds is short enough for the countdown to run out within one runUntil.
        server.setMinor(GameServiceServer.ANY_ACCOUNT, 3);
        AtomicInteger exits = new AtomicInteger();
        List<String> results = HostDriver.init(new AppParams.Builder().setAntiAddictionCallback(exits::incrementAndGet));
        // The handler ignores dialogs, since none is expected before init answers.
        assertTrue(driver.runUntil(() -> !results.isEmpty(), d -> { }));
        assertTrue(results.get(0), results.get(0).startsWith("ok "));
        // substring(3) drops the "ok " prefix, leaving the user JSON.
        assertFalse(new JSONObject(results.get(0).substring(3)).getBoolean("isAdult"));
        assertEquals(0, exits.get());

        List<String> shown = new ArrayList<>();
        // Confirms each dialog until the host's callback has run at least once.
        assertTrue(driver.runUntil(() -> exits.get() > 0, dialog -> {
            shown.add(ActivityStackDriver.text(dialog));
            ActivityStackDriver.press(dialog, R.id.btn_single_confirm);
        }));
        String timeOver = driver.game().getString(R.string.time_has_expired);
        assertTrue(shown.toString(), shown.get(shown.size() - 1).contains(timeOver));
        // After the earlier success, the same init callback is expected to get this failure as its
        // last entry.
        assertEquals("fail " + ErrorCode.UNDERAGE_NOT_GAME_PERIOD.getCode(), results.get(results.size() - 1));
        assertFalse(server.requests("/game/union/sdk/v1/user/playRemainSeconds").isEmpty());
        assertFalse(server.requests("/game/union/play/v1/heartbeat").isEmpty());
        assertTrue(driver.game().isFinishing());
    }
}
