/*
 * One-argument function object used as a dialog's confirm action: invoking it asks the presenter's
 * download remover to delete the captured element. invoke casts its argument to DialogInterface
 * and returns Unit, so passing anything else throws ClassCastException.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import android.content.DialogInterface;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ConfirmDialogClickListener extends Lambda implements Function1 {
  final ShelfPresenter presenter;

  final Element2 element;

  public final void onPositiveClick(DialogInterface it) {
    this.presenter.getDownloadRemover().delete(this.element);
  }

  @Override
  public Object invoke(Object p1) {
    onPositiveClick((DialogInterface) p1);
    return Unit.INSTANCE;
  }

  ConfirmDialogClickListener(ShelfPresenter presenter, Element2 element) {
    // Arity one, matching the single dialog argument that invoke receives.
    super(1);
    this.presenter = presenter;
    this.element = element;
  }
}
