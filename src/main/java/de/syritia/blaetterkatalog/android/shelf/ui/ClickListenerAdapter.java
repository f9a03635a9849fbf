/*
 * Adapts a one-argument function to Android's click listener, so each click passes the clicked
 * view to it.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class ClickListenerAdapter implements View.OnClickListener {
   private final Function1 action;

    public final void onClick(View view) {
        // Whatever the function returns is discarded.
        this.action.invoke(view);
    }

    public ClickListenerAdapter(Function1 action) {
        this.action = action;
    }
}
