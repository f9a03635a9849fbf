package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.android.support.f_2;
import e.b.b_2;

public interface SupportFragmentSubcomponent extends b_2<f_2>  {

    abstract class Builder extends b_2.a<f_2> {}
}
