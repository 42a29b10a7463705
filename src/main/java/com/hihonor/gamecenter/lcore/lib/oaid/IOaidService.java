/*
 * Binder IPC interface through which a client registers or unregisters an IOaidCallBack with a
 * remote service and can report six primitive and string values to it. OaidServiceStub is the
 * service side: its onTransact maps codes 1, 2 and 3 to reportValues, registerCallback and
 * unregisterCallback. OaidServiceProxy is the client side: it parcels each call and sends it with
 * a blocking transact. Callbacks cross the process boundary as binders, so the service calls back
 * through the IOaidCallBack proxy that asInterface builds from them.
 */
package com.hihonor.gamecenter.lcore.lib.oaid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOaidService extends IInterface {
    void registerCallback(IOaidCallBack iOaidCallBack) throws RemoteException;

    void reportValues(int intValue, long longValue, boolean boolValue, float floatValue, double doubleValue, String stringValue) throws RemoteException;

    void unregisterCallback(IOaidCallBack iOaidCallBack) throws RemoteException;

    public static abstract class OaidServiceStub extends Binder implements IOaidService {
        public static IOaidService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface("com.hihonor.cloudservice.oaid.IOAIDService");
            // An in-process implementation of the right type is returned directly; otherwise calls
            // go through a new proxy on the binder.
            if (localInterface == null || !(localInterface instanceof IOaidService)) {
                return new OaidServiceProxy(iBinder);
            }
            return (IOaidService) localInterface;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != Binder.INTERFACE_TRANSACTION) {
                if (code == 1) {
                    data.enforceInterface("com.hihonor.cloudservice.oaid.IOAIDService");
                    // Reads follow the proxy's write order: int, long, boolean as an int, float,
                    // double, string.
                    reportValues(data.readInt(), data.readLong(), data.readInt() != 0, data.readFloat(), data.readDouble(), data.readString());
                    reply.writeNoException();
                    return true;
                } else if (code == 2) {
                    data.enforceInterface("com.hihonor.cloudservice.oaid.IOAIDService");
                    // The callback arrives as a raw binder and is turned back into an
                    // IOaidCallBack, which is a proxy when it lives in another process. A null
                    // binder gives a null callback.
                    registerCallback(IOaidCallBack.OaidCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                } else if (code != 3) {
                    // Any code other than 1, 2 or 3 goes to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                } else {
                    data.enforceInterface("com.hihonor.cloudservice.oaid.IOAIDService");
                    unregisterCallback(IOaidCallBack.OaidCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
            } else {
                // Answers the interface query with the same descriptor the proxy writes as its
                // token.
                reply.writeString("com.hihonor.cloudservice.oaid.IOAIDService");
                return true;
            }
        }

        /**
         * Returns the fallback the proxy uses when the remote reports a code as unhandled. It is
         * read from the proxy's static field.
         */
        public static IOaidService getDefaultImpl() {
            return OaidServiceProxy.sDefaultImpl;
        }

        private static class OaidServiceProxy implements IOaidService {
            public static IOaidService sDefaultImpl;
            private IBinder remote;

            OaidServiceProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.hihonor.gamecenter.lcore.lib.oaid.IOaidService
            public void reportValues(int intValue, long longValue, boolean boolValue, float floatValue, double doubleValue, String stringValue) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDService");
                    data.writeInt(intValue);
                    data.writeLong(longValue);
                    data.writeInt(boolValue ? 1 : 0);
                    data.writeFloat(floatValue);
                    data.writeDouble(doubleValue);
                    data.writeString(stringValue);
                    // Falls back to the default implementation only when transact returns false
                    // and one is set. Otherwise readException rethrows an exception sent back by
                    // the service.
                    if (this.remote.transact(1, data, reply, 0) || OaidServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        OaidServiceStub.getDefaultImpl().reportValues(intValue, longValue, boolValue, floatValue, doubleValue, stringValue);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.hihonor.gamecenter.lcore.lib.oaid.IOaidService
            public void registerCallback(IOaidCallBack iOaidCallBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDService");
                    // Only the callback's binder is sent. For a stub this is the stub itself,
                    // which the service side can then call back into. A null callback is sent as a
                    // null binder.
                    data.writeStrongBinder(iOaidCallBack != null ? iOaidCallBack.asBinder() : null);
                    if (this.remote.transact(2, data, reply, 0) || OaidServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        OaidServiceStub.getDefaultImpl().registerCallback(iOaidCallBack);
                    }
                } finally {
                    // Recycled in finally so both parcels return to the pool on every path,
                    // including a thrown RemoteException.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.hihonor.gamecenter.lcore.lib.oaid.IOaidService
            public void unregisterCallback(IOaidCallBack iOaidCallBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDService");
                    data.writeStrongBinder(iOaidCallBack != null ? iOaidCallBack.asBinder() : null);
                    // Code 3 selects the unregister branch of onTransact, and the same fallback
                    // and exception rules as registerCallback apply.
                    if (this.remote.transact(3, data, reply, 0) || OaidServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        OaidServiceStub.getDefaultImpl().unregisterCallback(iOaidCallBack);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
