/*
 * A fragment that shows one overview list in a swipe-to-refresh staggered grid and passes loading
 * work to an injected OverviewPresenter. onCreate reads an optional news identifier and hands the
 * presenter this view. onCreateView inflates the layout and picks icon mode. Each onResume
 * registers with a shared Otto bus and runs onRefreshOverviewDetail, which binds the views, loads
 * data and sets the grid after layout; onPause unregisters and destroys the presenter. The
 * presenter answers through the OverviewView callbacks, and onUpdateComplete opens the item
 * matching the identifier once.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail;

import timber.log.Timber;
import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.syritia.blaetterkatalog.android.cfl.R;
import de.syritia.blaetterkatalog.android.cfl.app.event.TemplateData;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.OverviewPresenter;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.OverviewView;
import de.syritia.blaetterkatalog.android.cfl.network.NetworkUtils;
import de.syritia.blaetterkatalog.android.cfl.overview.adapter.OverviewAdapter;
import de.syritia.blaetterkatalog.android.cfl.domain.model.Magazine;
import de.syritia.blaetterkatalog.android.cfl.domain.model.Entity;
import de.syritia.blaetterkatalog.android.codebase.app.util.DisplayUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;

import java.io.IOException;
import java.util.List;
import java.util.Properties;
import dagger.android.support.DaggerFragment;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class OverviewDetailFragment extends DaggerFragment implements OverviewView {

    protected OverviewPresenter presenter;
    protected OverviewAdapter adapter;

    /**
     * Static, so the bus passed to the most recent newInstance call is shared by every instance of
     * this fragment.
     */
    private static Bus listener;

    private SwipeRefreshLayout swipeRefresh;
    private StaggeredGridLayoutManager layoutManager;
    private RecyclerView recycler;
    private TextView emptyText;

    private View rootView;

    /**
     * Read from the arguments in onCreate; set to an empty string once onUpdateComplete has used
     * it, so the auto-selection happens at most once.
     */
    private String newsIdentifier;

    boolean iconHeadline = false;

    /**
     * The identifier travels in the arguments bundle under the same key that onCreate reads.
     */
    public static OverviewDetailFragment newInstance(String identifier, Bus bus) {

        listener = bus;

        Bundle arguments = new Bundle();
        arguments.putString("cflFragmentNewsIdentifier", identifier);

        OverviewDetailFragment fragment = new OverviewDetailFragment();
        fragment.setArguments(arguments);

        return fragment;
    }


    /**
     * Boolean.parseBoolean gives true only for "true" in any case, so a missing key or value
     * yields false, and a missing asset file is logged and also yields false. getActivity() must
     * be non-null here.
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

    /**
     * Assigns the field only if the view with that id really is a TextView, so a layout without it
     * leaves emptyText as it was.
     */
    private void bindEmptyText(View baseView) {

        if (baseView != null) {
            if (baseView.findViewById(R.id.empty_list) instanceof TextView) {
                emptyText = baseView.findViewById(R.id.empty_list);
            }
        }

    }

    private void bindSwipeRefresh(View baseView) {

        if (baseView != null) {
            if (baseView.findViewById(R.id.overview_detail_layout) instanceof SwipeRefreshLayout) {
                swipeRefresh = baseView.findViewById(R.id.overview_detail_layout);
                swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Online, the presenter fetches fresh data; offline, it reloads what it
                        // already has.
                        if (NetworkUtils.isOnline(getActivity())) {
                            presenter.updateOverview(getActivity());
                        } else {
                            presenter.loadOverview();
                        }
                    }
                });
            }
        }

    }

    private void bindRecycler(View baseView) {

        if (baseView != null) {
            if (baseView.findViewById(R.id.overview_detail_recycler) instanceof RecyclerView) {
                recycler = baseView.findViewById(R.id.overview_detail_recycler);
                recycler.setAdapter(adapter);
            }
        }

    }

    /**
     * Depends on recycler and emptyText having been bound by onRefreshOverviewDetail. An empty
     * list hides the grid and shows the empty-state text.
     */
    @Override
    public void showOverview(List<Entity> overviewElements) {

        adapter.setItems(overviewElements);

        if (adapter.getItemCount() > 0) {
            recycler.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        } else {
            recycler.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void showLoading() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(true);
        }
    }

    @Override
    public void showContent() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Clears the adapter before the presenter reports new data, so the empty text is shown until
     * showOverview runs.
     */
    @Override
    public void onLoadStart() {

        adapter.clear();
        recycler.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null && getArguments().containsKey("cflFragmentNewsIdentifier")) {
            newsIdentifier = getArguments().getString("cflFragmentNewsIdentifier");
        }

        // presenter must already be injected here, since it is used before any view exists.
        presenter.setView(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_overview_detail, container, false);

        // A saved flag takes precedence over the asset file, so after recreation the mode is
        // restored without reading properties again.
        if (savedInstanceState != null && savedInstanceState.containsKey("ARGUMENT_IS_ICON_HEADLINE")) {
            iconHeadline = savedInstanceState.getBoolean("ARGUMENT_IS_ICON_HEADLINE");
            adapter.setIconMode(iconHeadline);
        } else {
            iconHeadline = isIconHeadline();
            adapter.setIconMode(iconHeadline);
        }

        return rootView;
    }

    @Override
    public void onPause() {

        super.onPause();

        if (listener != null) {
            listener.unregister(this);
        }

        // The presenter is destroyed on every pause; onRefreshOverviewDetail sets the view again
        // on resume.
        presenter.destroy();
    }

    /**
     * Runs on bus events and directly from onResume with a null event; the event value is never
     * read. rootView must exist, so this cannot run before onCreateView.
     */
    @Subscribe
    public void onRefreshOverviewDetail(TemplateData event) {
        presenter.setView(this);

        if (this.rootView != null) {
            bindSwipeRefresh(this.rootView);
            bindEmptyText(this.rootView);
            bindRecycler(this.rootView);

            if (NetworkUtils.isOnline(getActivity())) {
                presenter.updateOverview(getActivity());
            } else {
                presenter.loadOverview();
            }

            // Waiting for layout lets presenter.getColumnCount work with a measured width, because
            // getColumnWidth returns 0 while rootView is unmeasured. The listener removes itself
            // so it fires once, and each call to this method adds a new one.
            this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    layoutManager = new StaggeredGridLayoutManager(presenter.getColumnCount(), StaggeredGridLayoutManager.VERTICAL);
                    recycler.setLayoutManager(layoutManager);

                    OverviewDetailFragment.this.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            throw new IllegalStateException("rootView must not be null when calling onResume() on OverviewDetailFragment.");
        }


    }

    @Override
    public void onResume() {

        super.onResume();

        if (listener != null) {
            listener.register(this);
        }

        // Registering first means later TemplateData posts on the bus repeat this same refresh.
        onRefreshOverviewDetail(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so onCreateView can restore icon mode without rereading the asset file.
        outState.putBoolean("ARGUMENT_IS_ICON_HEADLINE", iconHeadline);
        super.onSaveInstanceState(outState);
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    /**
     * Returns the root view's measured width in dp, or 0 if rootView is null; the pixel width and
     * the dp value are both logged.
     */
    @Override
    public int getColumnWidth() {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int width = 0;

        if (this.rootView != null) {
            width = this.rootView.getMeasuredWidth();
        }
        Timber.i("That makes %d pixels or %d dips", width, DisplayUtils.pxToDp(width, getActivity()));

        return DisplayUtils.pxToDp(width, getActivity());
    }

    /**
     * An error only stops the refresh spinner; the list keeps whatever it last showed.
     */
    @Override
    public void showError() {
        showContent();
    }

    @Override
    public void onUpdateComplete() {
        if (newsIdentifier != null && !newsIdentifier.isEmpty()) {

            // The adapter is searched by the hash of the identifier string. The cast requires that
            // a matching entity be a Magazine.
            Magazine item = (Magazine) this.adapter.findItemById(StringUtils.hash(newsIdentifier));

            if (item != null) {
                presenter.onItemSelected(item, null);
            }
            // Cleared even when no item matched, so a later update never retries the selection.
            newsIdentifier = "";
        }
    }
}
