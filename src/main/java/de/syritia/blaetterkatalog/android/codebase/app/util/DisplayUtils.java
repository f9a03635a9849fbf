package de.syritia.blaetterkatalog.android.codebase.app.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import de.syritia.blaetterkatalog.android.codebase.app.R;

public class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * Converts density independent pixels to pixels, rounded.
     *
     * @param context context for the display metrics
     * @param dp      the value in dp
     * @return the value in pixels
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dpToPx((float) dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * Converts density independent pixels to pixels.
     *
     * @param dp      the value in dp
     * @param metrics the display metrics to use
     * @return the value in pixels
     */
    public static float dpToPx(float dp, DisplayMetrics metrics) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    /**
     * Converts pixels to density independent pixels.
     *
     * @param px      the value in pixels
     * @param metrics the display metrics to use
     * @return the value in dp
     */
    public static float pxToDp(int px, DisplayMetrics metrics) {
        return px / metrics.density;
    }

    /**
     * Converts pixels to density independent pixels, rounded.
     *
     * @param px      the value in pixels
     * @param context context for the display metrics
     * @return the value in dp
     */
    public static int pxToDp(int px, Context context) {
        return Math.round(pxToDp(px, context.getResources().getDisplayMetrics()));
    }

    /**
     * @param context any context
     * @return true if the tablet layouts are used (smallest width of 600dp or more)
     */
    public static boolean isTablet(Context context) {
        return context != null && context.getResources().getBoolean(R.bool.isTablet);
    }
}
