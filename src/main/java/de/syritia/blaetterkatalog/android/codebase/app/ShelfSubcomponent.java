/*
 * Dagger Android injector whose Builder creates injectors for TargetGroupSelectorFragment; it adds
 * no bindings of its own.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import dagger.android.AndroidInjector;
import de.syritia.blaetterkatalog.android.codebase.app.settings2.TargetGroupSelectorFragment;

public interface ShelfSubcomponent extends AndroidInjector<TargetGroupSelectorFragment> {

    static abstract class Builder extends AndroidInjector.Builder<TargetGroupSelectorFragment> {}
}
