/*
 * Parcelable holder for a result callback that can cross processes. Writing it to a parcel creates
 * a `LocalReceiver` on first use and sends its binder. Reading it back wraps that binder with
 * `IResultReceiver.Stub.asInterface`. Calls arriving at `LocalReceiver` reach `onResult`, posted
 * through `handler` when one is set and otherwise run on the thread that delivered the call. The
 * parcel constructor sets `handler` to null, so receivers rebuilt from a parcel call `onResult`
 * directly.
 */
package support.result;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("BanParcelableUsage")
public class ResultReceiver implements Parcelable {

    IResultReceiver receiver;
    final Handler handler;
    final boolean closed;

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResultReceiver> CREATOR = new Creator<ResultReceiver>() {
        @Override
        public ResultReceiver createFromParcel(Parcel in) {
            return new ResultReceiver(in);
        }

        @Override
        public ResultReceiver[] newArray(int size) {
            return new ResultReceiver[size];
        }
    };

    /**
     * Subclasses override this to handle results; the default ignores them.
     */
    protected void onResult(int resultCode, Bundle value) {
    }

    class LocalReceiver extends IResultReceiver.Stub {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            // With a handler, the result is queued as a `DispatchTask`, so `onResult` runs on that
            // handler's thread.
            if (handler != null) {
                handler.post(new DispatchTask(resultCode, resultData));
            } else {
                onResult(resultCode, resultData);
            }
        }
    }

    class DispatchTask implements Runnable {
        final int resultCode;
        final Bundle resultData;

        DispatchTask(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }

        @Override
        public void run() {
            onResult(resultCode, resultData);
        }
    }

    ResultReceiver(Parcel in) {
        closed = false;
        handler = null;
        // In the same process this may return the original `LocalReceiver`; a null binder gives a
        // null receiver.
        receiver = IResultReceiver.Stub.asInterface(in.readStrongBinder());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The lock makes concurrent writes create a single `LocalReceiver`, so every parcel
        // carries the same binder.
        synchronized (this) {
            if (receiver == null) {
                receiver = new ResultReceiver.LocalReceiver();
            }
            dest.writeStrongBinder(receiver.asBinder());
        }
    }
}
