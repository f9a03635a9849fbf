/*
 * Base for parent menu entries: it is enabled only in the NEWSFEED and SHELF sections, does
 * nothing when selected itself, and draws a tinted right arrow after its icon.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.graphics.drawable.Drawable;
import android.widget.CheckedTextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.TextViewCompat;

import de.syritia.blaetterkatalog.android.codebase.app.R;

public abstract class ShelfMenuItem extends BaseNavigationMenuItem {

    @Override
    public boolean isEnabled() {
        return state == MenuSection.NEWSFEED || state == MenuSection.SHELF;
    }

    @Override
    protected void applyIcon(CheckedTextView text, Drawable dr) {
        // Display embedded arrow
        Drawable arrowIcon = DrawableCompat.wrap(AppCompatResources.getDrawable(this.getAppContext(), R.drawable.right_sign)).mutate();
        // mutate gives the wrapped arrow its own state, so this tint does not change other users
        // of the same drawable resource.
        DrawableCompat.setTint(arrowIcon, ContextCompat.getColor(this.getAppContext(), R.color.base_tint_color));
        int size = getResources().getDimensionPixelSize(R.dimen.drawer_menu_icon_size);
        arrowIcon.setBounds(0, 0, size, size);
        // The arrow goes in the end slot, after the item icon in the start slot, with its bounds
        // set to the square icon size.
        TextViewCompat.setCompoundDrawablesRelative(text, dr, null, arrowIcon, null);
    }

    @Override
    public void onSelected() {}

}
