/*
 * A stateless Function1 dialog button handler whose invoke casts to DialogInterface and returns
 * Unit without side effects.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.autodelete;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class KeepLaterNoopClickListener extends Lambda implements Function1 {
    /**
     * Holds no state, so one shared instance serves every dialog.
     */
    public static final KeepLaterNoopClickListener INSTANCE = new KeepLaterNoopClickListener();

    public final void onClick(DialogInterface it) {
    }

    /**
     * A non-DialogInterface argument throws ClassCastException before the empty body runs.
     */
    @Override
    public Object invoke(Object obj) {
        onClick((DialogInterface) obj);
        return Unit.INSTANCE;
    }

    KeepLaterNoopClickListener() {
        super(1);
    }

}
