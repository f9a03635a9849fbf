/*
 * Shows a vertical list of catalog groups with one marked as selected, plus a headline that is
 * either titled or hidden. The group list and the selected position come from the saved-state
 * bundle if it holds them, and otherwise from the catalog index of a passed session or of the
 * injected one. onCreateView runs these steps in order: restore the groups, restore the index,
 * build the adapter, attach it to the RecyclerView, then set the headline. refresh(session)
 * rebuilds from a given session, and onSaveInstanceState writes both values under keys suffixed
 * with the injected session's uuid.
 */
package de.syritia.blaetterkatalog.android.codebase.app.settings2;

import timber.log.Timber;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogGroup;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class TargetGroupSelectorFragment extends dagger.android.support.DaggerFragment implements TargetGroupAdapter.OnTargetGroupSelectedListener {
    @Inject
    CatalogSession localizer;

    /**
     * Filled in onCreate from the arguments and unboxed in setupHeadline, so onCreate must run
     * before the view is created.
     */
    private Boolean showTitle;
    /**
     * A field starts at 0, and restoreSelectedIndex never leaves it negative.
     */
    private int targetGroupIndex;
    private List<? extends CatalogGroup> targetGroups;

    private TextView headlineView;
    private RecyclerView recyclerView;
    private TargetGroupAdapter adapter;

    /**
     * onCreate requires this argument bundle and throws if a fragment was built without it.
     */
    public static TargetGroupSelectorFragment newInstance(Boolean showTitle) {
        TargetGroupSelectorFragment fragment = new TargetGroupSelectorFragment();
        Bundle args = new Bundle();
        args.putBoolean("showTitle", showTitle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The adapter is built here only if none exists yet; from onCreateView it already exists, so
     * that adapter is reused.
     */
    private void setupRecyclerView(View rootView, Bundle savedInstanceState) {
        if ((rootView != null) && (rootView.findViewById(R.id.localization_target_group_selector_list) instanceof RecyclerView)) {
            recyclerView = rootView.findViewById(R.id.localization_target_group_selector_list);
            recyclerView.setHasFixedSize(true);

            // use a linear layout manager
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        }

        if (null == adapter) {
            setupAdapter(savedInstanceState, null);
        }

        recyclerView.setAdapter(adapter);
    }

    /**
     * A saved index wins; otherwise the index is the position of the catalog index's selected
     * group. For example, groups [A,B,C] with C selected give 2, while a selected D that is not in
     * the list gives -1, which becomes 0.
     */
    private void restoreSelectedIndex(Bundle savedInstanceState, CatalogSession session) {
        // The keys always use the injected session's uuid, even when a different session is
        // passed.
        if ((savedInstanceState != null) && savedInstanceState.containsKey("targetGroupListIndex_" + localizer.getUuid())) {
            targetGroupIndex = savedInstanceState.getInt("targetGroupListIndex_" + localizer.getUuid());
        } else {
            targetGroupIndex = -1;

            if (targetGroups == null) {
                restoreTargetGroups(savedInstanceState, session);
            }

            if (targetGroups == null) {
                if (session != null) {
                    Timber.e("No target groups configured for '%s'.", session.getUuid());
                } else {
                    Timber.e("No target groups configured for '%s'.", localizer.getUuid());
                }
                // An empty list keeps indexOf from failing. The index then ends at 0, which the
                // bounds check in setupAdapter skips because the size is 0.
                targetGroups = new ArrayList<>();
            }

            if (session != null) {
                targetGroupIndex = targetGroups.indexOf(session.getCatalogIndex().getSelectedGroup());
            } else {
                targetGroupIndex = targetGroups.indexOf(localizer.getCatalogIndex().getSelectedGroup());
            }
        }

        if (targetGroupIndex == -1) {
            targetGroupIndex = 0;
        }
    }

    /**
     * A bundle entry wins; otherwise the whole list is read again from the session, or from the
     * injected session when the argument is null.
     */
    private void restoreTargetGroups(Bundle savedInstanceState, CatalogSession session) {
        if ((savedInstanceState != null) && savedInstanceState.containsKey("targetGroupList_" + localizer.getUuid())) {
            targetGroups = savedInstanceState.getParcelableArrayList("targetGroupList_" + localizer.getUuid());
        } else {
            if (session != null) {
                targetGroups = session.getCatalogIndex().getAllGroups();
            } else {
                targetGroups = localizer.getCatalogIndex().getAllGroups();
            }
        }
    }

    /**
     * Each call creates a new adapter over the current targetGroups and attaches it if the
     * RecyclerView already exists.
     */
    private void setupAdapter(Bundle savedInstanceState, CatalogSession session) {
        if (targetGroups == null) {
            restoreTargetGroups(savedInstanceState, session);
        }

        //noinspection unchecked
        adapter = new TargetGroupAdapter(targetGroups, this);

        if (targetGroupIndex < 0) {
            restoreSelectedIndex(savedInstanceState, session);
        }

        // Guards against a saved index that is out of range for the list, and against null
        // entries.
        if ((targetGroupIndex >= 0) && (targetGroupIndex < targetGroups.size()) && (targetGroups.get(targetGroupIndex) != null)) {
            adapter.setSelectedTargetGroup(targetGroups.get(targetGroupIndex));

            // isGroupAvailable is called for the adapter's group only when the catalog index has a
            // non-null selection that differs from it.
            if ((session != null) && (session.getCatalogIndex() != null)) {
                if ((session.getCatalogIndex().getSelectedGroup() != null) && !session.getCatalogIndex().getSelectedGroup().equals(targetGroups.get(targetGroupIndex))) {
                    session.getCatalogIndex().isGroupAvailable(targetGroups.get(targetGroupIndex));
                }
            } else if ((localizer != null) && (localizer.getCatalogIndex() != null)) {
                if ((localizer.getCatalogIndex().getSelectedGroup() != null) && !localizer.getCatalogIndex().getSelectedGroup().equals(targetGroups.get(targetGroupIndex))) {
                    localizer.getCatalogIndex().isGroupAvailable(targetGroups.get(targetGroupIndex));
                }
            }
        }

        // This is null on the first call from onCreateView, because setupRecyclerView runs
        // afterwards and attaches the adapter itself.
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    private void setupHeadline(View rootView) {
        if ((rootView != null) && (rootView.findViewById(R.id.localization_target_group_selector_headline) instanceof TextView)) {
            headlineView = rootView.findViewById(R.id.localization_target_group_selector_headline);

            // When showTitle is false the headline is removed from the layout with GONE instead of
            // being left empty.
            if (showTitle) {
                String title = localizer.getStringLookup().getText(R.string.target_group_chooser_title);
                headlineView.setText(title);
            } else {
                headlineView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The order matters: the groups are reloaded first so that the index lookup searches the new
     * list. The null bundle makes every step ignore saved state.
     */
    public void refresh(CatalogSession session) {
        restoreTargetGroups(null, session);
        restoreSelectedIndex(null, session);
        setupAdapter(null, session);
    }

    @Override
    public void onTargetGroupChanged(CatalogGroup previous, CatalogGroup current) {
        if (previous != null) {
            localizer.getCatalogIndex().isGroupAvailable(previous);
        } else {
            adapter.setSelectedTargetGroup(current);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments == null) {
            throw new RuntimeException("missing fragment arguments");
        }

        showTitle = arguments.getBoolean("showTitle");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.wizard_fragment_target_group, container, false);

        restoreTargetGroups(savedInstanceState, null);
        restoreSelectedIndex(savedInstanceState, null);
        setupAdapter(savedInstanceState, null);
        setupRecyclerView(rootView, savedInstanceState);
        setupHeadline(rootView);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The raw ArrayList copy lets a list typed as CatalogGroup pass to putParcelableArrayList.
        ArrayList groups = new ArrayList<>(targetGroups);

        outState.putParcelableArrayList("targetGroupList_" + localizer.getUuid(), groups);
        // This stores the position of the catalog index's current selection, not targetGroupIndex.
        // A selection missing from the list stores -1, which restoreSelectedIndex later maps to 0.
        outState.putInt("targetGroupListIndex_" + localizer.getUuid(), targetGroups.indexOf(localizer.getCatalogIndex().getSelectedGroup()));

        super.onSaveInstanceState(outState);
    }
}
