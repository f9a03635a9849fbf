/*
 * Adapts a Kotlin Function1 to View.OnClickListener, passing the clicked view in and discarding
 * the result, so the cart's click lambdas can be set on buttons.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.cart;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class ClickListenerAdapter implements View.OnClickListener {
    private final Function1 function;

    public ClickListenerAdapter(Function1 function) {
        this.function = function;
    }

    @Override
    public final void onClick(View it) {
        this.function.invoke(it);
    }
}
