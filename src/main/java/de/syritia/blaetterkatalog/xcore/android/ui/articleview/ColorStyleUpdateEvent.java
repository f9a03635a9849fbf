package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

/**
 * Posted by the {@link SettingsDialog} when font or colours of the article view changed, so that every
 * article page applies the new styles.
 */
public class ColorStyleUpdateEvent {
}
