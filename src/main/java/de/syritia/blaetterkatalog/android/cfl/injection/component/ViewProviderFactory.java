/*
 * Dagger factory yielding the OverviewPresenter2 binding from an OverviewPresenterImpl2. get
 * forwards the stored provider to provideInstance, which obtains an implementation and passes it
 * to provideView. provideView hands it to AdapterBindingsModule.bindViewProvider and refuses a
 * null result. Because create and the helpers are static, callers can obtain the binding or a
 * factory without an existing instance.
 */
package de.syritia.blaetterkatalog.android.cfl.injection.component;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.OverviewPresenter2;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.OverviewPresenterImpl2;
import javax.inject.Provider;

/**
 * Factory that provides the OverviewPresenter2 binding.
 */
public final class ViewProviderFactory implements Factory<OverviewPresenter2> {

  /**
   * This provider is asked for an implementation on each get call; its scoping decides whether
   * instances repeat.
   */
  private final Provider<OverviewPresenterImpl2> overviewPresenterProvider;

  public ViewProviderFactory(Provider<OverviewPresenterImpl2> overviewPresenterProvider) {
    this.overviewPresenterProvider = overviewPresenterProvider;
  }

  @Override
  public OverviewPresenter2 get() {
    return provideInstance(overviewPresenterProvider);
  }

  public static OverviewPresenter2 provideInstance(Provider<OverviewPresenterImpl2> overviewPresenterProvider) {
    return provideView(overviewPresenterProvider.get());
  }

  /**
   * Binds the given OverviewPresenterImpl2 as OverviewPresenter2, rejecting a null result.
   */
  public static OverviewPresenter2 provideView(OverviewPresenterImpl2 overviewPresenter) {
    // If the module method returns null, checkNotNull throws NullPointerException with this
    // message.
    return Preconditions.checkNotNull(AdapterBindingsModule.bindViewProvider(overviewPresenter), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ViewProviderFactory create(Provider<OverviewPresenterImpl2> overviewPresenterProvider) {
    return new ViewProviderFactory(overviewPresenterProvider);
  }
}
