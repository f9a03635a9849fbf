/*
 * Registers injection for AdditionalContentFragment by declaring a subcomponent for that type and
 * binding its builder as the matching AndroidInjector.Factory. The private constructor prevents
 * instances.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import androidx.fragment.app.Fragment;

import de.syritia.blaetterkatalog.xcore.android.ui.view.page.additionalcontent.AdditionalContentFragment;

import dagger.android.AndroidInjector;

/**
 * Module for binding {@link AndroidInjector} builders.
 */
public abstract class XCoreAndroidUiModule_ContributeAdditionalContentFragment {
  private XCoreAndroidUiModule_ContributeAdditionalContentFragment() {
  }

  /**
   * Internal implementation to specify generated types.
   */
  public interface AdditionalContentFragmentSubcomponent extends AndroidInjector<AdditionalContentFragment> {
    abstract class Builder extends AndroidInjector.Builder<AdditionalContentFragment> {
    }
  }

  /**
   * Ties the builder to the fragment's class, so injecting an AdditionalContentFragment goes
   * through this subcomponent.
   */
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(AdditionalContentFragmentSubcomponent.Builder builder);
}
