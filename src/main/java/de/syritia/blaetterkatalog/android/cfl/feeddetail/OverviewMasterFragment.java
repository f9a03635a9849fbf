/*
 * A fragment that shows a vertical list of Issue items through an injected MasterOverviewAdapter
 * and OverviewPresenter2. onCreateView inflates the layout and chooses icon display from saved
 * state or an asset property. Each onResume attaches the view, binds the recycler and starts the
 * presenter, which pushes data back through showItems; onPause stops it. The icon flag is saved
 * with the instance state so recreation keeps it.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail;

import timber.log.Timber;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.syritia.blaetterkatalog.android.cfl.R;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.OverviewPresenter2;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.OverviewView2;
import de.syritia.blaetterkatalog.android.cfl.overview.adapter.MasterOverviewAdapter;
import de.syritia.blaetterkatalog.android.cfl.domain.model.Issue;

import java.io.IOException;
import java.util.List;
import java.util.Properties;
import dagger.android.support.DaggerFragment;

public class OverviewMasterFragment extends DaggerFragment implements OverviewView2 {

    protected OverviewPresenter2 presenter;
    protected MasterOverviewAdapter adapter;

    private View rootView;

    boolean iconHeadline = false;

    /**
     * Reads the same property as the detail fragment; anything but "true", a missing key or a
     * missing file gives false.
     */
    private boolean isIconHeadline() {
        Properties p = new Properties();

        boolean result = false;

        try {
            p.load(getActivity().getBaseContext().getAssets().open("application.properties"));
            result = Boolean.parseBoolean(p.getProperty("newsfeed.icon_headline"));
        } catch (IOException e) {
            Timber.e("application.properties not found, %s", e.getMessage());
        }

        return result;
    }

    private void bindMasterRecycler(View baseView) {

        if (baseView != null) {
            if (baseView.findViewById(R.id.overview_master_recycler) instanceof RecyclerView) {
                RecyclerView recycler = baseView.findViewById(R.id.overview_master_recycler);
                recycler.setAdapter(adapter);

                // A fresh LinearLayoutManager is set each time this runs, that is on every resume.
                recycler.setLayoutManager(new LinearLayoutManager(recycler.getContext()));

            }
        }

    }

    @Override
    public void showItems(List<Issue> items) {
        // The adapter's items are replaced with the given list.
        adapter.replaceItems(items);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_overview_master, container, false);

        // The saved value wins over the asset file after recreation.
        if (savedInstanceState != null && savedInstanceState.containsKey("ARGUMENT_IS_ICON_HEADLINE")) {
            iconHeadline = savedInstanceState.getBoolean("ARGUMENT_IS_ICON_HEADLINE");
            adapter.setShowIcons(iconHeadline);
        } else {
            iconHeadline = isIconHeadline();
            adapter.setShowIcons(iconHeadline);
        }

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.stop();
    }

    @Override
    public void onResume() {

        super.onResume();

        // The view is attached before start() so the presenter can call showItems as soon as it
        // starts.
        presenter.attachView(this);

        if (this.rootView != null) {
            bindMasterRecycler(this.rootView);
            // start() runs only after the recycler has its adapter and layout manager.
            presenter.start();
        } else {
            throw new IllegalStateException("rootView must not be null when calling onResume() on OverviewMasterFragment.");
        }


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("ARGUMENT_IS_ICON_HEADLINE", iconHeadline);
        super.onSaveInstanceState(outState);
    }
}
