/*
 * Declares a subcomponent that injects an ArchiveSelectionDialog; the empty Builder gets
 * seedInstance and build from AndroidInjector.Builder.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.archive.ArchiveSelectionDialog;

@Subcomponent
public interface DialogSubcomponent extends AndroidInjector<ArchiveSelectionDialog> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ArchiveSelectionDialog> {

    }
}
