package app.service.connection;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Holds the one Handler that HandlerServiceConnection posts to. Its thread starts when the
 * Handler is first asked for.
 */
final class HandlerHolder {
    private static final Handler HANDLER = createHandler();

    private HandlerHolder() {
    }

    static Handler getHandler() {
        return HANDLER;
    }

    private static Handler createHandler() {
        HandlerThread thread = new HandlerThread("ServiceConnection");
        thread.start();
        return new Handler(thread.getLooper());
    }
}
