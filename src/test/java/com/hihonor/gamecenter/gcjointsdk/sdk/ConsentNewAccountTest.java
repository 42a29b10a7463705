package com.hihonor.gamecenter.gcjointsdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.hihonor.cloudservice.s847gmc.s49gmc.s_c_620hnr;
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
 * Consent rule (China flow): the first player on the device passes the privacy step without a
 * dialog; when that account is removed and another one, new to the service, signs in, the new
 * player gets the China privacy dialog, and agreeing lets init answer with that player.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentNewAccountTest {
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
    public void newAccountAfterRemovalGetsThePrivacyDialog() {
        long started = System.currentTimeMillis();
        List<String> results = HostDriver.init(new AppParams.Builder());
        List<String> titles = new ArrayList<>();
        assertTrue(driver.runUntil(() -> !results.isEmpty(), d -> { }));
        driver.runUntil(() -> System.currentTimeMillis() - started > 2500, d -> { });

        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("cloudservice_local_account", 0).edit().putString("user_id", "second player").commit();
        s_c_620hnr.setSignedIn(false);
        app.sendBroadcast(new Intent("com.hihonor.id.ACTION_REMOVE_ACCOUNT"));
        assertTrue(driver.runUntil(() -> results.size() > 1, dialog -> {
            TextView title = dialog.findViewById(R.id.hwdialogpattern_title);
            if (title != null && title.isShown()) {
                titles.add(title.getText().toString());
                ActivityStackDriver.press(dialog, R.id.btn_confirm);
            }
        }));
        assertEquals(List.of("Game service terms"), titles);
        assertTrue(results.get(1), results.get(1).startsWith("ok "));
        assertNotEquals(results.get(0), results.get(1));
    }
}
