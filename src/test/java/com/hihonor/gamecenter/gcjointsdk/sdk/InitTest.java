package com.hihonor.gamecenter.gcjointsdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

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
 * J2: init runs the chain against the game service and hands the signed-in user to the game.
 */
@RunWith(RobolectricTestRunner.class)
public class InitTest {
    private GameServiceServer server;

    @Before
    public void setUp() throws Exception {
        server = HostDriver.startWithServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void initSignsInAndReturnsUser() throws Exception {
        List<String> results = HostDriver.init(new AppParams.Builder());
        List<Dialog> dialogs = new ArrayList<>();
        assertTrue(HostDriver.runUntil(() -> !results.isEmpty(), dialogs::add));
        assertTrue(results.get(0), results.get(0).startsWith("ok "));
        JSONObject user = new JSONObject(results.get(0).substring(3));
        System.out.println("USER " + user + " dialogs " + dialogs.size());
        assertFalse(server.requests("/game/union/sdk/v1/user/login").isEmpty());
    }
}
