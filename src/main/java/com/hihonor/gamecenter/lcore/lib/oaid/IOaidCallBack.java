/*
 * Binder IPC interface for sending a result code with an optional Bundle, or six primitive and
 * string values, back to a caller. OaidCallbackStub is the receiving side: a subclass implements
 * both methods, and onTransact unpacks each incoming parcel by transaction code and calls them.
 * OaidCallbackProxy is the sending side for a binder from another process: each method writes the
 * descriptor and the arguments into a parcel, makes a blocking transact call, and rethrows any
 * exception written into the reply. Both sides must write and read fields in the same order under
 * the same codes, 1 for onValues and 2 for onResult.
 */
package com.hihonor.gamecenter.lcore.lib.oaid;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOaidCallBack extends IInterface {
    void onResult(int retCode, Bundle bundle) throws RemoteException;

    void onValues(int intValue, long longValue, boolean boolValue, float floatValue, double doubleValue, String stringValue) throws RemoteException;

    public static abstract class OaidCallbackStub extends Binder implements IOaidCallBack {
        public OaidCallbackStub() {
            // Registering this object under the descriptor lets queryLocalInterface in asInterface
            // return it directly when the binder lives in the same process, so calls skip
            // parceling.
            attachInterface(this, "com.hihonor.cloudservice.oaid.IOAIDCallBack");
        }

        public static IOaidCallBack asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface("com.hihonor.cloudservice.oaid.IOAIDCallBack");
            // A local object of the right type is used as is; anything else, including a binder
            // from another process, is wrapped in a proxy that sends calls through transact.
            if (localInterface == null || !(localInterface instanceof IOaidCallBack)) {
                return new OaidCallbackProxy(iBinder);
            }
            return (IOaidCallBack) localInterface;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != Binder.INTERFACE_TRANSACTION) {
                if (code == 1) {
                    data.enforceInterface("com.hihonor.cloudservice.oaid.IOAIDCallBack");
                    // Arguments are read in the exact order the proxy writes them, and the boolean
                    // travels as an int where any nonzero value means true.
                    onValues(data.readInt(), data.readLong(), data.readInt() != 0, data.readFloat(), data.readDouble(), data.readString());
                    reply.writeNoException();
                    return true;
                } else if (code != 2) {
                    // Any code other than 1 or 2 goes to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                } else {
                    data.enforceInterface("com.hihonor.cloudservice.oaid.IOAIDCallBack");
                    // A leading int says whether a Bundle follows; 0 gives a null bundle, which is
                    // how the proxy encodes a null argument.
                    onResult(data.readInt(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                }
            } else {
                // The interface query is answered with the descriptor, so the other side can check
                // which interface this binder implements.
                reply.writeString("com.hihonor.cloudservice.oaid.IOAIDCallBack");
                return true;
            }
        }

        public static IOaidCallBack getDefaultImpl() {
            return OaidCallbackProxy.sDefaultImpl;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        private static class OaidCallbackProxy implements IOaidCallBack {
            public static IOaidCallBack sDefaultImpl;
            private IBinder remote;

            OaidCallbackProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.hihonor.gamecenter.lcore.lib.oaid.IOaidCallBack
            public void onValues(int intValue, long longValue, boolean boolValue, float floatValue, double doubleValue, String stringValue) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDCallBack");
                    data.writeInt(intValue);
                    data.writeLong(longValue);
                    data.writeInt(boolValue ? 1 : 0);
                    data.writeFloat(floatValue);
                    data.writeDouble(doubleValue);
                    data.writeString(stringValue);
                    // transact returns false when the remote did not handle the code; only then,
                    // and only if a default implementation is set, is the call made on it locally.
                    // Otherwise readException rethrows any exception the remote wrote into the
                    // reply.
                    if (this.remote.transact(1, data, reply, 0) || OaidCallbackStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        OaidCallbackStub.getDefaultImpl().onValues(intValue, longValue, boolValue, floatValue, doubleValue, stringValue);
                    }
                } finally {
                    // Both parcels go back to the pool in finally, so they are released even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.hihonor.gamecenter.lcore.lib.oaid.IOaidCallBack
            public void onResult(int retCode, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDCallBack");
                    data.writeInt(retCode);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.remote.transact(2, data, reply, 0) || OaidCallbackStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        OaidCallbackStub.getDefaultImpl().onResult(retCode, bundle);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
