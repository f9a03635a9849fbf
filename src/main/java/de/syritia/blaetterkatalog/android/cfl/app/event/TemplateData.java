package de.syritia.blaetterkatalog.android.cfl.app.event;

/**
 * Otto event telling the newsfeed overview to refresh itself: it re-binds its views and updates its feeds from the
 * network when online, or reloads them from the store when offline (see {@code OverviewDetailFragment}). It carries no data.
 */
public final class TemplateData {
}
