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

    /**
     * Returns null for a null entry. Each list getter on the entry must return a non-null list,
     * because the list mappers iterate it without a check.
     */
    public Section toRecord(AtomEntry entry) {

        Section catalog = null;
        if (entry != null) {
            catalog = new Section();

            catalog.setName(entry.getId());
            catalog.setThumbnail(assetMapper.toEntity(entry.getTitle()));
            // A date that fails to parse is stored as null and logged as a warning instead of
            // aborting the mapping, so the remaining fields are still copied.
            try {
                catalog.setPublishDate(DateFormats.parse(entry.getUpdated()));
            } catch (ParseException e) {
                catalog.setPublishDate(null);
                Timber.w(e, "Could not parse date from data-model.");
            }
            // Authors and contributors both become PageMarkRecord lists through two separate
            // mappers. Only the Section property they land in tells them apart when mapping back.
            catalog.setPageMarks(pageMarkMapper.toRecordList(entry.getAuthors()));
            catalog.setShelf(assetMapper.toEntity(entry.getContent()));
            catalog.setArchives(shelfMapper.toRecordList(entry.getLinks()));
            catalog.setHeader(assetMapper.toEntity(entry.getSummary()));
            catalog.setFooter(assetMapper.toEntity(entry.getLocation()));
            catalog.setImages(annotationMapper.toRecordList((entry.getCategories())));
            catalog.setHighlights(pageMarkAltMapper.toRecordList(entry.getContributors()));
            try {
                catalog.setDate(DateFormats.parse(entry.getPublished()));
            } catch (ParseException e) {
                catalog.setDate(null);
                Timber.w(e, "Could not parse date from persistence.");
            }
            catalog.setVisible(entry.isRead());
        }

        return catalog;
    }

    /**
     * Returns null for a null Section. Nested values pass through the same mappers as in toRecord,
     * in the reverse direction.
     */
    public AtomEntry toDomain(Section catalog) {
        AtomEntry entry = null;
        if (catalog != null) {
            entry = new AtomEntry();

            entry.setId(catalog.getName());
            entry.setTitle(assetMapper.toDomain(catalog.getThumbnail()));
            // A ParseException from formatting leaves updated null and logs a warning, so one bad
            // date does not lose the rest of the entry.
            try {
                entry.setUpdated(DateFormats.format(catalog.getPublishDate()));
            } catch (ParseException e) {
                entry.setUpdated(null);
                Timber.w(e, "Could not parse date from persistence.");
            }
            entry.setAuthors(pageMarkMapper.toDomainList(catalog.getPageMarks()));
            entry.setContent(assetMapper.toDomain(catalog.getShelf()));
            entry.setLinks(shelfMapper.toDomainList(catalog.getArchives()));
            entry.setSummary(assetMapper.toDomain(catalog.getHeader()));
            entry.setLocation(assetMapper.toDomain(catalog.getFooter()));
            entry.setCategories(annotationMapper.toDomainList(catalog.getImages()));
            entry.setContributors(pageMarkAltMapper.toDomainList(catalog.getHighlights()));
            try {
                entry.setPublished(DateFormats.format(catalog.getDate()));
            } catch (ParseException e) {
                entry.setPublished(null);
                Timber.w(e, "Could not parse date from persistence.");
            }
            entry.setRead(catalog.isVisible());
        }

        return entry;
    }

    /**
     * The entries list must not be null; null entries are skipped.
     */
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

    /**
     * Unlike toRecordList, this accepts a null collection and returns an empty list for it. Null
     * elements are skipped, so three Sections with one null give two entries.
     */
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
