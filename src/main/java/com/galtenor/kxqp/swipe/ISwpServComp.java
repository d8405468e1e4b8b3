/*
 * Defines a Binder IPC contract with one call, notifySwipe, which takes and returns nothing. The
 * service side extends Stub, whose onTransact unpacks incoming transactions and calls notifySwipe.
 * Clients wrap a received IBinder with asInterface, which returns the local object in the same
 * process, or otherwise a Proxy that sends the call as a transaction. Both sides must use the same
 * DESCRIPTOR and transaction code.
 */
package com.galtenor.kxqp.swipe;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Swipe服务的IPC接口
 */
public interface ISwpServComp extends IInterface {

    void notifySwipe() throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements ISwpServComp {
        private static final String DESCRIPTOR = "com.galtenor.kxqp.swipe.ISwpServComp";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ISwpServComp interface, generating
         * a proxy if needed.
         */
        public static ISwpServComp asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A binder from the same process has the stub attached under DESCRIPTOR, so calls go
            // straight to it without parcels.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ISwpServComp))) {
                return ((ISwpServComp) iin);
            }
            return new Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_notifySwipe: {
                    // enforceInterface rejects data that does not start with the matching token
                    // Proxy writes; writeNoException tells the caller the call succeeded.
                    data.enforceInterface(DESCRIPTOR);
                    this.notifySwipe();
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled here fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Codes start at FIRST_CALL_TRANSACTION; a new method needs the next code, and both sides
         * must agree on it.
         */
        static final int TRANSACTION_notifySwipe = (IBinder.FIRST_CALL_TRANSACTION + 0);

        private static class Proxy implements ISwpServComp {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void notifySwipe() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes this a blocking call that waits for the reply; readException
                    // rethrows any exception the service reported.
                    remote.transact(Stub.TRANSACTION_notifySwipe, data, reply, 0);
                    reply.readException();
                } finally {
                    // Parcels come from a pool through obtain and are returned in finally, even
                    // when the transaction throws.
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }
}
