/*
 * Registers injection for AnnotationsFragment through its own subcomponent, whose builder serves
 * as the fragment's AndroidInjector.Factory. The private constructor prevents instances.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import androidx.fragment.app.Fragment;

import de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations.AnnotationsFragment;

import dagger.android.AndroidInjector;

/**
 * Module for binding {@link AndroidInjector} builders.
 */
public abstract class XCoreAndroidUiModule_ContributeAnnotationsFragment {
  private XCoreAndroidUiModule_ContributeAnnotationsFragment() {
  }

  /**
   * Internal implementation to specify generated types.
   */
  public interface AnnotationsFragmentSubcomponent extends AndroidInjector<AnnotationsFragment> {
    abstract class Builder extends AndroidInjector.Builder<AnnotationsFragment> {
    }
  }

  /**
   * Binds the builder so that an AnnotationsFragment is injected through this subcomponent.
   */
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(AnnotationsFragmentSubcomponent.Builder builder);
}
