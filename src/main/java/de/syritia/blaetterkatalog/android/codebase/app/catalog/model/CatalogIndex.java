/*
 * Declares an index of catalog groups that can be reloaded and listed whole, by name or by
 * language code. It can search for a matching or default group, and it holds a selected group that
 * setGroupSelected changes.
 */
package de.syritia.blaetterkatalog.android.codebase.app.catalog.model;

import java.util.List;
import java.util.Map;

public interface CatalogIndex {

    void reload();

    Map<String, List<CatalogGroup>> getGroupsByName();

    boolean isGroupAvailable(CatalogGroup group);

    CatalogGroup findGroup(String currentCatalogLanguageCode, String defaultTargetGroup);

    List<CatalogGroup> getAllGroups();

    List<CatalogGroup> getGroupsFor(String languageCode);

    CatalogGroup findDefaultGroup(String selectedLanguage, String selectedTargetGroup);

    CatalogGroup getSelectedGroup();

    boolean setGroupSelected(CatalogGroup first, boolean changeCatalog);
}
