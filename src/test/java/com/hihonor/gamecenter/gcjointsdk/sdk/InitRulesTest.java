package com.hihonor.gamecenter.gcjointsdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.hihonor.cloudservice.s847gmc.s49gmc.s_c_620hnr;
import com.hihonor.gamecenter.lcore.account.activity.LAuthorizeLoginActivity;
import com.hihonor.gamecenter.lcore.dialog.dialogs.SubmitDialog;
import com.hihonor.gamecenter.server.GameServiceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Init rule: when the device account is removed while init waits on a step (here the real-name
 * form), the step is cancelled with REMOVE_ACCOUNT and, since the dispatcher then auto-connects,
 * init starts again by itself: the player signs in anew and the game hears only the final user.
 */
@RunWith(RobolectricTestRunner.class)
public class InitRulesTest {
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
    public void accountRemovedDuringInitRestartsInit() {
        server.setRealNamed(GameServiceServer.ANY_ACCOUNT, false);
        long started = System.currentTimeMillis();
        List<String> results = HostDriver.init(new AppParams.Builder());
        List<SubmitDialog> forms = new ArrayList<>();
        assertTrue(driver.runUntil(() -> !forms.isEmpty(), dialog -> {
            if (dialog instanceof SubmitDialog) {
                forms.add((SubmitDialog) dialog);
            }
        }));
        // the player leaves the form alone past the repeat guard, then removes the account
        driver.runUntil(() -> System.currentTimeMillis() - started > 2500, d -> { });
        s_c_620hnr.setSignedIn(false);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.hihonor.id.ACTION_REMOVE_ACCOUNT"));

        assertTrue(driver.runUntil(() -> !results.isEmpty(), dialog -> {
            if (dialog instanceof SubmitDialog) {
                ((EditText) dialog.findViewById(R.id.tv_name)).setText("Zhang San");
                ((EditText) dialog.findViewById(R.id.tv_identity_card)).setText("11010519491231002X");
                ActivityStackDriver.press(dialog, R.id.btn_submit);
            }
        }));
        assertEquals(1, results.size());
        assertTrue(results.get(0), results.get(0).startsWith("ok "));
        assertEquals(2, server.requests("/game/union/sdk/v1/user/login").size());
        assertEquals(1, driver.started.stream().filter(LAuthorizeLoginActivity.class.getName()::equals).count());
    }
}
