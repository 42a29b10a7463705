/*
 * Defines the binder contract for a remote joint service together with both of its ends. Callers
 * go through Stub.asInterface, which returns the local Stub when the binder lives in this process
 * and wraps it in Proxy otherwise. Each Proxy method writes the interface token and its arguments
 * into a Parcel, makes a blocking call, rethrows any remote exception and reads the result. On the
 * serving side Stub.onTransact reads the arguments back in the same order and calls the
 * implementation. Both sides must keep the same codes and argument order, because only position
 * identifies each value in the Parcel.
 */
package com.hihonor.gamecenter.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of Game Center's joint service, written by hand in the form the aidl tool
 * generates. Codes follow the declaration order below, under the descriptor DESCRIPTOR.
 */
public interface IJointService extends IInterface {
    /**
     * The interface token written first in every call and checked by enforceInterface; both
     * processes must use the identical string.
     */
    String DESCRIPTOR = "com.hihonor.gamecenter.aidl.IJointService";

    /**
     * Asks for Game Center's device id; it arrives through callback.onUdidReceived.
     */
    void requestUuid(String key, IJointServiceCallback callback) throws RemoteException;

    /**
     * The callback travels as a strong binder, so the service receives a proxy to the caller's
     * callback stub and can call back into it.
     */
    void registerCallback(IJointServiceCallback callback) throws RemoteException;

    /**
     * The lifecycle is sent as a plain string; this side puts no limit on which values are
     * allowed.
     */
    void syncLifecycle(String lifecycle) throws RemoteException;

    /**
     * Stores value under name in the store that all games share.
     */
    void putValue(String key, String name, String value) throws RemoteException;

    /**
     * The only method with a return value; a null written by the server comes back as null.
     */
    String getValue(String key, String name) throws RemoteException;

    abstract class Stub extends Binder implements IJointService {
        /**
         * Codes start at FIRST_CALL_TRANSACTION and rise by one in declaration order; reordering
         * or inserting a method breaks any peer that uses the present numbering.
         */
        static final int TRANSACTION_requestUuid = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_syncLifecycle = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_putValue = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getValue = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            // attachInterface registers this object under DESCRIPTOR, which is what lets
            // queryLocalInterface in asInterface find it in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder, the local object when it lives in this process, a proxy
         * otherwise.
         */
        public static IJointService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IJointService) {
                return (IJointService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder, so passing it to another process exposes this object.
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // A descriptor query is answered with the descriptor alone, without an
                // enforceInterface check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_requestUuid:
                    // enforceInterface reads and checks the token the proxy wrote, so the
                    // arguments are read from just after it; a mismatched token makes it throw.
                    data.enforceInterface(DESCRIPTOR);
                    // A null callback binder becomes a null callback.
                    requestUuid(data.readString(), IJointServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    // Writes the no-error header that the proxy's readException checks before it
                    // reads anything else.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_registerCallback:
                    data.enforceInterface(DESCRIPTOR);
                    registerCallback(IJointServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_syncLifecycle:
                    data.enforceInterface(DESCRIPTOR);
                    syncLifecycle(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_putValue:
                    data.enforceInterface(DESCRIPTOR);
                    // The three strings are read as key, name, value, the order in which
                    // putValue's proxy writes them.
                    putValue(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getValue:
                    data.enforceInterface(DESCRIPTOR);
                    String value = getValue(data.readString(), data.readString());
                    reply.writeNoException();
                    // The result comes after the no-error header, matching the proxy's
                    // readException followed by readString.
                    reply.writeString(value);
                    return true;
                default:
                    // Unknown codes fall through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class Proxy implements IJointService {
            /**
             * The binder that every call goes through, also handed out by asBinder.
             */
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void requestUuid(String key, IJointServiceCallback callback) throws RemoteException {
                // Parcels come from the pool and are recycled in finally, reply before data,
                // whether or not the call throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    // A null callback is sent as a null binder, which the stub turns back into
                    // null.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flags 0 makes this a two-way call that blocks until the remote onTransact
                    // has replied.
                    remote.transact(TRANSACTION_requestUuid, data, reply, 0);
                    // readException rethrows an exception the remote side recorded, so remote
                    // failures surface in the caller.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerCallback(IJointServiceCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_registerCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void syncLifecycle(String lifecycle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(lifecycle);
                    remote.transact(TRANSACTION_syncLifecycle, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void putValue(String key, String name, String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    data.writeString(name);
                    data.writeString(value);
                    remote.transact(TRANSACTION_putValue, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getValue(String key, String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    data.writeString(name);
                    remote.transact(TRANSACTION_getValue, data, reply, 0);
                    reply.readException();
                    // The result is read before finally recycles reply; reading it afterwards
                    // would use a recycled parcel.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
