// Stand-in for com.google.android.gms.tasks.Task (play-services-tasks), not served by any registry here.
// Only the members the sources call: addOnCompleteListener, isSuccessful, getResult.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
    /** Adds a listener called on the main thread once the task is complete (posted at once if it already is). */
    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

    public abstract boolean isSuccessful();

    public abstract TResult getResult();
}
