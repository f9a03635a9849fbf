/*
 * Shows the annotations of one catalog in a side panel list, with an empty-state message when
 * there are none. The adapter is built in onCreate, after catalog id and pages are restored, by
 * handing the pages to AnnotationManager and reading its annotations for the catalog id;
 * onCreateView then attaches it. Move and select go straight to the injected listener, while
 * delete asks for confirmation, deletes through the manager, posts an AnnotationDeleteEvent on the
 * bus and rebuilds the list. The fragment is registered on the bus only between onResume and
 * onPause.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Bus;

import dagger.android.support.DaggerFragment;

import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;
import de.syritia.blaetterkatalog.xcore.android.ui.event.AnnotationDeleteEvent;
import de.syritia.blaetterkatalog.xcore.binding.Page;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AnnotationsFragment extends DaggerFragment implements AnnotationsAdapter.OnItemClickListener {
    private static final String KEY_CATALOG_ID = "catalogId";
    private static final String KEY_PAGES = "pages";
    public static final String TAG = "xcore_annotations_fragment";
    private AnnotationsAdapter adapter;
    /**
     * The injected fields are package-visible so the members injector can assign them directly.
     */
    Bus bus;
    private String catalogId;
    File catalogStorageDirectory;
    private TextView emptyMessage;
    private RecyclerView listView;
    OnAnnotationItemSelectedListener listener;
    AnnotationManager manager;
    private ArrayList<Page> pages;
    XCoreTranslator xCoreTranslator;

    /**
     * Values go into fields rather than fragment arguments, so a fragment the system recreates
     * with the default constructor gets them back only through onSaveInstanceState and
     * restorePropertiesFromBundle.
     */
    public static AnnotationsFragment createInstance(String catalogId, ArrayList<Page> pages) {
        AnnotationsFragment fragment = new AnnotationsFragment();
        fragment.setCatalogId(catalogId);
        fragment.setPages(pages);
        return fragment;
    }

    private void disableTouchEvents(View panel) {
        if (panel != null) {
            // A touch listener that always returns true consumes every touch reaching the root
            // itself, so touches on empty panel area stop there instead of passing to views
            // beneath the panel.
            panel.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    /**
     * Every call builds a new adapter from a freshly read annotation list and replaces the adapter
     * field; the manager receives the pages before the annotations are read.
     */
    private AnnotationsAdapter getAdapter() {
        this.manager.setPages(this.pages);
        this.adapter = new AnnotationsAdapter(getAnnotations(), new AnnotationsAdapter.AnnotationItemListener() {
            public void onDelete(final AnnotationListItem item) {
                AnnotationDeleteDialog.createAndShow(AnnotationsFragment.this.getContext(), AnnotationsFragment.this.xCoreTranslator, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // On confirmation the pages are set again and the list is re-read, and an
                        // entry counts as the target only when both its id and its page id equal
                        // the item's.
                        AnnotationsFragment.this.manager.setPages(AnnotationsFragment.this.pages);
                        Iterator<?> iterator = AnnotationsFragment.this.getAnnotations().iterator();
                        while (iterator.hasNext()) {
                            AnnotationListItem annotation = (AnnotationListItem) iterator.next();
                            if (annotation.getId().equals(item.getId()) && annotation.getPageId().equals(item.getPageId())) {
                                // Each match is removed from the iterated list, deleted through
                                // the manager, and followed by a full rebuild and visibility
                                // update; the loop keeps going after a match.
                                iterator.remove();
                                AnnotationsFragment.this.removeAnnotation(item);
                                AnnotationsFragment.this.redraw();
                                AnnotationsFragment.this.updateVisibilityStates();
                            }
                        }
                    }
                });
            }

            public void onMove(AnnotationListItem item) {
                AnnotationsFragment.this.listener.onAnnotationItemMoved(item);
            }

            public void onSelect(AnnotationListItem item) {
                AnnotationsFragment.this.listener.onAnnotationItemSelected(item);
            }
        }, this.xCoreTranslator, this.manager, this.catalogId, this.bus);
        this.adapter.setOnItemClickListener(this);
        return this.adapter;
    }

    private List<AnnotationListItem> getAnnotations() {
        return this.manager.getAnnotationsForDocumentItemWithExternalId(this.catalogId);
    }

    private LinearLayoutManager getLayoutManager() {
        // Vertical orientation, not reversed.
        return new LinearLayoutManager(getContext(), 1, false);
    }

    /**
     * Detaching both adapter and layout manager before attaching the new adapter and a fresh
     * layout manager makes the list drop the old adapter's views; getAdapter has already pointed
     * the adapter field at the new one, which updateVisibilityStates reads.
     */
    private void redraw() {
        RecyclerView.Adapter adapter = getAdapter();
        this.listView.setAdapter(null);
        this.listView.setLayoutManager(null);
        this.listView.setAdapter(adapter);
        this.listView.setLayoutManager(getLayoutManager());
        adapter.notifyDataSetChanged();
    }

    /**
     * Deletes through the manager first, then posts page id and annotation id for bus subscribers.
     */
    private void removeAnnotation(AnnotationListItem item) {
        this.manager.deleteAnnotation(item, this.catalogId, true);
        this.bus.post(new AnnotationDeleteEvent(item.getPageId(), item.getId()));
    }

    private void restorePropertiesFromBundle(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A missing catalog id becomes an empty string; pages come back as the serialized
            // list, or null if absent.
            this.catalogId = savedInstanceState.getString(KEY_CATALOG_ID, "");
            this.pages = (ArrayList) savedInstanceState.getSerializable(KEY_PAGES);
        }
    }

    private void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    private void setPages(ArrayList<Page> pages) {
        this.pages = pages;
    }

    private void updateVisibilityStates() {
        // A null adapter counts as empty, so the message shows instead of the list.
        if (this.adapter == null || this.adapter.getItemCount() <= 0) {
            this.listView.setVisibility(View.GONE);
            this.emptyMessage.setVisibility(View.VISIBLE);
            return;
        }
        this.listView.setVisibility(View.VISIBLE);
        this.emptyMessage.setVisibility(View.GONE);
    }

    public AnnotationManager getManager() {
        return this.manager;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring must come before refreshAdapter, which reads catalogId and pages; the injected
        // manager is already set because dagger-android injects a DaggerFragment in onAttach.
        restorePropertiesFromBundle(savedInstanceState);
        refreshAdapter();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.annotation_fragment, container, false);
        disableTouchEvents(view);
        View headerView = view.findViewById(R.id.side_panel_header);
        headerView.setVisibility(View.VISIBLE);
        ((TextView) headerView.findViewById(R.id.side_panel_header_label)).setText(this.xCoreTranslator.translate("annotation_panel_title"));
        this.emptyMessage = (TextView) view.findViewById(R.id.annotations_empty_list_message);
        this.emptyMessage.setText(this.xCoreTranslator.translate("combined_panel_no_annotations_hint"));
        this.listView = (RecyclerView) view.findViewById(R.id.annotation_list);
        this.listView.setLayoutManager(getLayoutManager());
        // Attaches the adapter built in onCreate; updateVisibilityStates below picks list or empty
        // message from its item count.
        this.listView.setAdapter(this.adapter);
        this.listView.addItemDecoration(new DividerItemDecoration(this.listView.getContext(), 1));
        this.listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
            }
        });
        updateVisibilityStates();
        return view;
    }

    public void onItemClicked(AnnotationListItem item) {
    }

    public void onPause() {
        super.onPause();
        // Pairs with the register in onResume; Otto throws when an object is registered twice or
        // unregistered while not registered.
        this.bus.unregister(this);
    }

    public void onResume() {
        super.onResume();
        this.bus.register(this);
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString(KEY_CATALOG_ID, this.catalogId);
        // Pages are stored with putSerializable, so their contents must be serializable when the
        // state is saved.
        savedInstanceState.putSerializable(KEY_PAGES, this.pages);
    }

    public void onSubheaderClicked(int section) {
        // The incoming section is converted with getSectionIndex before each adapter call; an
        // expanded section collapses, any other expands.
        if (this.adapter.isSectionExpanded(this.adapter.getSectionIndex(section))) {
            this.adapter.collapseSection(this.adapter.getSectionIndex(section));
        } else {
            this.adapter.expandSection(this.adapter.getSectionIndex(section));
        }
    }

    /**
     * Only replaces the adapter field; attaching it to the list is left to onCreateView or redraw.
     */
    public void refreshAdapter() {
        this.adapter = getAdapter();
    }

    public interface OnAnnotationItemSelectedListener {
        void onAnnotationItemMoved(AnnotationListItem annotationListItem);

        void onAnnotationItemSelected(AnnotationListItem annotationListItem);
    }
}
