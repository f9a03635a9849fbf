/*
 * Handles a "delete now" dialog click. For each element in the list, it logs the element's name
 * and asks the manager's download remover to delete it. It then calls the callback's onConfirmed
 * once. invoke adapts the handler to Function1 by casting its argument to DialogInterface.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.autodelete;

import android.content.DialogInterface;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.List;

import timber.log.Timber;

final class DeleteNowClickListener extends Lambda implements Function1 {
final List<Element2> elements;
final AutoDeleteManager.AutoDeleteCallback callback;
final AutoDeleteManager manager;

public final void onClick(DialogInterface dialogInterface) {
    Iterable<Element2> iterable = elements;
    AutoDeleteManager autoDeleteManager = manager;

    // Elements are handled in list order; an empty list deletes nothing, but the callback still
    // fires.
    for (Element2 item : iterable) {
        Timber.i("Removing download on element %s", item.getName());
        AutoDeleteManager.getDownloadRemover(autoDeleteManager).delete(item);
    }

    // Runs only after the loop, so the callback comes after every delete request; if a delete
    // throws, the callback is never reached.
    callback.onConfirmed();
}


    @Override
    public Object invoke(Object object) {
        onClick((DialogInterface)object);
        return Unit.INSTANCE;
    }

    DeleteNowClickListener(List<? extends Element2> list, AutoDeleteManager.AutoDeleteCallback autoDeleteCallback, AutoDeleteManager autoDeleteManager) {
        super(1);
        this.elements = (List<Element2>)list;
        this.callback = autoDeleteCallback;
        this.manager = autoDeleteManager;
    }

}
