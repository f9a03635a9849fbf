/*
 * Fills an Anko AlertBuilder, handed over as a Kotlin Function1 argument, with a two-button delete
 * confirmation for a list of elements. The positive button passes the elements and callback to
 * DeleteNowClickListener, which removes the downloads and then notifies the callback. The negative
 * button uses the shared KeepLaterClickListener, which does nothing. Both button labels come from
 * the manager's string lookup.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.autodelete;

import android.content.DialogInterface;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.List;

import org.jetbrains.anko.AlertBuilder;

final class DeleteConfirmAlert extends Lambda implements Function1 {
    final String message;
    final AutoDeleteManager manager;
    final List<Element2> elements;
    final AutoDeleteManager.AutoDeleteCallback callback;

    /**
     * The message is set first, then both buttons; their labels are resolved when the alert is
     * built, not when it is clicked.
     */
    public final void buildAlert(AlertBuilder<? extends DialogInterface> alert) {
        alert.setMessage(message);

        String label1 = AutoDeleteManager.getLocalizer(manager).getStringLookup().getText(R.string.auto_issue_deletion_alertview_option_delete_now);
        alert.positiveButton(label1, new DeleteNowClickListener(elements, callback, manager));

        String label2 = AutoDeleteManager.getLocalizer(manager).getStringLookup().getText(R.string.auto_issue_deletion_alertview_option_delete_later);
        // Choosing this button deletes nothing and never calls the callback.
        alert.negativeButton(label2, KeepLaterClickListener.INSTANCE);
    }

    /**
     * Casts the raw argument to AlertBuilder, so any other type throws ClassCastException; returns
     * Unit to satisfy Function1.
     */
    @Override
    public Object invoke(Object obj) {
        buildAlert((AlertBuilder) obj);
        return Unit.INSTANCE;
    }

    DeleteConfirmAlert(String str, AutoDeleteManager autoDeleteManager, List<? extends Element2> list, AutoDeleteManager.AutoDeleteCallback autoDeleteCallback) {
        super(1);
        this.message = str;
        this.manager = autoDeleteManager;
        // The wildcard list is stored through an unchecked cast; this class only reads it and
        // never adds to it.
        this.elements = (List<Element2>) list;
        this.callback = autoDeleteCallback;
    }
}
