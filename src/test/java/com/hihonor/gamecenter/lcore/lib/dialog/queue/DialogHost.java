package com.hihonor.gamecenter.lcore.lib.dialog.queue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.gcjointsdk.framework.PluginManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;

/**
 * Test support for queued dialogs: a resumed game activity in the foreground, and the LDialogActivity
 * that the shared queue starts from it, created as Android would.
 */
public final class DialogHost {
    private DialogHost() {
    }

    /**
     * Does for this test's application what GCJointSdk.setApplication does once a process (follow
     * it, install the plugin image whose resources the dialogs load), empties the process-wide
     * queue and resumes a game activity.
     */
    public static Activity resumeGame() {
        Application app = RuntimeEnvironment.getApplication();
        AppTraces.setApplicationContext(app);
        PluginManager.INSTANCE.setApplication(app);
        try {
            PluginManager.INSTANCE.installPlugin(app, PluginManager.PLUGIN_NAME, "hihonor_gcjointsdk_20007301.img", false, null);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        DialogTaskQueue queue = DialogTaskQueue.Companion.getSharedQueue();
        queue.clear();
        LDialogActivity.Companion.getDialogRecords().put(queue, new DialogActivityRecord(null, false));
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the main looper, then creates the dialog host that the queue started from the game. */
    public static LDialogActivity openHost(Activity game) {
        idle(0);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(LDialogActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LDialogActivity.class, intent).setup().get();
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Clicks a view of the dialog and runs what the click started, a closing animation (200 ms) included. */
    public static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle(250);
    }
}
