/*
 * Supplies a fragment together with a title string for it.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import androidx.fragment.app.Fragment;

public interface TitledFragmentProvider {

    String getTitle();

    Fragment getFragment();
}
