/*
 * Sets an OverviewMasterFragment's protected presenter and adapter fields; this must happen before
 * onCreateView.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail;

import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.OverviewPresenter2;
import de.syritia.blaetterkatalog.android.cfl.overview.adapter.MasterOverviewAdapter;

public final class OverviewMasterFragment_MembersInjector {

  public static void injectMPresenter(OverviewMasterFragment instance, OverviewPresenter2 mPresenter) {
    instance.presenter = mPresenter;
  }

  /**
   * The adapter must exist before onCreateView, which calls setShowIcons on it.
   */
  public static void injectMAdapter(OverviewMasterFragment instance, MasterOverviewAdapter mAdapter) {
    instance.adapter = mAdapter;
  }
}
