package de.syritia.blaetterkatalog.android.codebase.app.services;

import d.h.a.b_2;

import de.syritia.blaetterkatalog.android.codebase.app.OrderedItem;

import java.util.Set;

public final class BootstrapServiceInjector implements e.a<BootstrapService> {

    public static void injectTasks(BootstrapService instance, Set<OrderedItem> tasks) {
        instance.tasks = tasks;
    }

    public static void injectEventBus(BootstrapService instance, b_2 eventBus) {
        instance.eventBus = eventBus;
    }
}
