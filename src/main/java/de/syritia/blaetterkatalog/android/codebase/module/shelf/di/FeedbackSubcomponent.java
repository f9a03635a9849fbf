/*
 * Declares a subcomponent that injects a FeedbackFragment; its Builder is seeded with the fragment
 * before build is called.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.feedback.FeedbackFragment;

@Subcomponent
public interface FeedbackSubcomponent extends AndroidInjector<FeedbackFragment> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<FeedbackFragment> {

    }
}
