/*
 * Plays the example game end to end under Robolectric against a local game service server and
 * prints what happens. The test registers the account app's package, starts the server, and then
 * waits through three checkpoints with runUntil: the SDK dispatcher exists, the session has played
 * and a region code is stored, and the activity finishes after back. runUntil is the only thing
 * that moves time forward. It advances the main looper, launches any activity the app started, and
 * answers each new dialog through agree. agree uses visit to walk the dialog's views, find its
 * first text and pick an agreeing button.
 */
package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.hihonor.gamecenter.gcjointsdk.sdk.GCJointSdkManager;
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;
import com.hihonor.gamecenter.server.GameServiceServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Runs the example game under Robolectric: the device has the account app, the game service is the
 * stand-in server, and the player agrees to each dialog the SDK shows (its title is printed).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleGameApplication.class)
public class RunExample {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only the package name is set; registering an entry under that name is enough for
        // package-manager lookups by name to find it.
        PackageInfo account = new PackageInfo();
        account.packageName = "com.hihonor.id";
        shadowOf(app.getPackageManager()).installPackage(account);
        // try-with-resources closes the server after the last wait, and also when a wait throws.
        try (GameServiceServer server = GameServiceServer.start()) {
            server.installRouteTable(app.getCacheDir());
            // The exit config's background image URL is built from the server's own base URL, so
            // the image request is served locally.
            server.putSysConfig("exit_config", "1", "{\"backgroundImage\":\"" + server.baseUrl() + "exit.png\"}");
            // The activity is built only once the dispatcher exists; until then getDispatcher may
            // throw, which dispatcherReady reads as not ready.
            runUntil(app, RunExample::dispatcherReady);
            ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
            // The player presses back some time after init, once the SDK has handled the exit config.
            runUntil(app, () -> game.played && !GcPreferenceStore.INSTANCE.getRegionCode().isEmpty());
            // Back is invoked directly rather than as a key event; exit's callback finishes the
            // activity only for a nonzero code, and runUntil must answer the exit dialog first.
            game.onBackPressed();
            runUntil(app, game::isFinishing);
        }
    }

    private static boolean dispatcherReady() {
        try {
            return GCJointSdkManager.INSTANCE.getDispatcher() != null;
        } catch (RuntimeException notYet) {
            // A RuntimeException from getDispatcher is read as not ready yet, so runUntil keeps
            // polling instead of failing.
            return false;
        }
    }

    /**
     * Each round takes about 70 ms (50 ms of looper time plus a 20 ms real sleep) and repeats
     * until done holds or 30 seconds of wall time pass; on timeout it returns without throwing.
     */
    private static void runUntil(Application app, java.util.function.BooleanSupplier done) throws Exception {
        // Remembers the dialog already answered, so a dialog that is still showing is not tapped
        // again on the next round.
        Dialog last = null;
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // idleFor moves the paused main looper's clock forward 50 ms and runs whatever is due,
            // so delayed posts fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // Robolectric only records started activities; building and setting one up here is
                // what actually runs its lifecycle. Intents without a component are skipped.
                Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != last && dialog.isShowing()) {
                last = dialog;
                agree(dialog);
            }
            // The real sleep gives background threads time to answer, because idleFor only
            // advances the main looper.
            Thread.sleep(20);
        }
    }

    /**
     * Prints the dialog's first text (or its kind, where it shows none) and taps the button a
     * player who agrees would.
     */
    private static void agree(Dialog dialog) {
        // One-element arrays let the recursive visit hand its two finds back to this method.
        TextView[] first = new TextView[1];
        Button[] yes = new Button[1];
        visit(dialog.getWindow().getDecorView(), first, yes);
        ExampleGameActivity.print("dialog: " + (first[0] == null ? dialog.getClass().getSimpleName() : first[0].getText()));
        // For an AlertDialog its positive button is used, and for any other dialog the button
        // visit found; when neither exists nothing is tapped.
        Button button = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE) : yes[0];
        if (button != null) {
            ExampleGameActivity.print("tap: " + button.getText());
            button.performClick();
        }
    }

    /**
     * Walks the tree depth first in child order and keeps the first shown, non-empty TextView and
     * the first shown Button whose id's entry name contains confirm, agree or positive. Button is
     * tested first because it extends TextView, so a button's label is never taken as the dialog's
     * text.
     */
    private static void visit(View view, TextView[] first, Button[] yes) {
        if (view instanceof Button && view.isShown() && view.getId() != View.NO_ID) {
            String name = view.getResources().getResourceEntryName(view.getId());
            if (yes[0] == null && (name.contains("confirm") || name.contains("agree") || name.contains("positive"))) {
                yes[0] = (Button) view;
            }
        } else if (view instanceof TextView && view.isShown() && first[0] == null && ((TextView) view).length() > 0) {
            first[0] = (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visit(((ViewGroup) view).getChildAt(i), first, yes);
            }
        }
    }
}
