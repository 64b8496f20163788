/*
 * Client and server binding for a Binder interface with two calls: getIDs returns a string and
 * getBoos a boolean. asInterface wraps a service IBinder and returns the local Stub when it lives
 * in the same process, otherwise a Proxy. The Proxy packs each call into Parcels and
 * Stub.onTransact unpacks them on the serving side. A process-wide default implementation can be
 * set once and is used when the remote side does not handle a transaction; Default returns false
 * and null.
 */
package com.taltezo.opendevice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OpenDeviceIdentifierServiceShadow extends IInterface {
    public static abstract class Stub extends Binder implements OpenDeviceIdentifierServiceShadow {
        /**
         * Both sides must use the same descriptor: the proxy writes it as the interface token, and
         * enforceInterface on the receiving side throws a SecurityException when the token
         * differs.
         */
        private static final String DESCRIPTOR = "com.taltezo.opendevice.aidl.OpenDeviceIdentifierService";
        /**
         * The proxy passes these codes to transact, and onTransact answers them.
         */
        static final int TRANSACTION_getBoos = 2;
        static final int TRANSACTION_getIDs = 1;

        private static class Proxy implements OpenDeviceIdentifierServiceShadow {
            /**
             * Static and shared by all proxies; set only through Stub.setDefaultImpl.
             */
            public static OpenDeviceIdentifierServiceShadow sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public boolean getBoos() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // transact returns false when the remote side did not handle the code, and
                    // only then, with a default set, is the call delegated. readException rethrows
                    // any exception the remote side wrote before the result; a nonzero int means
                    // true, matching the 1/0 encoding in onTransact.
                    if (this.mRemote.transact(TRANSACTION_getBoos, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            result = true;
                        }
                    } else {
                        result = Stub.getDefaultImpl().getBoos();
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getIDs() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    String result;
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(TRANSACTION_getIDs, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // The result can be null when the remote side wrote a null string.
                        result = reply.readString();
                    } else {
                        result = Stub.getDefaultImpl().getIDs();
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static OpenDeviceIdentifierServiceShadow asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // A local object that is not this interface type falls back to a Proxy over the same
            // binder.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof OpenDeviceIdentifierServiceShadow)) ? new Proxy(iBinder) : (OpenDeviceIdentifierServiceShadow) queryLocalInterface;
        }

        public static OpenDeviceIdentifierServiceShadow getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * The first non-null value wins; later calls and null arguments return false and change
         * nothing.
         */
        public static boolean setDefaultImpl(OpenDeviceIdentifierServiceShadow openDeviceIdentifierServiceShadow) {
            if (Proxy.sDefaultImpl != null || openDeviceIdentifierServiceShadow == null) {
                return false;
            }
            Proxy.sDefaultImpl = openDeviceIdentifierServiceShadow;
            return true;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_getIDs:
                    // The token is checked before any reply is written, and the no-exception
                    // header goes before the payload because the Proxy calls readException first.
                    parcel.enforceInterface(DESCRIPTOR);
                    String ids = getIDs();
                    reply.writeNoException();
                    reply.writeString(ids);
                    return true;
                case TRANSACTION_getBoos:
                    parcel.enforceInterface(DESCRIPTOR);
                    boolean boos = getBoos();
                    reply.writeNoException();
                    reply.writeInt(boos ? 1 : 0);
                    return true;
                // The interface query is answered with the descriptor and no token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, parcel, reply, flags);
            }
        }
    }

    public static class Default implements OpenDeviceIdentifierServiceShadow {
        public IBinder asBinder() {
            return null;
        }

        public boolean getBoos() throws RemoteException {
            return false;
        }

        public String getIDs() throws RemoteException {
            return null;
        }
    }

    boolean getBoos() throws RemoteException;

    String getIDs() throws RemoteException;
}
