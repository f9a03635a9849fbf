/*
 * Package-private callback that receives a new position as an int.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

interface OnIndexChangedListener {
    void onIndexChanged(int position);
}
