/*
 * Hosts the feed detail screen. newInstance packs a menu flag and a news identifier into the
 * arguments, and onCreate reads them back. Each onResume wires the side menu through the presenter
 * and adds the detail child fragment once. With the flag set, an options item is created hidden
 * and shown only after a background section load completes with enough emissions; clicking it
 * shows the master overview fragment.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail;

import timber.log.Timber;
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

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import androidx.fragment.app.Fragment;
import com.squareup.otto.Bus;
import dagger.android.AndroidInjector;
import dagger.android.support.DaggerFragment;

public class CflFragment extends DaggerFragment {

    /**
     * Package-private so CflFragmentMembersInjector can assign it. It must be set before
     * onCreateOptionsMenu, onResume or onPause use it.
     */
    AnalyticsTracker presenter;

    SectionArticleInteractor configLoader;

    private String newsIdentifier = "";

    /**
     * Static, so every instance shares the bus passed to the most recent newInstance call. It is
     * not stored in the arguments.
     */
    private static Bus eventBus;

    public static CflFragment newInstance(boolean showMenu, String newsIdentifier, Bus eventBus) {
        CflFragment.eventBus = eventBus;

        Bundle args = new Bundle();

        args.putBoolean("cflFragmentShowMenu", showMenu);
        args.putString("cflFragmentNewsIdentifier", newsIdentifier);

        CflFragment fragment = new CflFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Adds the detail fragment into overview_detail_content under a fixed tag. The tag lookup
     * makes repeated resumes and restored child fragments skip the add, so no duplicate is
     * created.
     */
    private void addDetailFragment() {
        Fragment contentFragment = getChildFragmentManager().findFragmentByTag("overviewDetailFragment");
        if (contentFragment == null) {
            contentFragment = OverviewDetailFragment.newInstance(newsIdentifier, eventBus);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.overview_detail_content, contentFragment, "overviewDetailFragment").commit();
        }
    }

    // The menu item becomes visible only when more than one item list is emitted.
    public void updateMenuVisibility(final MenuItem menuItem) {

        final CompositeDisposable disposable = new CompositeDisposable();
        final List<Object> items = new ArrayList<>();

        // Loads sections on an IO thread and delivers results on the main thread, so the observer
        // can touch the menu item.
        Observable observable = configLoader.loadSectionItems("feedconfig.json")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        disposable.add((Disposable) observable.subscribeWith(new DisposableObserver<List<Issue>>() {
            @Override
            public void onNext(List<Issue> list) {
                // Adds one placeholder per emitted list, so items counts emissions, not issues. A
                // single list of ten issues gives size 1 and the item stays hidden; two emissions
                // give size 2 and show it.
                items.add(0);
            }

            @Override
            public void onError(Throwable e) {
                // Only logs. onComplete does not follow an error, so the item stays hidden.
                Timber.e(e, "Error loading master-overview items.");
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
            // The menu is enabled only when the flag is present and true; otherwise
            // onCreateOptionsMenu is not called.
            if (getArguments().containsKey("cflFragmentShowMenu") && getArguments().getBoolean("cflFragmentShowMenu", false)) {
                setHasOptionsMenu(true);
            }
            if (getArguments().containsKey("cflFragmentNewsIdentifier")) {
                // The empty default stays when the key is absent. A null identifier passed to
                // newInstance is stored as null.
                newsIdentifier = getArguments().getString("cflFragmentNewsIdentifier");
            }
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Removes any items already in the menu before this one is added.
        menu.clear();

        MenuItem item = menu.add(0, R.id.menuitem_show_master, 0, R.string.open_drawer);
        // Starts hidden; updateMenuVisibility may reveal it later, once the asynchronous load
        // completes.
        item.setVisible(false);
        item.setIcon(R.drawable.three_points_stripes)
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.menuitem_show_master) {
                            // Reuses the master fragment already held by the child manager under
                            // this tag, otherwise creates a new one.
                            Fragment fragment = getChildFragmentManager().findFragmentByTag("overviewMasterFragment");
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
            // The container starts invisible and closes the menu when tapped. setupMenu receives
            // it together with the side menu view, its content id and the child manager.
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

        if (getActivity() != null) {

            // Phones are locked to portrait; tablets keep their orientation.
            if (!getResources().getBoolean(R.bool.is_tablet)) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

        }

        addDetailFragment();
    }

    /**
     * Dagger subcomponent whose builder creates the injector for CflFragment.
     */
    public interface CflFragmentComponent extends AndroidInjector<CflFragment> {

        abstract class Builder extends AndroidInjector.Builder<CflFragment> {

        }
    }
}
