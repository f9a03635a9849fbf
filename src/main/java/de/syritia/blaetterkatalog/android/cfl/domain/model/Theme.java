/*
 * Builds a theme from a catalog Feed by mapping the feed's fields onto theme fields and keeping a
 * position given by the caller. The theme's id is its name, taken from the feed id, and its
 * inherited title is left null.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.model;

import android.graphics.Color;

import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.Feed;

public class Theme extends Entity {

    private final String name;
    private final int color;
    private final String description;
    private final String icon;
    private final int position;

    private Theme(final String name, final int color, final String description, final String icon, final int position) {
        super(null, name);
        this.name = name;
        this.color = color;
        this.description = description;
        this.icon = icon;
        this.position = position;
    }

    public static Theme create(final Feed feed, final int position) {
        final String themeName = feed.getId();
        // The feed description must hold a color string that Color.parseColor accepts, such as
        // "#FF0000". Text it cannot parse makes parseColor throw IllegalArgumentException, so no
        // theme is created.
        final int themeColor = Color.parseColor(feed.getDescription());
        final String themeDescription = feed.getTitle();
        // The feed's link becomes the theme's icon value.
        final String themeIcon = feed.getLink();
        return new Theme(themeName, themeColor, themeDescription, themeIcon, position);
    }

    @Override
    public String getId() {
        return name;
    }

    public int getColor() {
        return color;
    }

    public String getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public int getPosition() {
        return position;
    }
}
