/*
 * Builds the annotation item-selected listener for AnnotationsFragment out of an XCoreAndroidUi
 * instance. Each get() resolves the XCoreAndroidUi through the provider, then delegates to
 * XCoreAndroidUiModule.provideAnnotationsItemSelectedListener; the static provideInstance and
 * proxy methods let callers skip the factory object and supply the provider or a ready instance
 * directly.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import de.syritia.blaetterkatalog.xcore.android.ui.XCoreAndroidUi;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations.AnnotationsFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class XCoreAndroidUiModule_ProvideAnnotationsItemSelectedListenerFactory implements Factory<AnnotationsFragment.OnAnnotationItemSelectedListener> {
  private final Provider<XCoreAndroidUi> xCoreAndroidUiProvider;

  public XCoreAndroidUiModule_ProvideAnnotationsItemSelectedListenerFactory(
      Provider<XCoreAndroidUi> xCoreAndroidUiProvider) {
    this.xCoreAndroidUiProvider = xCoreAndroidUiProvider;
  }

  @Override
  public AnnotationsFragment.OnAnnotationItemSelectedListener get() {
    return provideInstance(xCoreAndroidUiProvider);
  }

  public static AnnotationsFragment.OnAnnotationItemSelectedListener provideInstance(
      Provider<XCoreAndroidUi> xCoreAndroidUiProvider) {
    // Provider.get() runs on every call, so the scope of the XCoreAndroidUi binding decides
    // whether the same UI object is reused.
    return proxyProvideAnnotationsItemSelectedListener(xCoreAndroidUiProvider.get());
  }

  public static XCoreAndroidUiModule_ProvideAnnotationsItemSelectedListenerFactory create(
      Provider<XCoreAndroidUi> xCoreAndroidUiProvider) {
    return new XCoreAndroidUiModule_ProvideAnnotationsItemSelectedListenerFactory(xCoreAndroidUiProvider);
  }

  public static AnnotationsFragment.OnAnnotationItemSelectedListener proxyProvideAnnotationsItemSelectedListener(
      XCoreAndroidUi xCoreAndroidUi) {
    // A null return from the module fails here with NullPointerException.
    return Preconditions.checkNotNull(XCoreAndroidUiModule.provideAnnotationsItemSelectedListener(xCoreAndroidUi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
