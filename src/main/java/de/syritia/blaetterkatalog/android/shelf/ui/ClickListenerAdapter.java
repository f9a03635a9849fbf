package de.syritia.blaetterkatalog.android.shelf.ui;

import android.view.View;

import j.y.b.l_2;

public final class ClickListenerAdapter implements View.OnClickListener {
   private final l_2 action;

    public final void onClick(View view) {
        this.action.invoke(view);
    }

    public ClickListenerAdapter(l_2 action) {
        this.action = action;
    }
}
