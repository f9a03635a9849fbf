/*
 * Places a given OverviewPresenter and OverviewAdapter into an OverviewDetailFragment's protected
 * fields, which must happen before its onCreate.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail;

import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.OverviewPresenter;
import de.syritia.blaetterkatalog.android.cfl.overview.adapter.OverviewAdapter;

public final class OverviewDetailFragment_MembersInjector {

  public static void injectMPresenter(OverviewDetailFragment instance, OverviewPresenter mPresenter) {
    instance.presenter = mPresenter;
  }

  /**
   * The adapter must be set before onCreateView, which calls setIconMode on it.
   */
  public static void injectMAdapter(OverviewDetailFragment instance, OverviewAdapter mAdapter) {
    instance.adapter = mAdapter;
  }
}
