/*
 * Defines a Binder interface with one one-way call that carries an int result code and an optional
 * Bundle. `Stub` is the receiving side: `onTransact` checks the descriptor string and unpacks the
 * call. `asInterface` returns the local object when the binder lives in the same process, and
 * otherwise wraps the binder in `Proxy`, which packs the call. The sending and receiving sides
 * must agree on the descriptor string, the transaction code 1 and the field order: code, presence
 * flag, then the Bundle.
 */
package support.result;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IResultReceiver extends IInterface {
    public abstract static class Stub extends Binder implements IResultReceiver {
        public Stub() {
            // Registering the descriptor lets `queryLocalInterface` in `asInterface` hand back
            // this object itself for same-process callers.
            this.attachInterface(this, "android.support.v4.os.IResultReceiver");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * A null binder gives null. A local match skips parceling entirely; any other binder is
         * wrapped in a new `Proxy` on every call.
         */
        public static IResultReceiver asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("android.support.v4.os.IResultReceiver");
            if (iin != null && iin instanceof support.result.IResultReceiver) {
                return ((support.result.IResultReceiver) iin);
            }
            return new support.result.IResultReceiver.Stub.Proxy(obj);
        }

        private static class Proxy implements IResultReceiver {
            private IBinder binder;

            Proxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }

            // Writes the call in the layout that Stub.onTransact reads
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    // The token written here is what `enforceInterface` in `onTransact` checks.
                    data.writeInterfaceToken("android.support.v4.os.IResultReceiver");
                    data.writeInt(resultCode);
                    if (resultData != null) {
                        // The 1/0 flag tells the reader whether a Bundle follows, so a null Bundle
                        // survives the round trip as null.
                        data.writeInt(1);
                        resultData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // One-way with no reply parcel: the caller does not wait for the receiver, and
                    // no result comes back.
                    binder.transact(1, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the standard descriptor query with the same string used everywhere else.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("android.support.v4.os.IResultReceiver");
                    return true;
                }
                case 1: {
                    data.enforceInterface("android.support.v4.os.IResultReceiver");
                    int resultCode;
                    resultCode = data.readInt();
                    Bundle resultData;
                    // Mirrors the `Proxy` layout: a nonzero flag means a Bundle follows.
                    if ((0 != data.readInt())) {
                        resultData = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        resultData = null;
                    }
                    this.onReceiveResult(resultCode, resultData);
                    return true;
                }
            }
            // Codes other than the two above fall back to the default `Binder` handling.
            return super.onTransact(code, data, reply, flags);
        }
    }

    public void onReceiveResult(int resultCode, Bundle resultData) throws RemoteException;
}
