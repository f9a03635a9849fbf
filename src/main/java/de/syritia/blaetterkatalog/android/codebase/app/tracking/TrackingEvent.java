/*
 * Event kinds whose enum names EventTracker passes verbatim as Firebase event names, so renaming a
 * constant changes the logged event name.
 */
package de.syritia.blaetterkatalog.android.codebase.app.tracking;

public enum TrackingEvent
{
    BKEvent,

    openScreen,
}
