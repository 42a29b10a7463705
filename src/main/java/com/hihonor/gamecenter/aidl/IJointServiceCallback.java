/*
 * Defines the binder contract for the joint service's calls back into this process, with the same
 * Stub and Proxy split as IJointService. The receiving side subclasses Stub and hands it over as a
 * binder. The service side wraps that binder through asInterface and calls the Proxy methods,
 * which marshal into a Parcel and block until the stub's onTransact has run the callback and
 * replied. Codes follow declaration order, so both ends must share it.
 */
package com.hihonor.gamecenter.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback that Game Center's joint service calls back on, written by hand in the form the aidl
 * tool generates. Codes follow the declaration order below.
 */
public interface IJointServiceCallback extends IInterface {
    /**
     * The token for callback calls; it differs from IJointService's, so a callback binder cannot
     * be mistaken for the service.
     */
    String DESCRIPTOR = "com.hihonor.gamecenter.aidl.IJointServiceCallback";

    /**
     * The id travels as one string; a null id arrives as null.
     */
    void onUdidReceived(String udid) throws RemoteException;

    void onConnectionReady() throws RemoteException;

    abstract class Stub extends Binder implements IJointServiceCallback {
        /**
         * Numbered from FIRST_CALL_TRANSACTION in declaration order, independently of
         * IJointService's codes.
         */
        static final int TRANSACTION_onUdidReceived = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onConnectionReady = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * IJointService's stub uses this to turn an incoming callback binder into a callable
         * object; a null binder gives null.
         */
        public static IJointServiceCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IJointServiceCallback) {
                return (IJointServiceCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onUdidReceived:
                    data.enforceInterface(DESCRIPTOR);
                    onUdidReceived(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onConnectionReady:
                    data.enforceInterface(DESCRIPTOR);
                    // The callback takes no arguments, so only the token is checked before the
                    // call.
                    onConnectionReady();
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class Proxy implements IJointServiceCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onUdidReceived(String udid) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(udid);
                    // Two-way: the caller waits until the callback has run on the receiving side
                    // and replied.
                    remote.transact(TRANSACTION_onUdidReceived, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onConnectionReady() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the interface token is sent; readException below still rethrows an
                    // exception thrown by the receiver.
                    remote.transact(TRANSACTION_onConnectionReady, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
