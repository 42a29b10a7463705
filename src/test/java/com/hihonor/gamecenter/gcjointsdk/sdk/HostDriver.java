package com.hihonor.gamecenter.gcjointsdk.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Plays the device and the player around the SDK in tests: the account app is installed, the main
 * looper runs, each activity the SDK starts is created, and each dialog it shows goes to the test.
 */
final class HostDriver {
    private HostDriver() {
    }

    static Application attach() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo account = new PackageInfo();
        account.packageName = "com.hihonor.id";
        shadowOf(app.getPackageManager()).installPackage(account);
        GCJointSdk.setApplication(app);
        return app;
    }

    static Activity startGame() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Runs until done answers true (or 20 s pass); returns done's last answer.
     */
    static boolean runUntil(BooleanSupplier done, Consumer<Dialog> onDialog) {
        Application app = RuntimeEnvironment.getApplication();
        Dialog last = null;
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    Robolectric.buildActivity(type, next).setup();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != last && dialog.isShowing()) {
                last = dialog;
                onDialog.accept(dialog);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return done.getAsBoolean();
    }
}
