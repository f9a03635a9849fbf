/*
 * A fragment that shows the entry strings for one side in a single-column list, or a translated
 * empty message when there are none. Its collaborator fields are package-private and not assigned
 * here. add2CartListProvider must be set before onCreate, and listener before any row is tapped.
 * On first creation the side must come from setLeftOrRight before onCreate; after recreation it is
 * restored from saved state. The root view consumes all touches, and a tapped row's string goes to
 * listener.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.add2cart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dagger.android.support.DaggerFragment;

import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDataBundle;

public class Add2CartListFragment extends DaggerFragment {

    public static final String TAG = "xcore_add2cartlist_fragment";
    public static final String LEFT_OR_RIGHT = "left_or_right";

    Add2CartListProvider add2CartListProvider;
    OnAdd2CartListItemSelectedListener listener;
    XCoreDataBundle xCoreDataBundle;
    XCoreAppSettings xCoreAppSettings;
    XCoreTranslator xCoreTranslator;

    private Add2CartAdapter adapter;
    private String leftOrRight;
    private RecyclerView listView;
    private TextView emptyMessage;

    /**
     * No arguments bundle is set, so the side must be supplied through setLeftOrRight.
     */
    public static Add2CartListFragment createInstance() {
        Add2CartListFragment fragment = new Add2CartListFragment();
        return fragment;
    }

    /**
     * Returning true consumes every touch on the root, so touches on empty panel areas do not
     * reach views underneath.
     */
    private void disableTouchEvents(View rootView) {
        if (rootView != null) {
            rootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent e) {
                    return true;
                }
            });
        }
    }

    public void setLeftOrRight(String side) {
        this.leftOrRight = side;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a recreated fragment has the key, which brings back the side stored in
        // onSaveInstanceState.
        if (savedInstanceState != null && savedInstanceState.containsKey(LEFT_OR_RIGHT)) {
            setLeftOrRight(savedInstanceState.getString(LEFT_OR_RIGHT));
        }

        // Entries are fetched once, here. Nothing in this class reloads them later.
        adapter = new Add2CartAdapter(add2CartListProvider.getAdd2CartEntries(leftOrRight),
                new Add2CartAdapter.Add2CartListItemListener() {

                    @Override
                    public void onSelect(String item) {
                        // No null check, so listener must be assigned before a row can be tapped.
                        listener.onAdd2CartListItemSelected(item);
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.add_2_cart_list_fragment, container,
                false);
        disableTouchEvents(root);

        View sidePanelHeader = root.findViewById(R.id.side_panel_header);
        // The header is forced visible, so its label always shows the translated panel title.
        sidePanelHeader.setVisibility(View.VISIBLE);
        TextView sidePanelHeaderLabel = (TextView) sidePanelHeader
                .findViewById(R.id.side_panel_header_label);
        sidePanelHeaderLabel.setText(xCoreTranslator.translate("product_list_panel_title"));

        emptyMessage = (TextView) root.findViewById(R.id.add_2_cart_empty_list_message);
        emptyMessage.setText(xCoreTranslator.translate("product_list_panel_message_empty"));

        listView = (RecyclerView) root.findViewById(R.id.add_2_cart_list);
        // A one-column grid with auto-measure off. setHasFixedSize tells RecyclerView that adapter
        // changes do not alter its own size.
        GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(), 1);
        layoutManager.setAutoMeasureEnabled(false);
        listView.setHasFixedSize(true);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
        // Must follow the two lookups above, because it writes to listView and emptyMessage.
        updateVisibilityStates();

        return root;
    }

    private void updateVisibilityStates() {
        // A null adapter or zero items shows the empty message instead of the list.
        if (adapter != null && adapter.getItemCount() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyMessage.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stored so that onCreate can restore the side after recreation.
        outState.putString(LEFT_OR_RIGHT, leftOrRight);
    }

    public interface OnAdd2CartListItemSelectedListener {

        /**
         * Receives the selected row's string exactly as it appears in the provider's list.
         */
        void onAdd2CartListItemSelected(String itemId);
    }
}
