package de.syritia.blaetterkatalog.android.codebase.app.bootstrap;

import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivity;

import e.b.b_2;

public interface BootstrapActivityComponent extends b_2<BootstrapActivity> {

    abstract class BootstrapActivityComponentBase extends b_2.a<BootstrapActivity> {
    }
}
