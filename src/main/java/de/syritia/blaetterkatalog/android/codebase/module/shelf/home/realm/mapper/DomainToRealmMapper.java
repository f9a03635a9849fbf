/*
 * Converts catalog domain objects (shelves, publications, products, relations and small name/flag
 * types) into Realm objects for storage. toRealmDocument and toRealmPublication are the entry
 * points. For catalog elements, toRealmPublication fans out to the page and section list helpers,
 * and toRealmSection calls back into toRealmPublication, so nested supplements are converted
 * recursively. Each converter builds a new Realm object and copies fields across one setter at a
 * time. Converters other than toRealmContentType return null for null input, while list helpers
 * return an empty RealmList. RealmToDomainMapper reads the fields back from the same Realm
 * properties.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapper;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.CatalogElement;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.CountryElement;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.ElementType;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Product;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Relation;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.ShelfType;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.TargetGroup;

import io.realm.RealmList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DomainToRealmMapper {

    /**
     * Builds one stored key/value entry whose name is prefixed with the owning publication's
     * identifier. For example, ref "cat1" and key "color" give name "cat1_color", while key stays
     * "color" and label holds the value.
     */
    private static KeyedRealm createProperty(final String ref, final String key, final String value) {
        final KeyedRealm property = new KeyedRealm();
        property.setName(ref + "_" + key);
        property.setKey(key);
        property.setLabel(value);
        return property;
    }

    /**
     * Splits the attribute map. The three date keys are parsed onto the publication's createdAt,
     * updatedAt and publishedAt, and every other entry becomes a KeyedRealm in the returned list.
     * Because it writes to publication as a side effect, the caller runs it after the other
     * setters. For a null map it returns an empty list at once, so none of the fallback dates
     * below are applied in that case.
     */
    private static RealmList<KeyedRealm> buildProperties(final String ref, final Map<String, String> properties, final ShelfItemRealm publication, final Element2 domainPublication) {
        final RealmList<KeyedRealm> propertyList = new RealmList<>();

        if (properties == null) {
            return propertyList;
        }

        // These flags record which dates came from the map, so the fallbacks after the loop apply
        // only to keys that were missing or failed to parse.
        boolean createdSet = false;
        boolean updatedSet = false;
        boolean publishedSet = false;
        for (final Map.Entry<String, String> property : properties.entrySet()) {
            try {
                switch (property.getKey()) {
                    case "valid_from":
                        // The pattern needs a date, hours and minutes, and a numeric zone offset
                        // such as +0100. A new SimpleDateFormat is created for each entry rather
                        // than shared.
                        publication.setCreatedAt(new SimpleDateFormat("yyyy-MM-dd HH:mm Z", Locale.US).parse(property.getValue()));
                        createdSet = true;
                        break;
                    case "valid_to":
                        publication.setUpdatedAt(new SimpleDateFormat("yyyy-MM-dd HH:mm Z", Locale.US).parse(property.getValue()));
                        updatedSet = true;
                        break;
                    case "locked_from":
                        publication.setPublishedAt(new SimpleDateFormat("yyyy-MM-dd HH:mm Z", Locale.US).parse(property.getValue()));
                        publishedSet = true;
                        break;
                    // Any other key is kept as a generic property. Date keys never reach this
                    // branch, so they are not stored as properties even when their value fails to
                    // parse.
                    default:
                        propertyList.add(DomainToRealmMapper.createProperty(ref, property.getKey(), property.getValue()));
                }
            } catch (final ParseException ignored) {
                // Property date is not mandatory
            }
        }

        // Falls back to the element's own date field when the map gave no parseable value for that
        // key.
        if (!createdSet) {
            publication.setCreatedAt(domainPublication.getValidFrom());
        }

        if (!updatedSet) {
            publication.setUpdatedAt(domainPublication.getValidTo());
        }

        if (!publishedSet) {
            publication.setPublishedAt(domainPublication.getLockedFrom());
        }
        return propertyList;
    }

    /**
     * Copies a country's name and selection state into a NameFlagRealm.
     */
    public static NameFlagRealm toRealmAttribute(final CountryElement attribute) {
        if (attribute == null) {
            return null;
        }

        final NameFlagRealm realmAttribute = new NameFlagRealm();
        realmAttribute.setName(attribute.getName());
        realmAttribute.setFlag(attribute.isSelected());

        return realmAttribute;
    }

    public static ShelfItemRealm toRealmPublication(final Element2 publication) {
        if (publication == null) {
            return null;
        }

        final ShelfItemRealm realmPublication = new ShelfItemRealm();
        realmPublication.setTitle(publication.getIdentifier());
        realmPublication.setSummary(publication.getName());
        realmPublication.setPdfPath(publication.getDownloadStatus().toString());
        realmPublication.setFileSize(publication.getDownloadId());
        realmPublication.setShelf(DomainToRealmMapper.toRealmContentType(publication.getType()));
        realmPublication.setVisible(publication.isFavorite());
        realmPublication.setDownloaded(publication.isUpdateAvailable());
        realmPublication.setLocked(publication.isOrphaned());
        realmPublication.setArchived(publication.isPurchased());
        realmPublication.setLanguage(publication.getDownloadedVersion());
        realmPublication.setCategory(publication.getLastOpenedPageId());

        // Only catalog elements carry products and relations. The cast relies on CATALOG-typed
        // elements being CatalogElement instances. Other types leave the Realm object's elements
        // and links unset here.
        if (ElementType.CATALOG.equals(publication.getType())) {
            final CatalogElement catalog = (CatalogElement) publication;
            realmPublication.setElements(DomainToRealmMapper.toRealmPageList(catalog.getProducts()));
            realmPublication.setLinks(DomainToRealmMapper.toRealmSectionList(catalog.getRelations()));
        }
        realmPublication.setExpiresAt(publication.getDownloadDate());
        realmPublication.setLastOpenedAt(publication.getLastSync());
        // Runs last because it overwrites createdAt, updatedAt and publishedAt. The identifier
        // becomes the prefix of each property name.
        realmPublication.setKeys(DomainToRealmMapper.buildProperties(publication.getIdentifier(), publication.getAttributes(), realmPublication, publication));
        return realmPublication;
    }

    private static TextRealm toRealmContentType(final ElementType contentType) {
        final TextRealm realmContentType = new TextRealm();
        realmContentType.setValue(contentType.toString());
        return realmContentType;
    }

    /**
     * Maps one product's fields onto an ElementRealm; a null product yields null.
     */
    private static ElementRealm toRealmPage(final Product product) {
        if (product == null) {
            return null;
        }

        final ElementRealm realmPage = new ElementRealm();
        realmPage.setSelected(product.isConsumable());
        realmPage.setType(product.getInfo());
        realmPage.setName(product.getProdIdent());
        realmPage.setPath(product.getTransId());
        realmPage.setPageRange(product.getValidDuration());
        realmPage.setLabel(product.getTitle());
        return realmPage;
    }

    /**
     * Returns an empty list for null input. A null product in the list is added as the null that
     * toRealmPage returns for it.
     */
    static RealmList<ElementRealm> toRealmPageList(final List<Product> pages) {
        final RealmList<ElementRealm> realmPages = new RealmList<>();
        if (pages == null) {
            return realmPages;
        }

        for (final Product page : pages) {
            realmPages.add(DomainToRealmMapper.toRealmPage(page));
        }
        return realmPages;
    }

    /**
     * Converts a relation and recursively converts its supplement publication, which may itself be
     * a catalog with further relations.
     */
    private static ShelfLinkRealm toRealmSection(final Relation section) {
        if (section == null) {
            return null;
        }

        final ShelfLinkRealm realmSection = new ShelfLinkRealm();
        realmSection.setUrl(section.getRelationType());
        realmSection.setItem(DomainToRealmMapper.toRealmPublication(section.getEditionSupplement()));
        realmSection.setName(section.getIdentifier());

        return realmSection;
    }

    /**
     * Same null handling as toRealmPageList: an empty list for null input, and null entries passed
     * through.
     */
    static RealmList<ShelfLinkRealm> toRealmSectionList(final List<Relation> sections) {
        final RealmList<ShelfLinkRealm> realmSections = new RealmList<>();
        if (sections == null) {
            return realmSections;
        }

        for (final Relation section : sections) {
            realmSections.add(DomainToRealmMapper.toRealmSection(section));
        }
        return realmSections;
    }

    /**
     * Copies shelf fields plus its nested target group, country and shelf type into a
     * PublicationRealm. Nested values that are null stay null through the helper converters.
     */
    public static PublicationRealm toRealmDocument(final Shelf document) {
        if (document == null) {
            return null;
        }

        final PublicationRealm realmDocument = new PublicationRealm();
        realmDocument.setTitle(document.getIdentifier());
        realmDocument.setAuthor(document.getRootIdentifier());
        realmDocument.setPublisher(document.getName());
        realmDocument.setDescription(document.getUrl());
        realmDocument.setVersion(document.getChecksum());
        realmDocument.setReleaseDate(document.getLastLoadedDate());

        realmDocument.setFolder(DomainToRealmMapper.toRealmFlag(document.getTargetGroup()));
        realmDocument.setTag(DomainToRealmMapper.toRealmAttribute(document.getCountry()));
        realmDocument.setThumbnail(DomainToRealmMapper.toRealmLink(document.getShelfType()));

        realmDocument.setFeatured(document.isLoginRequired());
        realmDocument.setGenre(document.getDisplayName());
        realmDocument.setCategory(document.getDescription());
        return realmDocument;
    }

    /**
     * Copies a shelf type's name and selection state into a FlagRealm.
     */
    public static FlagRealm toRealmLink(final ShelfType link) {
        if (link == null) {
            return null;
        }

        final FlagRealm realmLink = new FlagRealm();
        realmLink.setName(link.getName());
        realmLink.setFlag(link.isSelected());
        return realmLink;
    }

    /**
     * Copies a target group's name and selection state into the enabled flag of a RealmNamedFlag.
     */
    public static RealmNamedFlag toRealmFlag(final TargetGroup flag) {
        if (flag == null) {
            return null;
        }

        final RealmNamedFlag realmFlag = new RealmNamedFlag();
        realmFlag.setName(flag.getName());
        realmFlag.setEnabled(flag.isSelected());
        return realmFlag;
    }

}
