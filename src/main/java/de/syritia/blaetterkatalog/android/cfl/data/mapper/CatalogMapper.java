package de.syritia.blaetterkatalog.android.cfl.data.mapper;

import timber.log.Timber;
import de.syritia.blaetterkatalog.android.cfl.data.model.Section;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.DateFormats;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.AtomEntry;
import io.realm.RealmList;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CatalogMapper {

    private final ContentMapper assetMapper;
    private final PageMarkMapper pageMarkMapper;
    private final ShelfMapper shelfMapper;
    private final AnnotationMapper annotationMapper;
    private final PageMarkMapperAlt pageMarkAltMapper;

    public CatalogMapper(ContentMapper assetMapper, PageMarkMapper pageMarkMapper, ShelfMapper shelfMapper, AnnotationMapper annotationMapper, PageMarkMapperAlt pageMarkAltMapper) {
        this.assetMapper = assetMapper;
        this.pageMarkMapper = pageMarkMapper;
        this.shelfMapper = shelfMapper;
        this.annotationMapper = annotationMapper;
        this.pageMarkAltMapper = pageMarkAltMapper;
    }

    public Section toRecord(AtomEntry entry) {

        Section catalog = null;
        if (entry != null) {
            catalog = new Section();

            catalog.setId(entry.getId());
            catalog.setTitle(assetMapper.toEntity(entry.getTitle()));
            try {
                catalog.setUpdated(DateFormats.parse(entry.getUpdated()));
            } catch (ParseException e) {
                catalog.setUpdated(null);
                Timber.w(e, "Could not parse date from data-model.");
            }
            catalog.setAuthors(pageMarkMapper.toRecordList(entry.getAuthors()));
            catalog.setContent(assetMapper.toEntity(entry.getContent()));
            catalog.setLinks(shelfMapper.toRecordList(entry.getLinks()));
            catalog.setSummary(assetMapper.toEntity(entry.getSummary()));
            catalog.setLocation(assetMapper.toEntity(entry.getLocation()));
            catalog.setCategories(annotationMapper.toRecordList((entry.getCategories())));
            catalog.setContributors(pageMarkAltMapper.toRecordList(entry.getContributors()));
            try {
                catalog.setPublished(DateFormats.parse(entry.getPublished()));
            } catch (ParseException e) {
                catalog.setPublished(null);
                Timber.w(e, "Could not parse date from persistence.");
            }
            catalog.setRead(entry.isRead());
        }

        return catalog;
    }

    public AtomEntry toDomain(Section catalog) {
        AtomEntry entry = null;
        if (catalog != null) {
            entry = new AtomEntry();

            entry.setId(catalog.getId());
            entry.setTitle(assetMapper.toDomain(catalog.getTitle()));
            try {
                entry.setUpdated(DateFormats.format(catalog.getUpdated()));
            } catch (ParseException e) {
                entry.setUpdated(null);
                Timber.w(e, "Could not parse date from persistence.");
            }
            entry.setAuthors(pageMarkMapper.toDomainList(catalog.getAuthors()));
            entry.setContent(assetMapper.toDomain(catalog.getContent()));
            entry.setLinks(shelfMapper.toDomainList(catalog.getLinks()));
            entry.setSummary(assetMapper.toDomain(catalog.getSummary()));
            entry.setLocation(assetMapper.toDomain(catalog.getLocation()));
            entry.setCategories(annotationMapper.toDomainList(catalog.getCategories()));
            entry.setContributors(pageMarkAltMapper.toDomainList(catalog.getContributors()));
            try {
                entry.setPublished(DateFormats.format(catalog.getPublished()));
            } catch (ParseException e) {
                entry.setPublished(null);
                Timber.w(e, "Could not parse date from persistence.");
            }
            entry.setRead(catalog.isRead());
        }

        return entry;
    }

    public RealmList<Section> toRecordList(List<AtomEntry> entries) {
        RealmList<Section> catalogs = new RealmList<>();
        for (AtomEntry entry : entries) {
            Section catalog = toRecord(entry);
            if (catalog != null) {
                catalogs.add(catalog);
            }
        }
        return catalogs;
    }

    public List<AtomEntry> toDomainList(Collection<Section> catalogs) {
        List<AtomEntry> entries = new ArrayList<>();
        if (catalogs != null) {
            for (Section catalog : catalogs) {
                AtomEntry entry = toDomain(catalog);
                if (entry != null) {
                    entries.add(entry);
                }
            }
        }

        return entries;
    }

}
