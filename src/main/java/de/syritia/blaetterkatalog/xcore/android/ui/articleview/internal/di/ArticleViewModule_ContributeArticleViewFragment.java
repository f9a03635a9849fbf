/*
 * Binds an injector factory for ArticleViewFragment to the builder of a nested subcomponent, so
 * each such fragment is injected through that subcomponent. The private constructor keeps the
 * module from being instantiated.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview.internal.di;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.xcore.android.ui.articleview.ArticleViewFragment;

/**
 * Module which binds the android injector dependency.
 *
 */
public abstract class ArticleViewModule_ContributeArticleViewFragment {

  private ArticleViewModule_ContributeArticleViewFragment() {}

  /**
   * Exposes the subcomponent builder as the injector factory for Fragment types.
   */
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      ArticleViewFragmentSubcomponent.Builder builder);

  public interface ArticleViewFragmentSubcomponent extends AndroidInjector<ArticleViewFragment> {

    public abstract class Builder extends AndroidInjector.Builder<ArticleViewFragment> {}
  }
}
