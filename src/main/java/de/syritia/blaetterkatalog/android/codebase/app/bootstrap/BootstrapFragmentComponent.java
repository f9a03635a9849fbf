package de.syritia.blaetterkatalog.android.codebase.app.bootstrap;

import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivityFragment;

import e.b.b_2;

public interface BootstrapFragmentComponent extends b_2<BootstrapActivityFragment> {

    abstract class BootstrapFragmentComponentBase extends b_2.a<BootstrapActivityFragment> {
    }
}
