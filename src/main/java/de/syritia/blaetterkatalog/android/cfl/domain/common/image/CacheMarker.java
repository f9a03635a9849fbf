package de.syritia.blaetterkatalog.android.cfl.domain.common.image;

/**
 * Marker interface without members.
 */
public interface CacheMarker
{
}
