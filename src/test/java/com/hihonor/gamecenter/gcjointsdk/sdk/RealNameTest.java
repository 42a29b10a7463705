package com.hihonor.gamecenter.gcjointsdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hihonor.gamecenter.lcore.dialog.dialogs.SubmitDialog;
import com.hihonor.gamecenter.server.GameServiceServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * J13: an account without real-name verification gets the form; the name and the RSA-encrypted ID
 * number reach the server, and init ends with a real-named user.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    private static final String ID_NUMBER = "11010519491231002X";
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
    public void formSendsNameAndEncryptedIdNumber() throws Exception {
        server.setRealNamed(GameServiceServer.ANY_ACCOUNT, false);
        List<String> results = HostDriver.init(new AppParams.Builder());
        assertTrue(driver.runUntil(() -> !results.isEmpty(), dialog -> {
            if (dialog instanceof SubmitDialog) {
                ((EditText) dialog.findViewById(R.id.tv_name)).setText("Zhang San");
                ((EditText) dialog.findViewById(R.id.tv_identity_card)).setText(ID_NUMBER);
                ActivityStackDriver.press(dialog, R.id.btn_submit);
            }
        }));
        assertTrue(results.get(0), results.get(0).startsWith("ok "));
        assertTrue(new JSONObject(results.get(0).substring(3)).getBoolean("hasRealName"));
        List<GameServiceServer.Request> sent = server.requests("/game/union/sdk/v2/user/real/authorize");
        assertEquals(1, sent.size());
        JsonObject body = JsonParser.parseString(sent.get(0).body).getAsJsonObject();
        assertEquals("Zhang San", body.get("realName").getAsString());
        String idNumber = body.get("idNumber").getAsString();
        assertFalse(idNumber.isEmpty());
        assertFalse(idNumber.contains(ID_NUMBER));
    }
}
