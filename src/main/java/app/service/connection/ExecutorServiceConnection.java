/*
 * Relays each service-connection event to a wrapped ServiceConnection by handing a task to an
 * Executor, so the wrapped callbacks run wherever and whenever that executor runs them rather than
 * on the calling thread. Each public callback wraps a call to a static dispatch helper in a
 * lambda, and the executor and connection are both fixed at construction.
 */
package app.service.connection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import java.util.concurrent.Executor;

/**
 * Forwards connection callbacks to the wrapped {@link ServiceConnection} on the given {@link Executor}.
 */
public final class ExecutorServiceConnection extends IServiceConnection.ServiceConnectionStub {

    /**
     * The order and thread of delivered callbacks depend entirely on this executor; a null value
     * is not checked here and fails only when the first callback arrives.
     */
    public final Executor executor;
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
        // ServiceConnection.onNullBinding exists only from API 28, so on older devices this event
        // is dropped instead of dispatched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            this.executor.execute(() -> dispatchNullBinding(this.connection, className));
        }
    }

    @Override
    public final void onServiceDisconnected(final ComponentName className) {
        this.executor.execute(() -> dispatchServiceDisconnected(this.connection, className));
    }

    @Override
    public final void onBindingDied(final ComponentName className) {
        // onBindingDied exists only from API 26; below that the event is silently ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.executor.execute(() -> dispatchBindingDied(this.connection, className));
        }
    }

    @Override
    public final void onServiceConnected(final ComponentName className, final IBinder service) {
        // The binder is passed through unchanged, but the task may run after this method has
        // returned.
        this.executor.execute(() -> dispatchServiceConnected(this.connection, className, service));
    }

    public ExecutorServiceConnection(final Executor executor, final ServiceConnection connection) {
        super();
        this.executor = executor;
        this.connection = connection;
    }

}
