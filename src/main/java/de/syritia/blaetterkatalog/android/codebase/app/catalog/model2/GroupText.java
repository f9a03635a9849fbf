/*
 * Holds a headline and a body text as plain mutable fields; both start null, and toString quotes
 * them, printing null when unset.
 */
package de.syritia.blaetterkatalog.android.codebase.app.catalog.model2;

public class GroupText {
    private String text;
    private String headline;

    public String getHeadline() {
        return headline;
    }

    public String getText() {
        return text;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "GroupText{" + "headline='" + headline + '\'' + ", text='" + text + '\'' + '}';
    }
}
