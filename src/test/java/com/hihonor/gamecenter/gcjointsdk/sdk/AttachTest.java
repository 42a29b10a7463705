package com.hihonor.gamecenter.gcjointsdk.sdk;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.lcore.LGCJointDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * setApplication installs the plugin image from the assets, falls back to the local dispatcher
 * when the image holds no dispatcher class, and follows the game's activities.
 */
@RunWith(RobolectricTestRunner.class)
public class AttachTest {
    @Test
    public void attachInstallsPluginAndTakesLocalDispatcher() {
        Application app = HostDriver.attach();
        Activity game = HostDriver.startGame();
        assertTrue(HostDriver.runUntil(() -> GCJointSdkManager.INSTANCE.getDispatcher() != null
                && GCJointSdkManager.INSTANCE.getDispatcher() instanceof LGCJointDispatcher, d -> { }));
        File[] installed = app.getDir("plugins", 0).listFiles();
        assertTrue(installed != null && installed.length > 0);
        assertSame(game, AppTraces.INSTANCE.getForegroundActivity());
    }
}
