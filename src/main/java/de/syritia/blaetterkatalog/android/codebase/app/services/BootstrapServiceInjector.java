/*
 * Static setters that assign a BootstrapService's package-visible tasks and eventBus fields, which
 * onHandleIntent reads.
 */
package de.syritia.blaetterkatalog.android.codebase.app.services;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.OrderedItem;

import java.util.Set;

public final class BootstrapServiceInjector {

    public static void injectTasks(BootstrapService instance, Set<OrderedItem> tasks) {
        instance.tasks = tasks;
    }

    public static void injectEventBus(BootstrapService instance, Bus eventBus) {
        instance.eventBus = eventBus;
    }
}
