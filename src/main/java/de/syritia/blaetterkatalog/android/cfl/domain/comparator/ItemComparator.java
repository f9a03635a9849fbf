/*
 * Orders a mixed list of Magazine and Theme entities. Themes rank by position, and a magazine goes
 * after a theme that matches its own theme in color, id and description; otherwise it ranks by its
 * theme's position. Magazines in the same section run newest updated first, and magazines without
 * a theme sort after themed ones. differs separately reports whether two entities differ, reusing
 * the same section-field test that places a magazine next to a theme.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.comparator;

import de.syritia.blaetterkatalog.android.cfl.domain.model.Entity;
import de.syritia.blaetterkatalog.android.cfl.domain.model.Magazine;
import de.syritia.blaetterkatalog.android.cfl.domain.model.Theme;

import java.util.Comparator;

public class ItemComparator implements Comparator<Entity> {

    /**
     * The first argument is a magazine and the second a theme. A matching theme puts the magazine
     * after it (1). Otherwise positions decide: a magazine theme at position 4 against a theme at
     * position 2 gives 2, so the magazine follows. A magazine without a theme goes after any
     * theme.
     */
    private int compareArticleWithSection(Magazine magazine, Theme theme) {
        return !differsInSectionFields(magazine.getTheme(), theme)
                ? 1
                : magazine.getTheme() == null ?
                theme == null ? 0 : 1 : theme == null ? -1 : magazine.getTheme().getPosition() - theme.getPosition();
    }

    /**
     * Magazines in different sections, by theme presence or theme id, are ordered by theme
     * position, with the theme-less one last. Magazines in the same section sort newest updated
     * first, and a missing updated value goes last.
     */
    private int compareArticles(Magazine magazine, Magazine otherMagazine) {
        return differsBySection(magazine, otherMagazine) ?
                magazine.getTheme() == null ? otherMagazine.getTheme() != null ? 1 : 0 : otherMagazine.getTheme() == null ? -1 : compareSections(magazine.getTheme(), otherMagazine.getTheme())
                : magazine.getUpdated() == null ? otherMagazine.getUpdated() != null ? 1 : 0 : otherMagazine.getUpdated() == null ? -1 : otherMagazine.getUpdated().compareTo(magazine.getUpdated()) != 0 ? otherMagazine.getUpdated().compareTo(magazine.getUpdated()) : 0;
    }

    /**
     * Mirror of compareArticleWithSection: a theme goes before (-1) a magazine whose theme matches
     * it, and before any theme-less magazine.
     */
    private int compareSectionWithArticle(Theme theme, Magazine magazine) {
        return !differsInSectionFields(theme, magazine.getTheme()) ? -1 : theme == null ? magazine.getTheme() == null ? 0 : 1 : magazine.getTheme() == null ? -1 : theme.getPosition() - magazine.getTheme().getPosition();
    }

    /**
     * Ascending by position: position 1 comes before position 3 because 1 - 3 is negative.
     */
    private int compareSections(Theme thisTheme, Theme otherTheme) {
        return thisTheme.getPosition() - otherTheme.getPosition();
    }

    private boolean differsById(Magazine magazine, Magazine otherMagazine) {
        return magazine.getId() == null ? otherMagazine.getId() != null : !magazine.getId().equals(otherMagazine.getId());
    }

    private boolean differsByType(Magazine magazine, Magazine otherMagazine) {
        // Types are matched by name(), so two values with the same name count as equal.
        return magazine.getType() == null ? otherMagazine.getType() != null : !magazine.getType().name().equals(otherMagazine.getType().name());
    }

    private boolean differsByUpdated(Magazine magazine, Magazine otherMagazine) {
        return magazine.getUpdated() == null ? otherMagazine.getUpdated() != null : !magazine.getUpdated().equals(otherMagazine.getUpdated());
    }

    private boolean differsByUrl(Magazine magazine, Magazine otherMagazine) {
        return magazine.getUrl() == null ? otherMagazine.getUrl() != null : !magazine.getUrl().equals(otherMagazine.getUrl());
    }

    /**
     * Two null magazines count as equal and a single null as different. Otherwise any difference
     * in id, title, url, description, cache, type or updated makes them differ.
     */
    private boolean differsInAnyField(Magazine magazine, Magazine otherMagazine) {
        return magazine == null ? otherMagazine != null : otherMagazine == null || differsById(magazine, otherMagazine) || differsByPublisher(magazine, otherMagazine)
                || differsByUrl(magazine, otherMagazine) || differsByDescription(magazine, otherMagazine) || differsByCategory(magazine, otherMagazine)
                || differsByType(magazine, otherMagazine) || differsByUpdated(magazine, otherMagazine);
    }

    private boolean differsByCategory(Magazine magazine, Magazine otherMagazine) {
        return magazine.getCache() == null ? otherMagazine.getCache() != null : !magazine.getCache().equals(otherMagazine.getCache());
    }

    private boolean differsByDescription(Magazine magazine, Magazine otherMagazine) {
        return magazine.getDescription() == null ? otherMagazine.getDescription() != null : !magazine.getDescription().equals(otherMagazine.getDescription());
    }

    private boolean differsBySection(Magazine magazine, Magazine otherMagazine) {
        // Section identity here rests on the theme id only, whereas differsInSectionFields also
        // checks color and description.
        return magazine.getTheme() == null ? otherMagazine.getTheme() != null
                : otherMagazine.getTheme() == null || differsBySectionId(magazine.getTheme(), otherMagazine.getTheme());
    }

    private boolean differsByPublisher(Magazine magazine, Magazine otherMagazine) {
        return magazine.getTitle() == null ?
                otherMagazine.getTitle() != null : !magazine.getTitle().equals(otherMagazine.getTitle());
    }

    private boolean differsByState(Theme theme, Theme otherTheme) {
        return theme.getColor() != otherTheme.getColor();
    }

    private boolean differsInSectionFields(Theme theme, Theme otherSection) {
        // Both null means the same section; otherwise color, id and description must all match.
        return theme == null ? otherSection != null : otherSection == null || differsByState(theme, otherSection)
                || differsBySectionId(theme, otherSection) || differsBySectionTitle(theme, otherSection);
    }

    private boolean differsBySectionId(Theme theme, Theme otherSection) {
        return theme.getId() == null ? otherSection.getId() != null : !theme.getId().equals(otherSection.getId());
    }

    private boolean differsBySectionTitle(Theme theme, Theme otherSection) {
        return theme.getDescription() == null ? otherSection.getDescription() != null : !theme.getDescription().equals(otherSection.getDescription());
    }

    @Override
    public int compare(Entity firstItem, Entity secondItem) {
        // A null first item gives 1, or 0 when both are null, and a null second item gives -1. A
        // first item that is neither Magazine nor Theme gives 0.
        return firstItem == null ? secondItem != null ? 1 : 0 : secondItem == null ? -1 : firstItem instanceof Magazine && secondItem instanceof Magazine ? compareArticles((Magazine) firstItem, (Magazine) secondItem)
                : firstItem instanceof Theme && secondItem instanceof Theme ? compareSections((Theme) firstItem, (Theme) secondItem)
                : firstItem instanceof Magazine ? compareArticleWithSection((Magazine) firstItem, (Theme) secondItem)
                : firstItem instanceof Theme ? compareSectionWithArticle((Theme) firstItem, (Magazine) secondItem)
                : 0;
    }

    /**
     * Two themes are compared on their section fields and two magazines on their own fields.
     * Because of the negation, any other pairing, including either or both items being null,
     * counts as different.
     */
    public boolean differs(Entity firstItem, Entity secondItem) {
        // Items of different kinds always count as different
        return firstItem instanceof Theme && secondItem instanceof Theme ? differsInSectionFields((Theme) firstItem, (Theme) secondItem)
                : !(firstItem instanceof Magazine && secondItem instanceof Magazine) || differsInAnyField((Magazine) firstItem, (Magazine) secondItem);
    }
}
