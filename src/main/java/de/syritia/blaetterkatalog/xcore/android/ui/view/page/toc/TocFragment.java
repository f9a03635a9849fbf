/*
 * Shows a catalog's table of contents as an expandable tree built from a flat list of items that
 * each carry a nesting level, under a header with the catalog title and page count. The tree is
 * built on a background thread, added to the layout on the UI thread, and scrolled once, after its
 * first layout, to the highlighted item. Clicks on an item are colored with the item's click color
 * and passed to the parent fragment, which must implement OnTocItemSelectedListener. The item
 * list, highlighted position, title, page count and the tree's expansion state are saved in
 * onSaveInstanceState and read back in onCreate.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.toc;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;

import java.util.ArrayList;

public class TocFragment extends dagger.android.support.DaggerFragment {
    // Class constants.
    public static final String TAG = "xcore_toc_fragment";

    /**
     * Bundle keys; the catalog name and page count keys are read from both the arguments bundle
     * and the saved state.
     */
    private static final String KEY_STATE = "tState";
    private static final String KEY_CATALOG_NAME = "catalogName";
    private static final String KEY_NUM_PAGES = "pageList";
    private static final String KEY_ITEM_LIST = "itemList";
    private static final String KEY_HIGHLIGHTED_POSITION = "highlightedPosition";

    /**
     * Both are dereferenced in onCreateView and buildTree, so they must be set before the view is
     * created.
     */
    XCoreAppSettings xCoreAppSettings;
    XCoreTranslator xCoreTranslator;

    // State variables.
    private String tState;
    private String catalogName;
    private int numPages;
    private ArrayList<TocListItem> itemList;
    /**
     * Position in itemList of the item to highlight; a restored state without this key yields -1,
     * which matches no position.
     */
    private int highlightedIndex;

    // Run-time attributes.
    private ScrollView scrollView;
    /**
     * Set during traversal to the highlighted item's node, used once for the initial scroll and
     * then cleared.
     */
    private TreeNode activeTreeNode;
    private AndroidTreeView tView;

    // Listener interface for communicating with parent fragments.
    public interface OnTocItemSelectedListener {
        void onTocItemSelected(TocListItem tocListItem);
    }

    private OnTocItemSelectedListener listener;
    /**
     * Auto toggle is turned off in buildTree, so a click only colors the item and notifies the
     * listener, which onAttach must have set.
     */
    private TreeNode.TreeNodeClickListener nodeClickListener = new TreeNode.TreeNodeClickListener() {
        @Override
        public void onClick(TreeNode node, Object value) {
            // Shows the click color on the selected node before calling communication interface.
            View itemView = node.getViewHolder().getView();
            View tocListItemView = itemView.findViewById(R.id.toc_element);
            TocTreeItemHolder.TocTreeItem castValue = (TocTreeItemHolder.TocTreeItem) value;
            tocListItemView.setBackgroundColor(castValue.listItem.getClickColor());
            listener.onTocItemSelected(castValue.listItem);
        }
    };

    /**
     * Values go into fields, not the arguments bundle, so they survive recreation only through
     * onSaveInstanceState.
     */
    public static TocFragment createInstance(String catalogName, int numPages, ArrayList<TocListItem> itemList, int highlightedIndex) {
        TocFragment result = new TocFragment();

        result.setItemList(itemList);
        result.setHighlightedIndex(highlightedIndex);
        result.setCatalogName(catalogName);
        result.setNumPages(numPages);

        return result;
    }

    // Lifecycle callbacks.
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The listener is the parent fragment, not the activity; instanceof is already false for
        // null, so a missing parent also throws.
        if (getParentFragment() != null && getParentFragment() instanceof OnTocItemSelectedListener) {
            listener = (OnTocItemSelectedListener) getParentFragment();
        } else {
            throw new RuntimeException("parent activity must implement listener interface");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Firstly, load arguments bundle.
        Bundle args = getArguments();

        // Arguments are read first so that saved state, read next, overrides them.
        if (args != null) {
            catalogName = args.getString(KEY_CATALOG_NAME);
            numPages = args.getInt(KEY_NUM_PAGES);
        }

        // Secondly, restore saved state if it available.
        if (savedInstanceState != null) {
            itemList = savedInstanceState.getParcelableArrayList(KEY_ITEM_LIST);
            highlightedIndex = savedInstanceState.getInt(KEY_HIGHLIGHTED_POSITION, -1);
            tState = savedInstanceState.getString(KEY_STATE);
            catalogName = savedInstanceState.getString(KEY_CATALOG_NAME);
            numPages = savedInstanceState.getInt(KEY_NUM_PAGES);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so layout params from the container are not applied.
        final View rootView = inflater.inflate(R.layout.toc_fragment, null, false);
        final ViewGroup containerView = rootView.findViewById(R.id.container);

        // The root view consumes every touch, so touches on empty areas do not reach views behind
        // the panel.
        disableTouchEvents(rootView);

        // Some text view initialisation.
        View panelHeader = rootView.findViewById(R.id.side_panel_header);
        panelHeader.setVisibility(View.VISIBLE);
        TextView panelHeaderTextView = panelHeader.findViewById(R.id.side_panel_header_label);
        panelHeaderTextView.setText(xCoreTranslator.translate("contents_panel_title"));
        TextView titleTextView = rootView.findViewById(R.id.catalog_title);
        titleTextView.setText(catalogName);
        TextView subtitleTextView = rootView.findViewById(R.id.catalog_num_pages);
        // For 12 pages this gives "12 " followed by the translated label.
        String numPagesText = String.valueOf(numPages) + " " + xCoreTranslator.translate("overview_panel_number_of_pages");
        subtitleTextView.setText(numPagesText);
        // Traversal and view creation run off the UI thread; only the final view changes are
        // posted back through runOnUiThread.
        new Thread() {
            public void run() {
                tView = buildTree();
                if (tView == null) {
                    return;
                }
                scrollView = (ScrollView) tView.getView();
                scrollView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                // Child view positions are valid only after layout, so the scroll waits for the
                // first global layout and the listener removes itself to run once.
                scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (scrollView != null) {
                            scrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (activeTreeNode != null && activeTreeNode.getViewHolder() != null) {
                                        // With no highlighted item or no view holder, the scroll
                                        // is skipped but animation is still enabled.
                                        int scrollToY = calculateYPosition(activeTreeNode);
                                        scrollView.scrollTo(0, scrollToY);
                                    }
                                    // Expand and collapse animation is switched on only after this
                                    // first layout pass.
                                    tView.setDefaultAnimation(true);
                                    activeTreeNode = null;
                                }
                            });
                            scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
                // A saved expansion state replaces the auto-expand level and highlight expansion
                // applied in buildTree.
                if (StringUtils.isNotEmpty(tState)) {
                    tView.restoreState(tState);
                }
                // The fragment may already be detached when the thread finishes; then the tree is
                // never shown.
                final Activity activity = getActivity();
                if (activity != null) {
                    // Hides the loading indicator and inserts the tree, which needs the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (rootView != null) {
                                rootView.findViewById(R.id.toc_load).setVisibility(View.GONE);
                            } else {
                                timber.log.Timber.w("Trying to access rootView while it's gone or not initialised.");
                            }
                            if (containerView != null) {
                                containerView.addView(scrollView);
                            } else {
                                timber.log.Timber.w("Trying to access containerView while it's gone or not initialised.");
                            }
                        }
                    });
                } else {
                    timber.log.Timber.w("Trying to access Activity while it's already gone.");
                }
            }
        }.start();
        return rootView;
    }

    /**
     * Persist object state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(KEY_HIGHLIGHTED_POSITION, highlightedIndex);
        outState.putParcelableArrayList(KEY_ITEM_LIST, itemList);
        // The tree is built on a background thread and may not exist yet.
        outState.putString(KEY_STATE, tView != null ? tView.getSaveState() : tState);
        outState.putString(KEY_CATALOG_NAME, catalogName);
        outState.putInt(KEY_NUM_PAGES, numPages);
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public void setHighlightedIndex(int highlightedIndex) {
        this.highlightedIndex = highlightedIndex;
    }

    public void setItemList(ArrayList<TocListItem> itemList) {
        this.itemList = itemList;
    }

    public void setNumPages(int numPages) {
        this.numPages = numPages;
    }

    /**
     * getY is relative to the direct parent view, so the node's offset is summed with each
     * non-root ancestor's offset plus the node's height and one pixel per step. Example: a node at
     * y 40 with height 30 under a top-level node at y 100 gives 40 + 31 + 100 = 171.
     */
    private int calculateYPosition(TreeNode startNode) {

        int yScrollPosition = 0;

        if (startNode != null && startNode.getViewHolder() != null) {
            yScrollPosition = (int) startNode.getViewHolder().getView().getY();
            TreeNode parentNode = startNode.getParent();
            // Adds the offsets of the ancestors up to the top level. The top level is any node
            // whose direct parent is the root node.
            while (parentNode != null && !(parentNode.isRoot())) {
                yScrollPosition = (int) (yScrollPosition + (startNode.getViewHolder().getView().getHeight() + 1) + parentNode.getViewHolder().getView().getY());
                parentNode = parentNode.getParent();
            }
        }

        return yScrollPosition;
    }

    /**
     * Sets the tView field as well as returning it; returns null when no activity is attached,
     * after the traversal has already run.
     */
    private AndroidTreeView buildTree() {

        // Initialises the tree.
        TreeNode root = TreeNode.root();

        // Builds the TOC tree.
        traverseTree(root, root, 0, 0);

        // Does some graphical initialization.
        final Activity activity = getActivity();
        if (activity == null) {
            return null;
        }
        tView = new AndroidTreeView(activity, root);
        tView.setUseAutoToggle(false);
        tView.setDefaultViewHolder(TocTreeItemHolder.class);
        tView.setDefaultNodeClickListener(nodeClickListener);
        // Opens every node down to the configured level in addition to the ancestors opened around
        // the highlighted item.
        tView.expandLevel(xCoreAppSettings.getTocAutoExpandLevel());

        return tView;
    }

    private void disableTouchEvents(View root) {
        // Consumes all touch events on the given view.
        if (root != null) {
            root.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    /**
     * Marks the node and every ancestor up to and including the root as expanded.
     */
    private void expand(TreeNode node) {
        while (node != null) {
            node.setExpanded(true);
            node = node.getParent();
        }
    }

    /**
     * Builds the tree with one recursive call per item, so stack depth grows with the list size.
     * Example with levels 1, 2, 2, 1: A goes under root, B under A, C beside B under A, and D
     * climbs one step from A and goes under root. A jump of several levels down still adds just
     * one tree level.
     */
    private void traverseTree(TreeNode parent, TreeNode current, int currentLevel, int currentPos) {
        // Stops once every item is placed; an empty list leaves only the root.
        if (currentPos == itemList.size())
            return;
        TocListItem tocListItem = itemList.get(currentPos);

        boolean highlighted = false;
        if (currentPos == highlightedIndex)
            highlighted = true;
        int level = tocListItem.getLevel();
        TreeNode newParent = new TreeNode(new TocTreeItemHolder.TocTreeItem(tocListItem, highlighted));

        // Relevant item for expanding purposes, expand recursively from this node...
        if (highlighted)
            activeTreeNode = newParent;

        // Only the relation to the previous item's level matters: higher makes a child, equal a
        // sibling, lower a climb.
        if (level > currentLevel) {
            // Child of current node.
            current.addChild(newParent);
            // Opens the chain above the highlighted node so it is visible; the node itself stays
            // collapsed.
            if (highlighted)
                expand(current);
            traverseTree(current, newParent, level, currentPos + 1);
        } else if (level == currentLevel) {
            // Same level as current node.
            parent.addChild(newParent);
            if (highlighted)
                expand(parent);
            traverseTree(parent, newParent, level, currentPos + 1);
        } else {
            // Child of a node on a higher level.
            TreeNode ancestor = parent;
            // Climbs one ancestor per level of difference, starting from the previous item's
            // parent.
            for (int i = 0; i < currentLevel - level; i++) {
                ancestor = ancestor.getParent();
            }
            ancestor.addChild(newParent);
            if (highlighted)
                expand(ancestor);
            traverseTree(ancestor, newParent, level, currentPos + 1);
        }
    }

}
