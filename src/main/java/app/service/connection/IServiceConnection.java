package app.service.connection;

import android.content.ServiceConnection;

/**
 * A ServiceConnection that hands the platform's callbacks on to another connection.
 */
public interface IServiceConnection extends ServiceConnection {

    /**
     * Base of the forwarding connections; each subclass decides where the callbacks run.
     */
    abstract class ServiceConnectionStub implements IServiceConnection {
    }
}
