package de.syritia.blaetterkatalog.android.cfl.feeddetail;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import de.syritia.blaetterkatalog.android.cfl.R;
import de.syritia.blaetterkatalog.android.cfl.presentation.common.controller.AnalyticsTracker;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.SectionArticleInteractor;
import de.syritia.blaetterkatalog.android.cfl.domain.model.Issue;

import h.a.p;

import java.util.ArrayList;
import java.util.List;

public class CflFragment extends dagger.android.support.f_2 {

    AnalyticsTracker presenter;

    SectionArticleInteractor configLoader;

    private String newsIdentifier = "";

    private static d.h.a.b_2 eventBus;

    public static CflFragment newInstance(boolean showMenu, String newsIdentifier, d.h.a.b_2 eventBus) {
        CflFragment.eventBus = eventBus;

        Bundle args = new Bundle();

        args.putBoolean("cflFragmentShowMenu", showMenu);
        args.putString("cflFragmentNewsIdentifier", newsIdentifier);

        CflFragment fragment = new CflFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private void addDetailFragment() {
        androidx.fragment.a.d_2 contentFragment = getChildFragmentManager().e("overviewDetailFragment");
        if (contentFragment == null) {
            contentFragment = OverviewDetailFragment.newInstance(newsIdentifier, eventBus);
            getChildFragmentManager().a()
                    .n(R.id.overview_detail_content, contentFragment, "overviewDetailFragment").g();
        }
    }

    // The menu item becomes visible only when more than one item list is emitted.
    public void updateMenuVisibility(final MenuItem menuItem) {

        final h.a.e0.a disposable = new h.a.e0.a();
        final List<Object> items = new ArrayList<>();

        p observable = configLoader.loadSectionItems("feedconfig.json")
                .subscribeOn(h.a.l0.a.b())
                .observeOn(h.a.d0.b.a.c());

        disposable.c((h.a.e0.b_2) observable.subscribeWith(new h.a.j0.c_2<List<Issue>>() {
            @Override
            public void onNext(List<Issue> list) {
                items.add(0);
            }

            @Override
            public void onError(Throwable e) {
                l.a.a.e(e, "Error loading master-overview items.");
            }

            @Override
            public void onComplete() {
                if (items.size() > 1) {
                    menuItem.setVisible(true);
                }
            }
        }));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            if (getArguments().containsKey("cflFragmentShowMenu") && getArguments().getBoolean("cflFragmentShowMenu", false)) {
                setHasOptionsMenu(true);
            }
            if (getArguments().containsKey("cflFragmentNewsIdentifier")) {
                newsIdentifier = getArguments().getString("cflFragmentNewsIdentifier");
            }
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        menu.clear();

        MenuItem item = menu.add(0, R.id.menuitem_show_master, 0, R.string.open_drawer);
        item.setVisible(false);
        item.setIcon(R.drawable.three_points_stripes)
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.menuitem_show_master) {
                            androidx.fragment.a.d_2 fragment = getChildFragmentManager().e("overviewMasterFragment");
                            if (fragment == null) {
                                fragment = new OverviewMasterFragment();
                            }

                            presenter.showFragment(fragment, "overviewMasterFragment", false);

                            return true;
                        }

                        return false;
                    }
                });

        updateMenuVisibility(item);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cfl, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getView() != null) {
            View container = getView().findViewById(R.id.overview_sidemenu_container);
            container.setVisibility(View.INVISIBLE);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.closeMenu();
                }
            });

            View sidemenu = getView().findViewById(R.id.overview_sidemenu);
            presenter.setupMenu(container, sidemenu, R.id.overview_sidemenu_content, getChildFragmentManager());
        }

        if (r() != null) {

            if (!getResources().getBoolean(R.bool.is_tablet)) {
                r().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

        }

        addDetailFragment();
    }

    public interface CflFragmentComponent extends e.b.b_2<CflFragment> {

        abstract class Builder extends e.b.b_2.a<CflFragment> {

        }
    }
}
