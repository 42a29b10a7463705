/*
 * Relays each service-connection event to a wrapped ServiceConnection by posting a task to the
 * Handler returned by HandlerHolder.getHandler(), so every instance funnels its callbacks through
 * that one handler's message queue in posting order. Each public callback wraps a call to a static
 * dispatch helper in a lambda, and only the wrapped connection is stored per instance.
 */
package app.service.connection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

/**
 * Forwards connection callbacks to the wrapped {@link ServiceConnection} by posting them
 * to a shared {@link Handler}.
 */
public final class HandlerServiceConnection extends IServiceConnection.ServiceConnectionStub {

    /**
     * Set once in the constructor; a null value is not checked and surfaces only when a posted
     * task runs.
     */
    public final ServiceConnection connection;

    private static void dispatchBindingDied(final ServiceConnection connection, final ComponentName className) {
        connection.onBindingDied(className);
    }

    private static void dispatchNullBinding(final ServiceConnection connection, final ComponentName className) {
        connection.onNullBinding(className);
    }

    private static void dispatchServiceDisconnected(final ServiceConnection connection, final ComponentName className) {
        connection.onServiceDisconnected(className);
    }

    private static void dispatchServiceConnected(final ServiceConnection connection, final ComponentName className, final IBinder service) {
        connection.onServiceConnected(className, service);
    }

    @Override
    public final void onNullBinding(final ComponentName className) {
        // The API 28 guard keeps the onNullBinding call off devices that lack that method, so
        // there the event is dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            HandlerHolder.getHandler().post(() -> dispatchNullBinding(this.connection, className));
        }
    }

    @Override
    public final void onServiceDisconnected(final ComponentName className) {
        HandlerHolder.getHandler().post(() -> dispatchServiceDisconnected(this.connection, className));
    }

    @Override
    public final void onBindingDied(final ComponentName className) {
        // Below API 26 onBindingDied does not exist, so the event is not posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            HandlerHolder.getHandler().post(() -> dispatchBindingDied(this.connection, className));
        }
    }

    @Override
    public final void onServiceConnected(final ComponentName className, final IBinder service) {
        // Handler.post returns false if the handler's looper has quit; that result is ignored, so
        // the callback would then be lost.
        HandlerHolder.getHandler().post(() -> dispatchServiceConnected(this.connection, className, service));
    }

    public HandlerServiceConnection(final ServiceConnection connection) {
        super();
        this.connection = connection;
    }

}
