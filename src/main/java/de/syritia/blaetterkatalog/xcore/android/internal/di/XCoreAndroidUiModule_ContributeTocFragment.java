/*
 * Wires TocFragment into Dagger Android injection; the abstract method turns the nested
 * subcomponent's Builder into the Fragment injector factory, and that Builder in turn builds the
 * injector for one TocFragment.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import androidx.fragment.app.Fragment;

import de.syritia.blaetterkatalog.xcore.android.ui.view.page.toc.TocFragment;

import dagger.android.AndroidInjector;

public abstract class XCoreAndroidUiModule_ContributeTocFragment {
  private XCoreAndroidUiModule_ContributeTocFragment() {}

  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      TocFragmentSubcomponent.Builder builder);

  public interface TocFragmentSubcomponent extends AndroidInjector<TocFragment> {
    abstract class Builder extends AndroidInjector.Builder<TocFragment> {}
  }
}
