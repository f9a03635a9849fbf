package de.syritia.blaetterkatalog.android.cfl.core.common.contract;

import android.graphics.Typeface;

/**
 * Receives the reading-settings chosen in the article-settings popup.
 */
public interface ArticleSettingsListener {

    void setColors(int textColor, int backgroundColor);

    void setTypeface(Typeface typeface);

    void increaseFontSize(float oldSize, float step);

    void decreaseFontSize(float oldSize, float step);
}
