/*
 * Drives a minor whose remaining play time is zero through init and checks how the game ends. The
 * test sets zero seconds on the server and passes an exit counter as the AntiAddictionCallback. It
 * then presses the single confirm button on every dialog until that counter moves. Last, it checks
 * the final dialog's text, init's final answer, that no heartbeat request was made and that the
 * game activity is finishing.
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
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Play-time rule: a minor with no time left at init (the server answers 7004) gets the
 * not-in-play-time dialog at once, no heartbeat runs, and quitting reaches the host's
 * AntiAddictionCallback.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictionNoTimeLeftTest {
    /**
     * Each test instance gets its own stack driver, so the activities and dialogs it tracks belong
     * to this test alone.
     */
    private final ActivityStackDriver driver = new ActivityStackDriver();
    private GameServiceServer server;

    @Before
    public void setUp() throws Exception {
        // Starts the game and the server together; tearDown must close the server.
        server = driver.startWithServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void noTimeLeftAtInitEndsGameAtOnce() {
        // Zero seconds for any account is what makes init take the no-time path.
        server.setMinor(GameServiceServer.ANY_ACCOUNT, 0);
        AtomicInteger exits = new AtomicInteger();
        // The exit counter is the stop condition below: it rises only when the SDK calls the
        // host's callback.
        List<String> results = HostDriver.init(new AppParams.Builder().setAntiAddictionCallback(exits::incrementAndGet));
        List<String> shown = new ArrayList<>();
        // runUntil returns its condition's last answer, so the assert fails if the callback never
        // ran in time. Every dialog is recorded and confirmed, which also dismisses any that come
        // before the final one.
        assertTrue(driver.runUntil(() -> exits.get() > 0, dialog -> {
            shown.add(ActivityStackDriver.text(dialog));
            ActivityStackDriver.press(dialog, R.id.btn_single_confirm);
        }));
        String notInTime = driver.game().getString(R.string.game_addiction_prevention_regulations_hint);
        // Only the last dialog must carry the not-in-play-time text; the whole list is the failure
        // message.
        assertTrue(shown.toString(), shown.get(shown.size() - 1).contains(notInTime));
        assertEquals("fail " + ErrorCode.UNDERAGE_NOT_GAME_PERIOD.getCode(), results.get(results.size() - 1));
        // An empty list of heartbeat requests shows the countdown never started.
        assertTrue(server.requests("/game/union/play/v1/heartbeat").isEmpty());
        assertTrue(driver.game().isFinishing());
    }
}
