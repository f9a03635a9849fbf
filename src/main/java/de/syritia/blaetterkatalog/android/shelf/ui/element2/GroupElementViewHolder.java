/*
 * Binds a group element and adds two views to the cover: a children counter with the number of
 * sub-elements, and an info button that opens a dialog with the group's headline and text. bind
 * first hides both extra views, lets the base class bind the element and start its cover load,
 * then fills the counter and wires the button. countersExpanded keeps the counter hidden when a
 * cover or placeholder later appears. The dialog is handed to the hosting ShelfActivity through a
 * TitledFragmentProvider that also supplies its title.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.element2;

import android.view.View;
import android.widget.ImageView;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.StringLookup;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.GroupElement;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.util.DisplayUtils;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ImageRepository;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.GroupInfoDialog;
import de.syritia.blaetterkatalog.android.shelf.ui.TitledFragmentProvider;
import de.syritia.blaetterkatalog.android.shelf.ui.indicator.ElementChildrenCounter;

public class GroupElementViewHolder extends ShelfElementViewHolder {

    private ImageView infoButton;
    private ShelfActivity shelfActivity;
    private ElementChildrenCounter childrenCounter;
    /**
     * Set through setCountersExpanded; while true the counter stays hidden even when a cover or
     * placeholder appears.
     */
    private boolean countersExpanded = false;
    private StringLookup stringResolver;

    public GroupElementViewHolder(View itemView, ShelfActivity shelfActivity, ElementListener listener,
                                  Settings settings, StringLookup stringResolver, boolean scaleCoverHeight) {
        super(itemView, listener, settings, scaleCoverHeight);
        childrenCounter = itemView.findViewById(R.id.shelf_element_children_counter);
        infoButton = itemView.findViewById(R.id.group_element_info_button);
        this.shelfActivity = shelfActivity;
        this.stringResolver = stringResolver;
    }

    @Override
    public GroupElement getElement() {
        return (GroupElement) super.getElement();
    }

    @Override
    protected int getCoverMaxWidth() {
        // 208 dp in pixels, rounded; the base constructor reads this for the cover's max and
        // minimum width, and it only uses itemView, which is already set at that point.
        return Math.round(DisplayUtils.dpToPx(208, itemView.getResources().getDisplayMetrics()));
    }

    public void setCountersExpanded(boolean expanded) {
        // Expanded means the counter is hidden; collapsed shows it again.
        if (expanded) {
            this.countersExpanded = true;
            this.childrenCounter.hide();
        } else {
            this.countersExpanded = false;
            this.childrenCounter.show();
        }
    }

    @Override
    public void hideElement() {
        super.hideElement();

        // The base constructor can call hideElement before this constructor has looked up these
        // views, so both may still be null here.
        if (childrenCounter != null) {
            childrenCounter.setVisibility(View.GONE);
        }

        if (infoButton != null) {
            infoButton.setVisibility(View.GONE);
        }
    }


    @Override
    protected void showPlaceholder() {
        super.showPlaceholder();

        if (!countersExpanded) {
            childrenCounter.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCoverLoaded() {
        if (!countersExpanded) {
            childrenCounter.setVisibility(View.VISIBLE);
        }

        showContent();
    }

    @Override
    public void bind(Shelf shelf, ElementItem item, ImageRepository imageRepository) {
        // Reset first because holders are recycled; the info button reappears only if this element
        // has both attributes.
        childrenCounter.setVisibility(View.GONE);
        infoButton.setVisibility(View.GONE);

        super.bind(shelf, item, imageRepository);

        // The base bind has already hidden the holder for a null element, so nothing more is
        // bound.
        if (item.getElement() == null) {
            return;
        }

        final GroupElement groupElement = (GroupElement) item.getElement();

        childrenCounter.setCounterValue(getElement().getNumberOfSubElements());
        // The tag is the identifier plus a fixed suffix, so identifier g1 gives g1-counter.
        childrenCounter.setTag(getElement().getIdentifier() + "-counter");

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each click, with the attributes read at click time.
                final GroupInfoDialog dialog = new GroupInfoDialog();
                dialog.setHeadline(groupElement.getAttribute("headline"));
                dialog.setText(groupElement.getAttribute("text"));
                shelfActivity.openFragmentAction(new TitledFragmentProvider() {
                    @Override
                    public String getTitle() {
                        return stringResolver.getText(R.string.web_viewer_alternate_title_groupinfo);
                    }

                    @Override
                    public androidx.fragment.app.Fragment getFragment() {
                        return dialog;
                    }
                });
            }
        });

        if (item.getElement() instanceof GroupElement) {
            // Both headline and text must be non-null; with either missing the button stays hidden
            // from the reset above.
            if (groupElement.getAttribute("headline") != null && groupElement.getAttribute("text") != null) {
                infoButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
