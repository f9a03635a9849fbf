/*
 * Dagger-style factory that builds a new OverviewPresenterImpl on each get call. It passes in an
 * UpdateDatasourcesInteractor and a SectionOverviewInteractor, each taken from its provider at
 * that moment. create wraps the two providers, and newInstance resolves them and calls the
 * constructor.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter;

import dagger.internal.Factory;

import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.SectionOverviewInteractor;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.UpdateDatasourcesInteractor;

import javax.inject.Provider;

public final class OverviewPresenterFactory implements Factory<OverviewPresenterImpl> {
  private final Provider<UpdateDatasourcesInteractor> feedConfigInteractorProvider;

  private final Provider<SectionOverviewInteractor> feedInteractorProvider;

  /**
   * The providers are stored rather than resolved here, so every get call asks them again.
   */
  public OverviewPresenterFactory(Provider<UpdateDatasourcesInteractor> feedConfigInteractorProvider, Provider<SectionOverviewInteractor> feedInteractorProvider) {
    this.feedConfigInteractorProvider = feedConfigInteractorProvider;
    this.feedInteractorProvider = feedInteractorProvider;
  }

  @Override
  public OverviewPresenterImpl get() {
    // Delegates to newInstance, so get and the static path build presenters in the same way.
    return newInstance(feedConfigInteractorProvider, feedInteractorProvider);
  }

  public static OverviewPresenterFactory create(Provider<UpdateDatasourcesInteractor> feedConfigInteractorProvider, Provider<SectionOverviewInteractor> feedInteractorProvider) {
    return new OverviewPresenterFactory(feedConfigInteractorProvider, feedInteractorProvider);
  }

  /** Proxies {@link OverviewPresenterImpl#OverviewPresenterImpl(UpdateDatasourcesInteractor, SectionOverviewInteractor)} */
  public static OverviewPresenterImpl newInstance(Provider<UpdateDatasourcesInteractor> feedConfigInteractor, Provider<SectionOverviewInteractor> feedInteractor) {
    // Resolves the configuration interactor provider first, then the section interactor provider,
    // and passes the results to the constructor in that order.
    return new OverviewPresenterImpl(feedConfigInteractor.get(), feedInteractor.get());
  }
}
