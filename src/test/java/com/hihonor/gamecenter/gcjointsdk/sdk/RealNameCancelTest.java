/*
 * Marks every account as not real-named, starts init and answers the dialogs in turn: each
 * SubmitDialog is cancelled, the first RealNameNotifyDialog goes back to the form, and a later one
 * closes. The test then checks that the game activity is finishing, the process was killed, the
 * last four dialogs alternate between form and notice, the authorize endpoint received no request,
 * and init never reported success.
 */
package com.hihonor.gamecenter.gcjointsdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hihonor.gamecenter.lcore.dialog.dialogs.RealNameNotifyDialog;
import com.hihonor.gamecenter.lcore.dialog.dialogs.SubmitDialog;
import com.hihonor.gamecenter.server.GameServiceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

/**
 * Real-name rule: cancelling the form asks again (RealNameNotifyDialog); "back" shows the form
 * once more, "close" ends the game without sending anything and without a user for the game.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameCancelTest {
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
    public void cancelThenCloseEndsGame() {
        server.setRealNamed(GameServiceServer.ANY_ACCOUNT, false);
        List<String> results = HostDriver.init(new AppParams.Builder());
        List<String> dialogs = new ArrayList<>();
        driver.runUntil(() -> driver.game().isFinishing(), dialog -> {
            dialogs.add(dialog.getClass().getSimpleName());
            if (dialog instanceof SubmitDialog) {
                ActivityStackDriver.press(dialog, R.id.btn_cancel);
            } else if (dialog instanceof RealNameNotifyDialog) {
                // indexOf gives the earliest position, which equals the last index only when this
                // notice is the first one: with [SubmitDialog, RealNameNotifyDialog] both are 1,
                // so back is pressed; with four entries indexOf is 1 while size-1 is 3, so close
                // is pressed.
                boolean first = dialogs.indexOf(RealNameNotifyDialog.class.getSimpleName()) == dialogs.size() - 1;
                ActivityStackDriver.press(dialog, first ? R.id.btn_back_real_name : R.id.btn_close);
            }
        });
        assertTrue(driver.game().isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // Taking the last four entries lets any dialog shown before the form come earlier in the
        // list without failing the test.
        assertEquals(List.of("SubmitDialog", "RealNameNotifyDialog", "SubmitDialog", "RealNameNotifyDialog"),
                dialogs.subList(dialogs.size() - 4, dialogs.size()));
        assertTrue(server.requests("/game/union/sdk/v2/user/real/authorize").isEmpty());
        // results may be empty or hold a failure; the check only rules out an "ok " answer.
        assertTrue(results.toString(), results.stream().noneMatch(r -> r.startsWith("ok ")));
    }
}
