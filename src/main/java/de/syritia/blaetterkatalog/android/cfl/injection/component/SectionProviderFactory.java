/*
 * Dagger factory producing the OverviewPresenter binding from an OverviewPresenterImpl. Control
 * runs from get to provideInstance, which fetches an implementation from the stored provider. It
 * then goes to provideSection, which passes that implementation to
 * AdapterBindingsModule.bindSectionProvider and rejects a null result. The static create method
 * and static helpers let callers obtain the binding without keeping a factory instance.
 */
package de.syritia.blaetterkatalog.android.cfl.injection.component;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.OverviewPresenter;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.OverviewPresenterImpl;
import javax.inject.Provider;

/**
 * Factory that provides the OverviewPresenter binding.
 */
public final class SectionProviderFactory implements Factory<OverviewPresenter> {

  /**
   * The provider is queried anew on every get call; whether the same instance comes back depends
   * on its scoping.
   */
  private final Provider<OverviewPresenterImpl> overviewPresenterProvider;

  public SectionProviderFactory(Provider<OverviewPresenterImpl> overviewPresenterProvider) {
    this.overviewPresenterProvider = overviewPresenterProvider;
  }

  @Override
  public OverviewPresenter get() {
    return provideInstance(overviewPresenterProvider);
  }

  public static OverviewPresenter provideInstance(Provider<OverviewPresenterImpl> overviewPresenterProvider) {
    return provideSection(overviewPresenterProvider.get());
  }

  /**
   * Binds the given OverviewPresenterImpl as OverviewPresenter, rejecting a null result.
   */
  public static OverviewPresenter provideSection(OverviewPresenterImpl overviewPresenter) {
    // A null returned by the module method raises NullPointerException carrying this message.
    return Preconditions.checkNotNull(AdapterBindingsModule.bindSectionProvider(overviewPresenter), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SectionProviderFactory create(Provider<OverviewPresenterImpl> overviewPresenterProvider) {
    return new SectionProviderFactory(overviewPresenterProvider);
  }
}
