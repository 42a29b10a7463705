package com.hihonor.gamecenter.gcjointsdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hihonor.gamecenter.gcjointsdk.cons.ErrorCode;
import com.hihonor.gamecenter.lcore.account.AccountModule;
import com.hihonor.gamecenter.lcore.account.callback.ErrorCallback;
import com.hihonor.gamecenter.server.GameServiceServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * Token rule: the union token stored at sign-in is reused while it is younger than 14 days
 * (AccountModule.checkTokenValidity answers the user) and reported expired from day 14 on. The
 * sign-in time is dated back in the store, since the SDK reads the wall clock.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenExpiryTest {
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
    public void tokenExpiresAtFourteenDays() throws Exception {
        List<String> results = HostDriver.init(new AppParams.Builder());
        assertTrue(driver.runUntil(() -> !results.isEmpty(), d -> { }));
        String token = new JSONObject(results.get(0).substring(3)).getString("token");

        signedInAgo(Duration.ofDays(13).plusHours(23));
        List<String> answers = new ArrayList<>();
        ErrorCallback listener = new ErrorCallback() {
            @Override
            public void onResult(String user) {
                answers.add(user);
            }

            @Override
            public void onError(int code, String message) {
                answers.add("fail " + code);
            }
        };
        AccountModule.instance.checkTokenValidity(driver.game(), listener);
        assertEquals(token, new JSONObject(answers.get(0)).getString("token"));

        signedInAgo(Duration.ofDays(14));
        AccountModule.instance.checkTokenValidity(driver.game(), listener);
        assertEquals("fail " + ErrorCode.SDK_TOKEN_EXPIRED.getCode(), answers.get(1));
    }

    /** Dates the stored sign-in time back, in the store's own text form. */
    private static void signedInAgo(Duration age) {
        String when = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - age.toMillis()));
        GcPreferenceStore.INSTANCE.setRecordTokenTime(when);
    }
}
