/*
 * A one-argument callback that logs the detachment, then unbinds the presenter of the held
 * EditionDetailUi; the passed view is not used.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import timber.log.Timber;

final class DetachedAction extends Lambda implements Function1 {
   final EditionDetailUi detailUi;

    public Object invoke(Object o) {
        this.invoke((View)o);
        return kotlin.Unit.INSTANCE;
    }

    public final void invoke(View it) {
        Timber.i("EditionDetailUI detached from window");
        // The presenter is fetched from the UI on each call rather than stored here.
        this.detailUi.getPresenter().unbind();
    }

    DetachedAction(EditionDetailUi eduiView) {
        super(1);
        this.detailUi = eduiView;
    }
}
