/*
 * A stateless Function1 dialog button handler whose click does nothing, used by DeleteConfirmAlert
 * for its "delete later" button.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.autodelete;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class KeepLaterClickListener extends Lambda implements Function1 {
    /**
     * Holds no state, so one shared instance serves every dialog.
     */
    public static final KeepLaterClickListener INSTANCE = new KeepLaterClickListener();

    public final void onClick(DialogInterface dialogInterface) {
    }

    @Override
    public Object invoke(Object obj) {
        onClick((DialogInterface) obj);
        return Unit.INSTANCE;
    }

    KeepLaterClickListener() {
        super(1);
    }
}
