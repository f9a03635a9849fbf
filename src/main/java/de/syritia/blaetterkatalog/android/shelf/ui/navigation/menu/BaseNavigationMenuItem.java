/*
 * Supplies the shared behaviour of navigation drawer entries. attachView binds an item to its row
 * view: it loads, tints and sizes the subclass's icon, then shows the title or hides the row text.
 * The section set through setSection and resetSection decides isEnabled, which the drawer pager
 * uses to filter its pages. compareTo orders items by getSortOrder, so a sorted list puts lower
 * numbers first. The activity is held from setActivity until detachActivity, and the row view from
 * attachView until release.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckedTextView;

import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

public abstract class BaseNavigationMenuItem implements MenuItem2
{

    /**
     * Section the drawer is in. It starts as SHELF and resetSection restores it. Only SHELF and
     * NEWSFEED make the item enabled.
     */
    protected MenuSection state = MenuSection.SHELF;
    protected View itemView;
    /**
     * Null before setActivity and after detachActivity, so subclasses that call getActivity need
     * it attached first.
     */
    private ShelfActivity activity;

    @Override
    public void attachView(View itemView)
    {
        this.itemView = itemView;

        // One pixel size serves as both the width and the height of the icon bounds.
        int iconWidthHeight = getResources().getDimensionPixelSize(R.dimen.drawer_menu_icon_size);

        Drawable icon = null;
        // An icon id of 0 means no icon, so the lookup is skipped and the title is shown without a
        // drawable.
        if (getIconResId() != 0)
        {
            Drawable drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(getAppContext(), getIconResId());
            if (drawable != null)
            {
                // Mutating the wrapped drawable lets the tint change only this instance, not state
                // shared with other uses of the same resource.
                icon = androidx.core.graphics.drawable.DrawableCompat.wrap(drawable).mutate();
                androidx.core.graphics.drawable.DrawableCompat.setTint(icon, androidx.core.content.ContextCompat.getColor(getAppContext(), R.color.base_tint_color));
                // Explicit bounds are needed because applyIcon uses setCompoundDrawablesRelative,
                // which draws at the drawable's current bounds rather than its intrinsic size.
                icon.setBounds(0, 0, iconWidthHeight, iconWidthHeight);
            }
        }

        // Only rows whose text view is a CheckedTextView are filled in; other layouts just keep
        // the stored view.
        if (itemView.findViewById(R.id.side_menu_item_text) instanceof CheckedTextView)
        {
            CheckedTextView textView = (CheckedTextView) itemView.findViewById(R.id.side_menu_item_text);
            String title = getTitle2();
            // A null or empty title hides the text with GONE so the row takes no space, and no
            // icon is applied.
            if (title != null && !title.isEmpty())
            {
                textView.invalidate();
                textView.setText(getTitle2());
                textView.setVisibility(View.VISIBLE);
                if (icon != null)
                {
                    applyIcon(textView, icon);
                }
            }
            else
            {
                textView.invalidate();
                textView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View getView()
    {
        return itemView;
    }


    @Override
    public int getLayoutResId()
    {
        return R.layout.drawer_menu_navigation_item;
    }

    @Override
    public void detachActivity()
    {
        this.activity = null;
    }

    @Override
    public int compareTo(MenuItem2 other)
    {
        // A null other gives 1, so this item ranks after null. Otherwise sort orders are compared
        // numerically: 20 against 80 gives -1. Equal orders give 0, and Collections.sort, being
        // stable, then keeps their input order.
        return other == null ? 1 : Integer.valueOf(getSortOrder()).compareTo(other.getSortOrder());
    }

    @Override
    public void resetSection()
    {
        state = MenuSection.SHELF;
    }

    @Override
    public void release()
    {
        this.itemView = null;
    }

    @Override
    public void setActivity(ShelfActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean isEnabled()
    {
        // Every other section disables the item, which drops it from the pager's root and child
        // lists.
        return state == MenuSection.NEWSFEED || state == MenuSection.SHELF;
    }

    public ShelfActivity getActivity()
    {
        return activity;
    }

    protected Resources getResources()
    {
        return getAppContext().getResources();
    }

    public Boolean isCheckable()
    {
        return false;
    }

    protected void applyIcon(CheckedTextView checkedTextView, Drawable drawable)
    {
        // Puts the icon on the start side, which is left in left-to-right layouts and right in
        // right-to-left ones.
        androidx.core.widget.TextViewCompat.setCompoundDrawablesRelative(checkedTextView, drawable, null, null, null);
    }

    @Override
    public void setSection(MenuSection section)
    {
        this.state = section;
    }

    @Override
    abstract public int getSortOrder();

    /**
     * Source of the resources, drawables and colours used in attachView.
     */
    protected abstract BaseApplication getAppContext();

    @Override
    public boolean isShownInMenu()
    {
        return true;
    }

    public abstract int getIconResId();

    @Override
    public boolean isHeadline()
    {
        return false;
    }

    @Override
    public boolean isClickable()
    {
        return true;
    }
}
