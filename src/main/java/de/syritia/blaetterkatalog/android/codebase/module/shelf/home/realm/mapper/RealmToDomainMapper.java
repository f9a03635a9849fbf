package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapper;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.CatalogElement;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.CountryElement;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.ElementType;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Product;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Relation;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.ShelfType;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.TargetGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RealmToDomainMapper {

    /**
     * Rebuilds the attribute map keyed by each entry's key rather than its prefixed name, so the
     * identifier prefix added on write is dropped. With duplicate keys, the last value seen wins.
     * Lists written by buildProperties never contain the three date keys, because those were
     * stored as publication dates.
     */
    public static Map<String, String> toPropertyMap(final List<KeyedRealm> properties) {
        if (properties == null) {
            return new HashMap<>();
        }

        final Map<String, String> propertyMap = new HashMap<>();
        for (final KeyedRealm property : properties) {
            propertyMap.put(property.getKey(), property.getLabel());
        }

        return propertyMap;
    }

    public static CountryElement toDomainAttribute(final NameFlagRealm attribute) {
        if (attribute == null) {
            return null;
        }

        final CountryElement domainAttribute = new CountryElement();
        domainAttribute.setSelected(attribute.isFlag());
        domainAttribute.setName(attribute.getName());

        return domainAttribute;
    }

    public static Element2 toDomainPublication(final ShelfItemRealm publication) {
        if (publication == null) {
            return null;
        }

        // The element instance comes from ElementType.fromName on the stored type text, or on null
        // when no type object was stored. Every later setter acts on that instance.
        final Element2 domainPublication = ElementType.fromName(publication.getShelf() != null ? publication.getShelf().getValue() : null);
        domainPublication.setIdentifier(publication.getTitle());
        domainPublication.setName(publication.getSummary());
        domainPublication.setDownloadStatus(DownloadStatus.fromName(publication.getPdfPath()));
        domainPublication.setDownloadId(publication.getFileSize());
        domainPublication.setFavorite(publication.isVisible());
        domainPublication.setUpdateAvailable(publication.isDownloaded());
        domainPublication.setOrphaned(publication.isLocked());
        domainPublication.setPurchased(publication.isArchived());
        domainPublication.setDownloadedVersion(publication.getLanguage());
        domainPublication.setLastOpenedPageId(publication.getCategory());
        // These dates come back from createdAt, updatedAt and publishedAt, which on write held
        // either the parsed attribute values or the element's own dates.
        domainPublication.setValidFrom(publication.getCreatedAt());
        domainPublication.setValidTo(publication.getUpdatedAt());
        domainPublication.setLockedFrom(publication.getPublishedAt());
        domainPublication.setDownloadDate(publication.getExpiresAt());
        domainPublication.setLastSync(publication.getLastOpenedAt());
        domainPublication.setAttributes(RealmToDomainMapper.toPropertyMap(publication.getKeys()));

        // Checks the type of the created instance and casts it, so this branch depends on fromName
        // returning a CatalogElement for CATALOG.
        if (ElementType.CATALOG.equals(domainPublication.getType())) {
            final CatalogElement catalog = (CatalogElement) domainPublication;
            catalog.setProducts(RealmToDomainMapper.toDomainPageList(publication.getElements()));
            catalog.setRelations(RealmToDomainMapper.toDomainSectionList(publication.getLinks()));
        }
        return domainPublication;
    }

    /**
     * Returns an empty list for null input. Otherwise each ElementRealm is mapped inline,
     * mirroring toRealmPage's pairing in reverse (name to prodIdent, path to transId, pageRange to
     * validDuration, and so on).
     */
    public static List<Product> toDomainPageList(final List<ElementRealm> pages) {
        if (pages == null) {
            return new ArrayList<>(0);
        }

        final List<Product> pageList = new ArrayList<>(pages.size());
        for (final ElementRealm page : pages) {
            final Product domainPage = new Product();
            domainPage.setProdIdent(page.getName());
            domainPage.setTransId(page.getPath());
            domainPage.setValidDuration(page.getPageRange());
            domainPage.setInfo(page.getType());
            domainPage.setConsumable(page.isSelected());
            domainPage.setTitle(page.getLabel());
            pageList.add(domainPage);
        }
        return pageList;
    }

    public static List<Relation> toDomainSectionList(final List<ShelfLinkRealm> sections) {
        if (sections == null) {
            return new ArrayList<>(0);
        }

        final List<Relation> sectionList = new ArrayList<>(sections.size());
        for (final ShelfLinkRealm section : sections) {
            final Relation domainSection = new Relation();
            domainSection.setRelationType(section.getUrl());
            domainSection.setEditionSupplement(RealmToDomainMapper.toDomainPublication(section.getItem()));
            domainSection.setIdentifier(section.getName());
            sectionList.add(domainSection);
        }
        return sectionList;
    }

    /**
     * Reverses toRealmDocument field for field. A null folder, tag or thumbnail gives a null
     * target group, country or shelf type.
     */
    public static Shelf toDomainDocument(final PublicationRealm document) {
        if (document == null) {
            return null;
        }

        final Shelf domainDocument = new Shelf();
        domainDocument.setIdentifier(document.getTitle());
        domainDocument.setRootIdentifier(document.getAuthor());
        domainDocument.setName(document.getPublisher());
        domainDocument.setUrl(document.getDescription());
        domainDocument.setChecksum(document.getVersion());
        domainDocument.setLastLoadedDate(document.getReleaseDate());

        domainDocument.setTargetGroup(toDomainFlag(document.getFolder()));
        domainDocument.setCountry(toDomainAttribute(document.getTag()));
        domainDocument.setShelfType(toDomainLink(document.getThumbnail()));

        domainDocument.setLoginRequired(document.isFeatured());
        domainDocument.setDisplayName(document.getGenre());
        domainDocument.setDescription(document.getCategory());
        return domainDocument;
    }

    /**
     * Rebuilds a shelf type from a FlagRealm's name and flag.
     */
    public static ShelfType toDomainLink(final FlagRealm link) {
        if (link == null) {
            return null;
        }

        final ShelfType domainLink = new ShelfType();
        domainLink.setName(link.getName());
        domainLink.setSelected(link.isFlag());
        return domainLink;
    }

    /**
     * Rebuilds a target group, taking its selection state from the enabled flag.
     */
    public static TargetGroup toDomainFlag(final RealmNamedFlag flag) {
        if (flag == null) {
            return null;
        }

        final TargetGroup domainFlag = new TargetGroup();
        domainFlag.setName(flag.getName());
        domainFlag.setSelected(flag.isEnabled());
        return domainFlag;
    }

}
