/*
 * Reusable dialog action that does nothing: invoke casts its argument to DialogInterface, ignores
 * it and returns Unit. The single INSTANCE holds no state, so it can be shared.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class DismissDialogClickListener extends Lambda implements Function1 {
  public static final DismissDialogClickListener INSTANCE = new DismissDialogClickListener();

  DismissDialogClickListener() {
    super(1);
  }

  public final void onDialogClick(DialogInterface it) {
  }

  @Override
  public Object invoke(Object p1) {
    onDialogClick((DialogInterface) p1);
    return Unit.INSTANCE;
  }
}
