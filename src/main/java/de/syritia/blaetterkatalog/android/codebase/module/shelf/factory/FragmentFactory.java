/*
 * Creates a Fragment for a given display mode and identifier.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.factory;

import androidx.fragment.app.Fragment;

public interface FragmentFactory {

    enum Mode {
        STANDLONE,HOMEVIEW
    }


    Fragment createFragment(Mode mode, String uuid);

}
