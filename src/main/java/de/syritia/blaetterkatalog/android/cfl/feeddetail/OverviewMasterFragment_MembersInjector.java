package de.syritia.blaetterkatalog.android.cfl.feeddetail;

import de.syritia.blaetterkatalog.android.cfl.app.mvp.overview.OverviewMasterPresenter;
import de.syritia.blaetterkatalog.android.cfl.overview.adapter.MasterOverviewAdapter;

public final class OverviewMasterFragment_MembersInjector {

  public static void injectMPresenter(OverviewMasterFragment instance, OverviewMasterPresenter mPresenter) {
    instance.presenter = mPresenter;
  }

  public static void injectMAdapter(OverviewMasterFragment instance, MasterOverviewAdapter mAdapter) {
    instance.adapter = mAdapter;
  }
}
