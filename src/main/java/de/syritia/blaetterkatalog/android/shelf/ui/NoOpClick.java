/*
 * A shared callback that takes a view and does nothing, for places where a click action must be
 * given but none should run.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NoOpClick extends Lambda implements Function1 {
   public static final NoOpClick INSTANCE;

    public Object invoke(Object o) {
        this.invoke((View)o);
        return kotlin.Unit.INSTANCE;
    }

    public final void invoke(View it) {
    }

    NoOpClick() {
        super(1);
    }

    static {
        // The single shared instance is created once, when the class loads.
        NoOpClick noOpClick = new NoOpClick();
        INSTANCE = noOpClick;
    }
}
