/*
 * Supplies the external storage directory. Each get resolves a Context from the stored provider
 * and passes it to ArticleViewModule.provideExternalStoragePlace.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview.internal.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import java.io.File;

public final class ArticleViewModule_ProvideExternalStoragePlaceFactory implements Factory<File> {
  private final Provider<Context> contextProvider;

  public ArticleViewModule_ProvideExternalStoragePlaceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public File get() {
    return provideInstance(contextProvider);
  }

  public static ArticleViewModule_ProvideExternalStoragePlaceFactory create(
      Provider<Context> contextProvider) {
    return new ArticleViewModule_ProvideExternalStoragePlaceFactory(contextProvider);
  }

  public static File provideInstance(Provider<Context> contextProvider) {
    return proxyProvideExternalStoragePlace(contextProvider.get());
  }

  public static File proxyProvideExternalStoragePlace(Context context) {
    // That method returns null when context is null or path resolution fails. checkNotNull then
    // throws with this message instead of letting null be injected.
    return Preconditions.checkNotNull(ArticleViewModule.provideExternalStoragePlace(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
