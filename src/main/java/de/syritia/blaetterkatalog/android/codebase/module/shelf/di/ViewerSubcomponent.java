package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import app.login.LoginFragment;
import e.b.b_2;

public interface ViewerSubcomponent extends b_2<LoginFragment> {

    abstract class Builder extends b_2.a<LoginFragment> {}
}
