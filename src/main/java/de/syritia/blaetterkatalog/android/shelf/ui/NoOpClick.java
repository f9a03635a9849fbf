package de.syritia.blaetterkatalog.android.shelf.ui;

import android.view.View;

import j.y.b.l_2;
import j.y.c.i_2;

final class NoOpClick extends i_2 implements l_2 {
   public static final NoOpClick INSTANCE;

    public Object invoke(Object o) {
        this.invoke((View)o);
        return j.s.a;
    }

    public final void invoke(View it) {
    }

    NoOpClick() {
        super(1);
    }

    static {
        NoOpClick noOpClick = new NoOpClick();
        INSTANCE = noOpClick;
    }
}
