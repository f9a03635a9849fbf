package de.syritia.blaetterkatalog.android.shelf.ui;

import android.view.View;

import j.y.b.l_2;
import j.y.c.i_2;

final class AttachedAction extends i_2 implements l_2 {
   final EditionDetailUi detailUi;

    public Object invoke(Object o) {
        this.invoke((View)o);
        return j.s.a;
    }

    public final void invoke(View it) {
        this.detailUi.onAttached();
    }

    AttachedAction(EditionDetailUi eduiView) {
        super(1);
        this.detailUi = eduiView;
    }
}
