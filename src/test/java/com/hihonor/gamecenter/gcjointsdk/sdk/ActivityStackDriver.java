package com.hihonor.gamecenter.gcjointsdk.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.hihonor.gamecenter.server.GameServiceServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * HostDriver.runUntil with the platform's activity stack around it, which the sign-in and dialog
 * flows need: the activity below a newly started one is paused, a finished activity is destroyed,
 * its result goes to the activity that started it for a result, and the activity below resumes.
 * The player can back out of a screen (its starter gets RESULT_CANCELED without data).
 */
final class ActivityStackDriver {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Set<String> backedOut = new HashSet<>();
    /** The class names of the activities started, in order. */
    final List<String> started = new ArrayList<>();
    private Dialog last;

    /**
     * attach, the server the SDK's routing points at, and the game activity at the bottom of this
     * stack once the dispatcher is ready.
     */
    GameServiceServer startWithServer() throws IOException {
        Application app = HostDriver.attach();
        GameServiceServer server = GameServiceServer.start();
        server.installRouteTable(app.getCacheDir());
        HostDriver.runUntil(HostDriver::isDispatcherReady, d -> { });
        stack.add(Robolectric.buildActivity(Activity.class).setup());
        return server;
    }

    /** The player leaves the next screen of this activity class at once, without an answer. */
    void backOutOf(Class<? extends Activity> type) {
        backedOut.add(type.getName());
    }

    Activity game() {
        return stack.get(0).get();
    }

    boolean runUntil(BooleanSupplier done, Consumer<Dialog> onDialog) {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                start(next);
            }
            finishFinished();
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

    private void start(Intent intent) {
        ActivityController<? extends Activity> top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        started.add(intent.getComponent().getClassName());
        if (backedOut.remove(intent.getComponent().getClassName())) {
            deliver(top, intent, Activity.RESULT_CANCELED, null);
            return;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (top != null && !top.get().isFinishing()) {
                top.pause();
            }
            stack.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private void finishFinished() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            Activity activity = controller.get();
            if (!activity.isFinishing() || activity.isDestroyed()) {
                continue;
            }
            boolean wasTop = i == stack.size() - 1;
            controller.pause().stop().destroy();
            stack.remove(i);
            if (wasTop && i > 0) {
                ActivityController<? extends Activity> below = stack.get(i - 1);
                deliver(below, activity.getIntent(), shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                if (!below.get().isFinishing()) {
                    below.resume();
                }
            }
        }
    }

    /** Presses the first shown button of these ids on the dialog; false if none is shown. */
    static boolean press(Dialog dialog, int... ids) {
        for (int id : ids) {
            android.view.View button = dialog.findViewById(id);
            if (button != null && button.isShown()) {
                return button.performClick();
            }
        }
        return false;
    }

    /** The texts the dialog shows, joined. */
    static String text(Dialog dialog) {
        StringBuilder texts = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    private static void collect(android.view.View view, StringBuilder texts) {
        if (view instanceof android.widget.TextView && view.isShown()) {
            texts.append(((android.widget.TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Hands a result to the activity that started intent for one; other starts get none. */
    private static void deliver(ActivityController<? extends Activity> to, Intent intent, int resultCode, Intent data) {
        if (to == null) {
            return;
        }
        try {
            shadowOf(to.get()).receiveResult(intent, resultCode, data);
        } catch (RuntimeException notForResult) {
            // started without a request code
        }
    }
}
