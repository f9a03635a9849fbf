package de.syritia.blaetterkatalog.android.codebase.module.shelf.factory;

import androidx.fragment.app.Fragment;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.cfl.feeddetail.CflFragment;

/**
 * Creates the newsfeed ({@link CflFragment}) for the shelf: as the newsfeed tab ({@link Mode#STANDLONE}, with its
 * options menu that opens the side-menu list) or as the home screen's newsfeed panel ({@link Mode#HOMEVIEW}, without
 * it). The uuid is the id of the article to open (from a push message), or empty.
 */
public class NewsfeedFragmentFactory implements FragmentFactory {

    private final Bus eventBus;

    public NewsfeedFragmentFactory(final Bus eventBus) {
        this.eventBus = eventBus;
    }

    @Override
    public Fragment createFragment(final Mode mode, final String uuid) {
        return CflFragment.newInstance(mode == Mode.STANDLONE, uuid != null ? uuid : "", eventBus);
    }
}
