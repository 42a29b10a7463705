package com.hihonor.gamecenter.gcjointsdk.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.hihonor.gamecenter.gcjointsdk.APICallback;
import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.server.GameServiceServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Plays the device and the player around the SDK in tests: the account app is installed, the main
 * looper runs, each activity the SDK starts is created, and each dialog it shows goes to the test.
 */
final class HostDriver {
    private static final ActivityStackDriver STACK = new ActivityStackDriver();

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

    /**
     * attach, a started game activity once the dispatcher is ready, and the server the SDK's
     * routing points at (see ActivityStackDriver.startWithServer).
     */
    static GameServiceServer startWithServer() throws IOException {
        return STACK.startWithServer();
    }

    static boolean isDispatcherReady() {
        try {
            return GCJointSdkManager.INSTANCE.getDispatcher() != null;
        } catch (RuntimeException notYet) {
            return false;
        }
    }

    /**
     * GCJointSdk.init with the example app id; the list gets "ok <json>" or "fail <code>".
     */
    static List<String> init(AppParams.Builder params) {
        List<String> results = new ArrayList<>();
        GCJointSdk.init(params.setAppId("100000001").build(), new APICallback() {
            @Override
            public void onSuccess(String user) {
                results.add("ok " + user);
            }

            @Override
            public void onFailure(int code, String message) {
                results.add("fail " + code);
            }
        });
        return results;
    }

    /** Adds the system installer's start, if the foreground activity just made it; true once one is in installs. */
    static boolean installStarted(List<Intent> installs) {
        Activity top = AppTraces.INSTANCE.getForegroundActivity();
        ShadowActivity.IntentForResult started = top == null ? null : shadowOf(top).getNextStartedActivityForResult();
        if (started != null && Intent.ACTION_VIEW.equals(started.intent.getAction())) {
            installs.add(started.intent);
        }
        return !installs.isEmpty();
    }

    static Activity startGame() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Runs until done answers true (or 60 s pass); returns done's last answer. The activities the
     * SDK starts go on one stack (see ActivityStackDriver).
     */
    static boolean runUntil(BooleanSupplier done, Consumer<Dialog> onDialog) {
        return STACK.runUntil(done, onDialog);
    }
}
