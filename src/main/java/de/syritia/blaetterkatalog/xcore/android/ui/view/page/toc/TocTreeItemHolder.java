/*
 * Supplies the on-screen row for one table-of-contents entry in a TreeNode-based tree.
 * createNodeView inflates the row layout, keeps its background container, label and expand icon in
 * fields, hides the icon for leaves or makes it toggle the node, and then calls bind. bind applies
 * the entry's colours, shows the highlighted entry's label in bold and indents the icon by the
 * entry's level. toggle rotates the icon of non-leaf rows. The view fields are assigned only in
 * createNodeView, so bind and toggle depend on it having run first.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.toc;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unnamed.b.atv.model.TreeNode;

import de.syritia.blaetterkatalog.xcore.android.R;

/**
 * Begin class TocTreeItemHolder The class TocTreeItemHolder holds the view of
 * an element in a toc tree.
 */
public class TocTreeItemHolder extends TreeNode.BaseNodeViewHolder<TocTreeItemHolder.TocTreeItem> {

    // Constants
    private static final int PADDING_LEFT_DP = 15;

    // UI elements
    private TextView textView;
    /**
     * Expand icon of the row. createNodeView sets it to INVISIBLE for leaf nodes, and toggle uses
     * that state to tell leaves from folders.
     */
    private ImageView imageView;
    /**
     * Row container whose background shows the highlight. When it is null, bind skips both the
     * background colour and the indentation.
     */
    private RelativeLayout tocElement;

    // Constructor
    public TocTreeItemHolder(final Context context) {
        super(context);
    }

    /**
     * Indents the expand icon by the entry's nesting level. Density-independent sizes are
     * converted to pixels by hand, and adding 0.5 before the int cast rounds to the nearest pixel.
     */
    private void calculatePadding(final TocListItem item) {
        final float scale = this.context.getResources().getDisplayMetrics().density;

        // A 5dp gap in pixels, used as the base left margin and as the top margin. At density 1.5
        // this gives (int)(7.5 + 0.5) = 8.
        final int mr25dp = (int) (5.0f * scale + 0.5f);

        // Starts from the icon's current layout params so its width and height stay the same and
        // only the margins change.
        final RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(this.imageView.getLayoutParams());
        final int ml = (int) (PADDING_LEFT_DP * scale + 0.5f);
        // Left margin is level * 15dp + 5dp. At density 2.0 the step is 30px and the gap is 10px,
        // so a level-2 entry gets a left margin of 70px and a top margin of 10px, and a level-0
        // entry gets 10px.
        layoutParams.setMargins(ml * item.getLevel() + mr25dp, mr25dp, 0, 0);

        this.imageView.setLayoutParams(layoutParams);
    }

    /**
     * Applies one entry's state to the cached views. Each view is updated only if createNodeView
     * has found it. A colour value of 0 counts as "not configured" and falls back to a default.
     */
    public void bind(final TocListItem element, final boolean highlighted) {
        if (this.tocElement != null) {
            // The active colour is used only when the row is highlighted and the colour is
            // non-zero. Otherwise the plain background colour is used.
            if (highlighted && element.getActiveColor() != 0) {
                this.tocElement.setBackgroundColor(element.getActiveColor());
            } else {
                this.tocElement.setBackgroundColor(element.getBackgroundColor());
            }
            calculatePadding(element);
        }
        if (this.imageView != null) {
            if (element.getExpandIconColor() != 0) {
                // mutate() gives this row its own drawable state, so tinting does not change other
                // icons that share the same drawable resource.
                Drawable wrappedDrawable = androidx.core.graphics.drawable.DrawableCompat.wrap(this.imageView.getDrawable()).mutate();
                androidx.core.graphics.drawable.DrawableCompat.setTint(wrappedDrawable, element.getExpandIconColor());
                this.imageView.setImageDrawable(wrappedDrawable);
            } else {
                Drawable wrappedDrawable = androidx.core.graphics.drawable.DrawableCompat.wrap(this.imageView.getDrawable()).mutate();
                // With no configured icon colour, the app's colorPrimary resource is used as the
                // tint.
                androidx.core.graphics.drawable.DrawableCompat.setTint(wrappedDrawable, androidx.core.content.ContextCompat.getColor(this.imageView.getContext(), R.color.colorPrimary));
                this.imageView.setImageDrawable(wrappedDrawable);
            }
        }
        if (this.textView != null) {
            if (highlighted) {
                // The highlighted entry's label is wrapped in a bold tag and parsed as HTML. A
                // non-highlighted label is set as plain text.
                this.textView.setText(Html.fromHtml("<b>" + element.label + "</b>"));
                ViewParent parent = this.textView.getParent();
                // Tells the label's parent that this child wants focus, so the container can react
                // to the highlighted entry.
                parent.requestChildFocus(this.textView, this.textView);
            } else {
                this.textView.setText(element.label);
            }
            if (element.getTextColor() != 0) {
                this.textView.setTextColor(element.getTextColor());
            } else {
                // With no configured text colour, the primaryTextColor resource is used.
                this.textView.setTextColor(androidx.core.content.ContextCompat.getColor(this.textView.getContext(), R.color.primaryTextColor));
            }
        }
    }

    @Override
    public void toggle(boolean active) {
        // Leaf rows have an INVISIBLE icon, so they are never rotated.
        if (this.imageView.getVisibility() != View.INVISIBLE) { //Folder
            if (active) {
                // The arrow turns 90 degrees while the node is expanded and goes back to 0 when it
                // is collapsed.
                this.imageView.setRotation(90);
            } else {
                this.imageView.setRotation(0);
            }
        }
    }

    @Override
    public View createNodeView(final TreeNode node, final TocTreeItem element) {
        // Inflated with no parent and without attaching; the tree view places the returned
        // container itself.
        final View container = LayoutInflater.from(this.context).inflate(R.layout.toc_layout_node, null, false);

        tocElement = (RelativeLayout) container.findViewById(R.id.toc_element);

        textView = (TextView) container.findViewById(R.id.toc_node_text);
        // Initial label only. The bind call at the end sets it again, in bold if the entry is
        // highlighted.
        textView.setText(element.listItem.label);

        imageView = (ImageView) container.findViewById(R.id.toc_node_icon);
        // These padding values are raw pixels, not dp, so the icon's visual padding varies with
        // screen density.
        imageView.setPadding(20, 10, 10, 10);
        if (node.isLeaf()) {
            // INVISIBLE rather than GONE keeps the icon's space, so leaf labels line up with
            // folder labels at the same level.
            imageView.setVisibility(View.INVISIBLE);
        } else {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the icon toggles this node in the tree view held by the base class.
                    tView.toggleNode(node);
                }
            });
        }
        // Runs last so that every view field above has been assigned before bind reads it.
        this.bind(element.listItem, element.highlighted);
        return container;
    }

    /**
     * Begin inner class TocTreeItem The class TocTreeItem represents an element
     * in a toc tree.
     */
    public static class TocTreeItem {

        /**
         * Data for one tree row: the entry to display and whether createNodeView should render it
         * highlighted.
         */
        public TocListItem listItem;
        public boolean highlighted;

        public TocTreeItem(final TocListItem listItem, final boolean highlighted) {
            this.listItem = listItem;
            this.highlighted = highlighted;
        }

    } // End inner class TocTreeItem

} // End class TocTreeItemHolder
