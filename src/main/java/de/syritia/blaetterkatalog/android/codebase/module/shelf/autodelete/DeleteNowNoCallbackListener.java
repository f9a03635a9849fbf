/*
 * Removes each listed element's download through the manager's download remover, logging each
 * name. It is the same loop as DeleteNowClickListener, but nothing is notified afterwards. It
 * serves as a Function1 dialog button handler that casts its argument to DialogInterface.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.autodelete;

import android.content.DialogInterface;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.List;

import timber.log.Timber;

final class DeleteNowNoCallbackListener extends Lambda implements Function1 {
    final List<Element2> elements;
    final AutoDeleteManager manager;

    public final void onClick(DialogInterface dialogInterface) {
        // Elements are handled in list order; an empty list does nothing, and an exception from
        // delete stops the remaining elements.
        for (Element2 element : elements) {
            Timber.i("Removing download on element %s", element.getName());
            AutoDeleteManager.getDownloadRemover(manager).delete(element);
        }
    }

    @Override
    public Object invoke(Object p1) {
        onClick((DialogInterface) p1);
        return Unit.INSTANCE;
    }

    /**
     * The wildcard list is kept through an unchecked cast and is only iterated.
     */
    DeleteNowNoCallbackListener(List<? extends Element2> list, AutoDeleteManager autoDeleteManager) {
        super(1);
        this.elements = (List<Element2>) list;
        this.manager = autoDeleteManager;
    }

}
