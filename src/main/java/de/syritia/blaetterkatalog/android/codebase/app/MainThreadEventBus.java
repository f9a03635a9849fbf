/*
 * Otto Bus subclass that moves every post, register and unregister onto the Android main thread.
 * It runs the call directly when already on that thread, and otherwise queues it on a Handler
 * bound to the main Looper. Queued calls run in the order they were queued, so a register followed
 * by a post from the same background thread still registers first.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import timber.log.Timber;
import android.os.Handler;
import android.os.Looper;

// Posting, registering and unregistering are always done on the main thread.
public class MainThreadEventBus extends com.squareup.otto.Bus {

    /**
     * The handler targets the main looper whichever thread builds the bus.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void post(final Object obj) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.post(obj);
            } else {
                // Off the main thread the method returns before delivery. Exceptions thrown later
                // by subscribers surface on the main thread and never reach the catch below.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MainThreadEventBus.super.post(obj);
                    }
                });
            }
        } catch (RuntimeException e) {
            // A RuntimeException without a cause is rethrown as is. One with a cause is replaced
            // by a new RuntimeException wrapping that cause, so the outer exception's message is
            // dropped.
            if (e.getCause() == null) {
                throw e;
            } else {
                throw new RuntimeException(e.getCause());
            }
        }
    }

    @Override
    public void register(final Object obj) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            registerQuietly(obj);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    registerQuietly(obj);

                }
            });
        }
    }

    /**
     * Any IllegalArgumentException from Otto's register is logged at verbose level and swallowed,
     * so a repeated registration does not throw.
     */
    private void registerQuietly(Object obj) {
        try {
            super.register(obj);
        } catch (IllegalArgumentException e) {
            Timber.v("Could not register object of type '%s' - already registered", obj.getClass().getSimpleName());
        }
    }

    @Override
    public void unregister(final Object obj) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            unregisterQuietly(obj);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    unregisterQuietly(obj);
                }
            });
        }
    }

    /**
     * Likewise, an IllegalArgumentException from Otto's unregister is only logged and ignored.
     */
    private void unregisterQuietly(Object obj) {
        try {
            super.unregister(obj);
        } catch (IllegalArgumentException e) {
            Timber.v("Could not unregister object of type '%s' - already unregistered", obj.getClass().getSimpleName());
        }
    }
}
