/*
 * Rebuilds the stored shelves when a load finishes. onFinished reads the stored shelf types,
 * decides which of DEFAULT and SPECIALS apply, and stops if neither does. Otherwise it resolves
 * the MY_ISSUES and FAVORITES types and walks every catalog in the settings, once per catalog
 * group or once with no group. Each pass, processCountry saves a country and a target group, then
 * writes the DEFAULT, fixed and SPECIALS shelves through the repository. It reuses shelves from a
 * list loaded once by matching identifiers built with ShelfLoader.buildShelfKey.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import android.text.TextUtils;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.Catalog;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogGroup;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.CountryElement;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.ShelfType;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.TargetGroup;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.callback.ShelfCallback;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ShelfUpdater implements ShelfCallback {
    private final ElementRepository store;
    private final CatalogSession configuration;

    public ShelfUpdater(ElementRepository store, CatalogSession configuration) {
        this.store = store;
        this.configuration = configuration;
    }

    /**
     * Returns the shelf whose identifier equals the key built from the predicate and its first
     * shelf type, or a new unsaved Shelf carrying that key. The predicate needs at least one type,
     * which buildPredicate provides, and every listed shelf needs a non-null identifier because
     * equals is called on it. The new shelf is not added to the list.
     */
    private static Shelf findOrCreateItem(ShelfPredicate predicate, List<Shelf> existingProcessors) {
        Shelf entry;
        String key = ShelfLoader.buildShelfKey(predicate, predicate.getShelfTypes().get(0));
        Iterator<Shelf> it = existingProcessors.iterator();
        do {
            if (!it.hasNext()) {
                entry = new Shelf();
                entry.setIdentifier(key);
                break;
            }
            entry = it.next();
        } while (!entry.getIdentifier().equals(key));
        return entry;
    }

    /**
     * Builds the predicate for one catalog and shelf kind: a single type name, the catalog code as
     * the country, and the group code as the target group only when a group is given.
     */
    private static ShelfPredicate buildPredicate(Catalog catalog, CatalogGroup group, ShelfGroup name) {
        ShelfPredicate predicate = new ShelfPredicate();
        predicate.setShelfTypes(Collections.singletonList(name.name()));
        predicate.setCountry(catalog.getCode());
        if (group != null) {
            predicate.setTargetGroup(group.getCode());
        }
        return predicate;
    }

    /**
     * ShelfGroup does not override toString, so the name equals the constant's name(). The new
     * type is handed to repo.removeStoreEntry before being returned.
     */
    private static ShelfType createEntry(ElementRepository repo, ShelfGroup group, boolean selected) {
        ShelfType entry = new ShelfType();
        entry.setSelected(selected);
        entry.setName(group.toString());
        repo.removeStoreEntry(entry);
        return entry;
    }

    /**
     * Only DEFAULT starts selected. Each kind is added when its ShelfUtils check passes and
     * resolveEntry gives a non-null type, so the result holds zero, one or two entries in that
     * order.
     */
    private static List<ShelfType> buildDefaultEntries(ElementRepository store, CatalogSession configuration, List<ShelfType> processors) {
        ArrayList<ShelfType> result = new ArrayList<>();
        if (ShelfUtils.hasSpecialsInCatalogs(configuration)) {
            ShelfType result_element = resolveEntry(ShelfGroup.DEFAULT, true, store, processors);
            if (result_element != null) {
                result.add(result_element);
            }
        }
        if (ShelfUtils.localizerInducesSpecialsShelf(configuration)) {
            ShelfType result_element = resolveEntry(ShelfGroup.SPECIALS, false, store, processors);
            if (result_element != null) {
                result.add(result_element);
            }
        }
        return result;
    }

    /**
     * MY_ISSUES and FAVORITES are resolved without any condition and both start unselected; a null
     * result is left out.
     */
    private static List<ShelfType> buildFixedEntries(ElementRepository store, List<ShelfType> processors) {
        ArrayList<ShelfType> result = new ArrayList<>();
        ShelfType entry = resolveEntry(ShelfGroup.MY_ISSUES, false, store, processors);
        if (entry != null) {
            result.add(entry);
        }
        ShelfType entry2 = resolveEntry(ShelfGroup.FAVORITES, false, store, processors);
        if (entry2 != null) {
            result.add(entry2);
        }
        return result;
    }

    /**
     * Creates a fresh type when ShelfUtils reports the kind missing from the stored list;
     * otherwise returns the stored type from ShelfUtils.findMatchingItem.
     */
    private static ShelfType resolveEntry(ShelfGroup group, boolean selected, ElementRepository store, List<ShelfType> processors) {
        if (ShelfUtils.isMissing(group, processors).booleanValue()) {
            return createEntry(store, group, selected);
        }
        return ShelfUtils.findMatchingItem(group, processors);
    }

    /**
     * Linear search for the first type whose name equals the constant's name, returning null if
     * none does; every listed type needs a non-null name.
     */
    private static ShelfType findEntry(List<ShelfType> processors, ShelfGroup name) {
        for (ShelfType entry : processors) {
            if (entry.getName().equals(name.name())) {
                return entry;
            }
        }
        return null;
    }

    /**
     * If the repository has an element keyed by the catalog code, that shelf goes to
     * moveShelfToFirst. Then every shelf whose identifier ends with the type name followed by the
     * catalog code goes to moveShelf with the given shelf; for type "DEFAULT" and code "de" the
     * suffix is "DEFAULTde".
     */
    private static void relinkItems(Catalog catalog, ElementRepository repo, Shelf shelf, List<Shelf> items) {
        if (repo.hasElement(catalog.getCode())) {
            Shelf entry = repo.getShelfById(catalog.getCode());
            if (entry != null) {
                repo.moveShelfToFirst(entry);
            }
        }
        for (Shelf item : items) {
            if (item.getIdentifier().endsWith(shelf.getShelfType().getName() + catalog.getCode())) {
                repo.moveShelf(item, shelf);
            }
        }
    }

    private static boolean hasEntry(List<ShelfType> processors, ShelfGroup name) {
        if (findEntry(processors, name) != null) {
            return true;
        }
        return false;
    }

    /**
     * The country is named by the catalog code, marked selected when the catalog equals the
     * default catalog in the settings, and saved before being returned.
     */
    private static CountryElement createCountry(Catalog downloadInfo, CatalogSession configuration, ElementRepository store) {
        CountryElement country = new CountryElement();
        country.setName(downloadInfo.getCode());
        country.setSelected(downloadInfo.equals(configuration.getSettings().getDefaultCatalog()));
        store.saveCountry(country);
        return country;
    }

    private static void processCountry(Catalog downloadInfo, CatalogGroup group, CatalogSession configuration, ElementRepository store, List<ShelfType> defaultProcessors, List<ShelfType> fixedProcessors, List<Shelf> allProcessors) {
        ShelfType entry;
        // The URLs default to the catalog's id and path; a non-null group replaces both, even when
        // the group's values are empty.
        String url = downloadInfo.getCatalogId();
        String specialsUrl = downloadInfo.getCatalogPath();
        if (group != null) {
            url = group.getCatalogId();
            specialsUrl = group.getCatalogPath();
        }
        // The country and target group are saved on every call, even when neither shelf branch
        // below runs.
        CountryElement country = createCountry(downloadInfo, configuration, store);
        TargetGroup targetGroup = createTargetGroup(group, configuration, store);
        // The DEFAULT shelf is written only when a DEFAULT type was chosen and the URL is
        // non-empty. The fixed shelves and relinking sit inside this branch, so an empty URL skips
        // them too.
        if (hasEntry(defaultProcessors, ShelfGroup.DEFAULT) && !TextUtils.isEmpty(url)) {
            ShelfType publicationType = findEntry(defaultProcessors, ShelfGroup.DEFAULT);
            Shelf item = findOrCreateItem(buildPredicate(downloadInfo, group, ShelfGroup.DEFAULT), allProcessors);
            item.setUrl(url);
            item.setShelfType(publicationType);
            item.setCountry(country);
            item.setTargetGroup(targetGroup);
            store.updateShelf(item, false, false);
            // The fixed shelves (my issues, favorites) get one shelf per country and target group.
            for (ShelfType fixed : fixedProcessors) {
                Shelf fixedItem = new Shelf();
                String publicationTypeName = fixed.getName();
                // Each fixed shelf is a new Shelf, not a lookup, keyed by a predicate for its own
                // type. ShelfGroup.valueOf throws IllegalArgumentException for a name that is not
                // a constant.
                fixedItem.setIdentifier(ShelfLoader.buildShelfKey(buildPredicate(downloadInfo, group, ShelfGroup.valueOf(publicationTypeName)), publicationTypeName));
                fixedItem.setShelfType(fixed);
                fixedItem.setCountry(country);
                fixedItem.setTargetGroup(targetGroup);
                store.updateShelf(fixedItem, false, false);
            }
            // Runs after the fixed shelves are saved and after item has its shelf type, which
            // relinkItems needs to build the identifier suffix.
            relinkItems(downloadInfo, store, item, allProcessors);
        }
        // SPECIALS is handled apart from DEFAULT and uses the path value (catalog path or group
        // path) as its URL; the findEntry call here yields the type that hasEntry just confirmed.
        if (hasEntry(defaultProcessors, ShelfGroup.SPECIALS) && !TextUtils.isEmpty(specialsUrl) && (entry = findEntry(defaultProcessors, ShelfGroup.SPECIALS)) != null) {
            Shelf item = findOrCreateItem(buildPredicate(downloadInfo, group, ShelfGroup.SPECIALS), allProcessors);
            item.setUrl(specialsUrl);
            item.setShelfType(entry);
            item.setCountry(country);
            item.setTargetGroup(targetGroup);
            store.updateShelf(item, false, false);
        }
    }

    /**
     * Returns null when there is no group, so those shelves get no target group. Otherwise the
     * name comes from the group, and the target group is selected when it equals the catalog
     * index's selected group, which requires a non-null index.
     */
    private static TargetGroup createTargetGroup(CatalogGroup group, CatalogSession configuration, ElementRepository store) {
        TargetGroup result = null;
        if (group != null) {
            result = new TargetGroup();
            result.setName(group.getName());
            result.setSelected(group.equals(configuration.getCatalogIndex().getSelectedGroup()));
            store.saveDownloadInfo(result);
        }
        return result;
    }

    @Override
    public void onFinished() {
        // The stored types are read once and passed to both builders, so existing types of each
        // kind are reused instead of recreated.
        List<ShelfType> defaultProcessors = store.getStoreEntries();
        List<ShelfType> entries = buildDefaultEntries(store, configuration, defaultProcessors);
        // With neither DEFAULT nor SPECIALS applicable nothing is written, not even countries.
        if (entries.size() > 0) {
            List<ShelfType> fixedProcessors = buildFixedEntries(store, defaultProcessors);
            // Loaded once for the whole run, so shelves created during this call are invisible to
            // later findOrCreateItem and relinkItems lookups.
            List<Shelf> allProcessors = store.getAllShelfList();
            for (Catalog downloadInfo : configuration.getSettings().getCatalogs()) {
                List<CatalogGroup> groups = configuration.getCatalogIndex().getGroupsFor(downloadInfo.getCode());
                // A catalog with a null or empty group list is processed once without a group;
                // otherwise once per group, giving each group its own shelves.
                if (groups == null || groups.size() <= 0) {
                    processCountry(downloadInfo, null, configuration, store, entries, fixedProcessors, allProcessors);
                } else {
                    Iterator<CatalogGroup> it = groups.iterator();
                    while (it.hasNext()) {
                        processCountry(downloadInfo, it.next(), configuration, store, entries, fixedProcessors, allProcessors);
                    }
                }
            }
        }
    }
}
