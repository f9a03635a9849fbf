package de.syritia.blaetterkatalog.android.codebase.app;

import android.os.Handler;
import android.os.Looper;

// Posting, registering and unregistering are always done on the main thread.
public class MainThreadEventBus extends d.h.a.b_2 {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void i(final Object obj) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.i(obj);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MainThreadEventBus.super.i(obj);
                    }
                });
            }
        } catch (RuntimeException e) {
            if (e.getCause() == null) {
                throw e;
            } else {
                throw new RuntimeException(e.getCause());
            }
        }
    }

    @Override
    public void j(final Object obj) {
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

    private void registerQuietly(Object obj) {
        try {
            super.j(obj);
        } catch (IllegalArgumentException e) {
            l.a.a.j("Could not register object of type '%s' - already registered", obj.getClass().getSimpleName());
        }
    }

    @Override
    public void l(final Object obj) {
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

    private void unregisterQuietly(Object obj) {
        try {
            super.l(obj);
        } catch (IllegalArgumentException e) {
            l.a.a.j("Could not unregister object of type '%s' - already unregistered", obj.getClass().getSimpleName());
        }
    }
}
