/*
 * Picks the default cover drawable for a shelf element and, on devices older than Lollipop, tints
 * its layers by hand. getCover is the entry point: it resolves a drawable from the element's
 * runtime class name, or falls back to one fixed drawable, and then passes the result to the
 * tinting step.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.element2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

public class CoverFactory {
    /**
     * A null element, or a class whose getName() value is not in the name array, gets the fallback
     * cover.
     */
    private Drawable getDefaultCover(Element2 element, Context context) {
        if (element == null) {
            return getFallbackCover(context);
        }
        // The name array and the cover array are parallel: the index of the matching name selects
        // the drawable, so both arrays must list their entries in the same order.
        TypedArray u = context.getResources().obtainTypedArray(R.array.element_default_cover_name);
        for (int i = 0; i < u.length(); i++) {
            if (element.getClass().getName().equals(u.getString(i))) {
                // The name array is recycled before the cover array is obtained into the same
                // variable, so each TypedArray is released exactly once on this path.
                u.recycle();
                u = context.getResources().obtainTypedArray(R.array.element_default_cover);
                Drawable drawable = u.getDrawable(i);
                u.recycle();
                return drawable;
            }
        }
        u.recycle();

        return getFallbackCover(context);
    }

    private Drawable getFallbackCover(Context context) {
        return AppCompatResources.getDrawable(context, R.drawable.element_default_cover_fallback);
    }

    /**
     * Only a LayerDrawable with exactly two layers is tinted: layer 0 gets the base tint color and
     * layer 1 the disabled tint color. Any other drawable is left unchanged.
     */
    private void tintLayers(Drawable drawable, Context context) {
        if (drawable instanceof LayerDrawable) {
            LayerDrawable l = (LayerDrawable) drawable;
            if (l.getNumberOfLayers() == 2) {
                DrawableCompat.setTint(DrawableCompat.wrap(l.getDrawable(0)), ContextCompat.getColor(context, R.color.base_tint_color));
                DrawableCompat.setTint(DrawableCompat.wrap(l.getDrawable(1)), ContextCompat.getColor(context, R.color.base_tint_color_disabled));
            }
        }
    }

    public Drawable getCover(Element2 element, Context context) {
        Drawable cover = getDefaultCover(element, context);
        // Tinting runs only below Lollipop; on newer releases the drawable is returned as loaded.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            tintLayers(cover, context);
        }
        return cover;
    }
}
