package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import de.syritia.blaetterkatalog.android.codebase.app.help.HelpFragment;
import e.b.b_2;

public interface EditionFragmentSubcomponent extends b_2<HelpFragment> {

    abstract class Builder extends b_2.a<HelpFragment> {}
}
