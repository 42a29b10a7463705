package com.hihonor.gamecenter.gcjointsdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.hihonor.gamecenter.lcore.lib.LJointOperationService;
import com.hihonor.gamecenter.server.GameServiceServer;
import com.hihonor.gamecenter.service.aidl.JointServiceBinder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The game's activities and its lifecycle reach the dispatcher: pause and resume are synced to
 * Game Center's joint service, and the activities are kept in the list the SDK finishes them from.
 */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
    private GameServiceServer server;

    @After
    public void tearDown() {
        server.close();
    }

    /** The lifecycle Game Center's joint service (the stand-in) was told last. */
    private static String gameCenterLifecycle() throws Exception {
        Field lifecycle = JointServiceBinder.class.getDeclaredField("lifecycle");
        lifecycle.setAccessible(true);
        return (String) lifecycle.get(JointServiceBinder.getInstance());
    }

    @Test
    public void pauseAndResumeReachGameCenterAndActivitiesAreFollowed() throws Exception {
        Application app = HostDriver.attach();
        server = GameServiceServer.start();
        server.installRouteTable(app.getCacheDir());
        HostDriver.runUntil(HostDriver::isDispatcherReady, d -> { });
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        List<String> results = HostDriver.init(new AppParams.Builder());
        assertTrue(HostDriver.runUntil(() -> !results.isEmpty(), d -> { }));
        assertTrue(results.get(0), results.get(0).startsWith("ok "));

        game.pause();
        assertEquals("LIFECYCLE_PAUSE", gameCenterLifecycle());
        game.resume();
        assertEquals("LIFECYCLE_RESUME", gameCenterLifecycle());

        LJointOperationService.INSTANCE.finishAllActivities();
        assertTrue(game.get().isFinishing());
    }
}
