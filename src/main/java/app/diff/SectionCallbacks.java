/*
 * Callback contract that answers whether a subheader goes at a position and reports the item
 * count.
 */
package app.diff;

interface SectionCallbacks {
    boolean onPlaceSubheaderBetweenItems(int position);

    int getItemSize();
}
