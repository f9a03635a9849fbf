/*
 * A one-argument callback that, when invoked with a view, calls onAttached on the held
 * EditionDetailUi and ignores the view itself.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class AttachedAction extends Lambda implements Function1 {
   final EditionDetailUi detailUi;

    /**
     * The untyped entry point casts its argument to View and returns Unit.
     */
    public Object invoke(Object o) {
        this.invoke((View)o);
        return kotlin.Unit.INSTANCE;
    }

    public final void invoke(View it) {
        this.detailUi.onAttached();
    }

    AttachedAction(EditionDetailUi eduiView) {
        super(1);
        this.detailUi = eduiView;
    }
}
