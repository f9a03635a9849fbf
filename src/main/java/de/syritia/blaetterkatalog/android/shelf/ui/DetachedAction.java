package de.syritia.blaetterkatalog.android.shelf.ui;

import android.view.View;

import j.y.b.l_2;
import j.y.c.i_2;

import l.a.a;

final class DetachedAction extends i_2 implements l_2 {
   final EditionDetailUi detailUi;

    public Object invoke(Object o) {
        this.invoke((View)o);
        return j.s.a;
    }

    public final void invoke(View it) {
        a.f("EditionDetailUI detached from window");
        this.detailUi.getPresenter().unbind();
    }

    DetachedAction(EditionDetailUi eduiView) {
        super(1);
        this.detailUi = eduiView;
    }
}
