/*
 * Turns off real-name verification for every account, starts init and waits for the SubmitDialog,
 * keeping it so submit() can fill it twice. A malformed ID number must leave init unanswered and
 * show the server's refusal in the form's message view; a valid one must end init with hasRealName
 * true. Both submissions reach the authorize endpoint, and the second body must carry the plain
 * name but not the plain ID number.
 */
package com.hihonor.gamecenter.gcjointsdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

/**
 * An account without real-name verification gets the form; the name and the RSA-encrypted ID
 * number reach the server, which refuses a malformed ID number; a valid one ends init with a
 * real-named user.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    /**
     * An 18-character ID number that the test expects the server to accept.
     */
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
    public void formSendsNameAndEncryptedIdNumberWhichTheServerChecks() throws Exception {
        server.setRealNamed(GameServiceServer.ANY_ACCOUNT, false);
        List<String> results = HostDriver.init(new AppParams.Builder());
        List<SubmitDialog> form = new ArrayList<>();
        // The wait stops as soon as the first SubmitDialog has been collected.
        assertTrue(driver.runUntil(() -> !form.isEmpty(), dialog -> {
            if (dialog instanceof SubmitDialog) {
                form.add((SubmitDialog) dialog);
            }
        }));
        // A malformed ID number is refused; the form shows the server's message.
        TextView message = submit(form.get(0), "3201A4567");
        // The message view only becomes visible once the server's refusal arrives, so the test
        // waits before reading its text.
        assertTrue(driver.runUntil(message::isShown, d -> { }));
        assertEquals("The name and ID number do not match a resident ID", message.getText().toString());
        // A refused submission must not end init; the form stays open for another try.
        assertTrue(results.isEmpty());

        // The same dialog is reused, showing that the refusal left the form open.
        submit(form.get(0), ID_NUMBER);
        assertTrue(driver.runUntil(() -> !results.isEmpty(), d -> { }));
        assertTrue(results.get(0), results.get(0).startsWith("ok "));
        // substring(3) drops the "ok " prefix and leaves the user JSON.
        assertTrue(new JSONObject(results.get(0).substring(3)).getBoolean("hasRealName"));
        List<GameServiceServer.Request> sent = server.requests("/game/union/sdk/v2/user/real/authorize");
        // Two requests: the refused one first, then the accepted one, whose body is read below.
        assertEquals(2, sent.size());
        JsonObject body = JsonParser.parseString(sent.get(1).body).getAsJsonObject();
        assertEquals("Li Na", body.get("realName").getAsString());
        String idNumber = body.get("idNumber").getAsString();
        assertFalse(idNumber.isEmpty());
        // Only the absence of the plain ID number is checked; the encrypted value is not decrypted
        // here.
        assertFalse(idNumber.contains(ID_NUMBER));
    }

    /**
     * Fills both fields, presses submit and returns the message view; the server's answer arrives
     * later, so the caller has to wait on the view.
     */
    private static TextView submit(SubmitDialog form, String idNumber) {
        ((EditText) form.findViewById(R.id.tv_name)).setText("Li Na");
        ((EditText) form.findViewById(R.id.tv_identity_card)).setText(idNumber);
        ActivityStackDriver.press(form, R.id.btn_submit);
        return form.findViewById(R.id.tv_message);
    }
}
