package de.syritia.blaetterkatalog.android.cfl.feeddetail;

import dagger.MembersInjector;
import de.syritia.blaetterkatalog.android.cfl.app.mvp.overview.OverviewMasterPresenter;
import de.syritia.blaetterkatalog.android.cfl.overview.adapter.MasterOverviewAdapter;

public final class OverviewMasterFragment_MembersInjector
    implements MembersInjector<OverviewMasterFragment> {

  public static void injectMPresenter(OverviewMasterFragment instance, OverviewMasterPresenter mPresenter) {
    instance.presenter = mPresenter;
  }

  public static void injectMAdapter(OverviewMasterFragment instance, MasterOverviewAdapter mAdapter) {
    instance.adapter = mAdapter;
  }
}
