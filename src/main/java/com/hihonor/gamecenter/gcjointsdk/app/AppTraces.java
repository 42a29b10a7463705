package com.hihonor.gamecenter.gcjointsdk.app;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Process-wide traces of the host: its Application, the Resources the SDK reads (the
 * application's own unless the plugin path replaces them), the foreground activity and the
 * game's lifecycle as a whole. Everything is static, so Java and Kotlin reach it both as
 * AppTraces.x and through INSTANCE.
 */
public final class AppTraces {
    public static final AppTraces INSTANCE = new AppTraces();

    public static Application application;

    public static Resources resources;

    private static WeakReference<Activity> foregroundActivity;

    private static LifecycleListener lifecycleListener;

    private static int createdCount;

    private static int startedCount;

    private AppTraces() {
    }

    public static Application getApplication() {
        return application;
    }

    public static Resources getResources() {
        return resources != null ? resources : application.getResources();
    }

    /**
     * The last resumed activity while it is alive; null before any resume or once it is destroyed.
     */
    public static Activity getForegroundActivity() {
        WeakReference<Activity> ref = foregroundActivity;
        return ref == null ? null : ref.get();
    }

    public static void setLifecycleListener(LifecycleListener listener) {
        lifecycleListener = listener;
    }

    /**
     * Keeps the application, takes its resources and starts following its activities. Later
     * calls with the same application change nothing.
     */
    public static synchronized void setApplicationContext(Application app) {
        if (application == app) {
            return;
        }
        application = app;
        resources = app.getResources();
        app.registerActivityLifecycleCallbacks(new Tracker());
    }

    /**
     * The game's lifecycle: created with its first activity, resumed and paused with each
     * activity, stopped when none is started any more, destroyed when none is left.
     */
    public abstract static class LifecycleListener {
        public void onCreate() {
        }

        public void onResume() {
        }

        public void onPause() {
        }

        public void onStop() {
        }

        public void onDestroy() {
        }
    }

    private static final class Tracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (createdCount++ == 0 && lifecycleListener != null) {
                lifecycleListener.onCreate();
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            foregroundActivity = new WeakReference<>(activity);
            if (lifecycleListener != null) {
                lifecycleListener.onResume();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (lifecycleListener != null) {
                lifecycleListener.onPause();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (--startedCount == 0 && lifecycleListener != null) {
                lifecycleListener.onStop();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (getForegroundActivity() == activity) {
                foregroundActivity = null;
            }
            if (--createdCount == 0 && lifecycleListener != null) {
                lifecycleListener.onDestroy();
            }
        }
    }
}
