package de.syritia.blaetterkatalog.android.codebase.module.shelf.factory;

import androidx.fragment.a.d_2;

public interface FragmentFactory {

    enum Mode {
        STANDLONE,HOMEVIEW
    }


    d_2 createFragment(Mode mode, String uuid);

}
