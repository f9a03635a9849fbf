package de.syritia.blaetterkatalog.android.codebase.module.shelf.autodelete;

import android.content.DialogInterface;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.List;

import k.b.a.d_2;

final class DeleteConfirmAlertWithoutCallback extends Lambda implements Function1 {
    final String message;
    final AutoDeleteManager manager;
    final List<Element2> elements;

    public final void buildAlert(d_2<? extends DialogInterface> alert) {
        alert.b(message);

        String label1 = AutoDeleteManager.getLocalizer(manager).getTranslator().getString(R.string.auto_issue_deletion_alertview_option_delete_now);
        alert.d(label1, new DeleteNowNoCallbackListener(elements, manager));

        String label2 = AutoDeleteManager.getLocalizer(manager).getTranslator().getString(R.string.auto_issue_deletion_alertview_option_delete_later);
        alert.c(label2, KeepLaterNoopClickListener.INSTANCE);
    }

    @Override
    public Object invoke(Object obj) {
        buildAlert((d_2) obj);
        return Unit.INSTANCE;
    }

    DeleteConfirmAlertWithoutCallback(String str, AutoDeleteManager autoDeleteManager, List<? extends Element2> list) {
        super(1);
        this.message = str;
        this.manager = autoDeleteManager;
        this.elements = (List<Element2>) list;
    }
}
