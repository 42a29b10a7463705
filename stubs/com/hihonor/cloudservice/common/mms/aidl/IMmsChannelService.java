/*
 * Stand-in for the MMS channel service's binder contract (outside code that can't be had: the
 * service lives in a system app of the device), written as the AIDL tool would: getChannelInfo(type)
 * is transaction 1 under the interface's name; Stub.asInterface gives the local service or a proxy
 * to the remote one. Nothing in this SDK implements the service side.
 */
package com.hihonor.cloudservice.common.mms.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMmsChannelService extends IInterface {
    String getChannelInfo(int type) throws RemoteException;

    abstract class Stub extends Binder implements IMmsChannelService {
        private static final String DESCRIPTOR = "com.hihonor.cloudservice.common.mms.aidl.IMmsChannelService";
        static final int TRANSACTION_GET_CHANNEL_INFO = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMmsChannelService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMmsChannelService) {
                return (IMmsChannelService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_GET_CHANNEL_INFO) {
                data.enforceInterface(DESCRIPTOR);
                String result = getChannelInfo(data.readInt());
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static final class Proxy implements IMmsChannelService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getChannelInfo(int type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    remote.transact(TRANSACTION_GET_CHANNEL_INFO, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
