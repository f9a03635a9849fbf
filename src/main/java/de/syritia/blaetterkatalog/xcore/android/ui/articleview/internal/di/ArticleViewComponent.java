/*
 * Declares the injector that fills an ArticleViewActivity's dependencies. Its Builder also accepts
 * an XCoreDataBundle and a Context, both supplied when the injector is built.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview.internal.di;

import android.content.Context;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDataBundle;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.ArticleViewActivity;

/**
 * A subcomponent that injects the {@link ArticleViewActivity}.
 */
public interface ArticleViewComponent extends AndroidInjector<ArticleViewActivity> {

  /**
   * A builder of the {@link ArticleViewComponent}.
   */
  abstract class Builder extends AndroidInjector.Builder<ArticleViewActivity> {
    /**
     * Each setter returns the builder, so the calls chain before the build method inherited from
     * AndroidInjector.Builder.
     */
    public abstract Builder xCoreDataBundle(XCoreDataBundle xCoreDataBundle);
    public abstract Builder context(final Context context);
  }
}
