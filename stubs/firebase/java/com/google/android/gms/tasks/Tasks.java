// Stand-in for com.google.android.gms.tasks.Tasks (play-services-tasks), not served by any registry here:
// forResult makes an already completed, successful Task (what the instance-id stand-in hands back).
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new CompletedTask<>(result);
    }

    private static final class CompletedTask<TResult> extends Task<TResult> {
        private final TResult result;

        CompletedTask(TResult result) {
            this.result = result;
        }

        @Override
        public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
            // like play-services: a listener added without an executor runs on the main thread
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
            return this;
        }

        @Override
        public boolean isSuccessful() {
            return true;
        }

        @Override
        public TResult getResult() {
            return result;
        }
    }
}
