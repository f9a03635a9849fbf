/*
 * Translates a whole AtomFeed into the persisted Catalog and back, handing each nested part to one
 * of seven injected mappers and copying plain strings directly. Fields are paired by position, not
 * by name: id goes to title, title to cover, entries to sections, authors to highlights, links to
 * tags, categories to images, contributors to links, generator to preview, icon to subtitle,
 * rights to thumbnail and subtitle to description. Both directions use the same pairs, so a change
 * on one side must be mirrored on the other. Null input yields null output.
 */
package de.syritia.blaetterkatalog.android.cfl.data.mapper;

import timber.log.Timber;
import de.syritia.blaetterkatalog.android.cfl.data.model.Catalog;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.DateFormats;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.AtomFeed;

import java.text.ParseException;

public class FeedMapper {

    private final ContentMapper contentMapper;

    private final CatalogMapper entryMapper;

    private final PageMarkMapper authorMapper;

    private final ShelfMapper itemMapper;

    private final AnnotationMapper categoryMapper;

    private final PageMarkMapperAlt linkMapper;

    private final SettingsMapper imageMapper;

    public FeedMapper(
            final ContentMapper contentMapper,
            final CatalogMapper entryMapper,
            final PageMarkMapper authorMapper,
            final ShelfMapper itemMapper,
            final AnnotationMapper categoryMapper,
            final PageMarkMapperAlt linkMapper,
            final SettingsMapper imageMapper)
    {
        this.contentMapper = contentMapper;
        this.entryMapper = entryMapper;
        this.authorMapper = authorMapper;
        this.itemMapper = itemMapper;
        this.categoryMapper = categoryMapper;
        this.linkMapper = linkMapper;
        this.imageMapper = imageMapper;
    }

    public Catalog toEntity(final AtomFeed atomFeed) {
        Catalog entity = null;
        if (atomFeed != null) {
            entity = new Catalog();
            // AtomFeedRepository looks feeds up by the Catalog's "title" field, so this assignment
            // is what makes a stored feed findable by its Atom id.
            entity.setTitle(atomFeed.getId());
            entity.setCover(contentMapper.toEntity(atomFeed.getTitle()));
            try {
                // An unparseable updated value does not abort the mapping: the rest of the catalog
                // is still filled, only the publish date stays null, and a warning is logged.
                entity.setPublishDate(DateFormats.parseModelDate(atomFeed.getUpdated()));
            } catch (ParseException e) {
                entity.setPublishDate(null);
                Timber.w(e, "Could not parse date from data-model.");
            }
            entity.setSections(entryMapper.toRecordList(atomFeed.getEntries()));
            entity.setHighlights(authorMapper.toRecordList(atomFeed.getAuthors()));
            entity.setTags(itemMapper.toRecordList(atomFeed.getLinks()));
            entity.setImages(categoryMapper.toRecordList(atomFeed.getCategories()));
            entity.setLinks(linkMapper.toRecordList(atomFeed.getContributors()));
            entity.setPreview(imageMapper.toRecord(atomFeed.getGenerator()));
            entity.setSubtitle(atomFeed.getIcon());
            entity.setThumbnail(contentMapper.toEntity(atomFeed.getRights()));
            entity.setDescription(atomFeed.getSubtitle());
        }
        return entity;
    }

    public AtomFeed toDomain(final Catalog entity) {
        AtomFeed atomFeed = null;
        if (entity != null) {
            atomFeed = new AtomFeed();
            atomFeed.setId(entity.getTitle());
            atomFeed.setTitle(contentMapper.toDomain(entity.getCover()));
            try {
                // Reverse of the date conversion in toEntity, with the same fallback: a date that
                // cannot be parsed leaves updated null instead of failing the whole feed.
                atomFeed.setUpdated(DateFormats.parsePersistedDate(entity.getPublishDate()));
            } catch (ParseException e) {
                atomFeed.setUpdated(null);
                Timber.w(e, "Could not parse date from persistence.");
            }
            atomFeed.setEntries(entryMapper.toDomainList(entity.getSections()));
            atomFeed.setAuthors(authorMapper.toDomainList(entity.getHighlights()));
            atomFeed.setLinks(itemMapper.toDomainList(entity.getTags()));
            atomFeed.setCategories(categoryMapper.toDomainList(entity.getImages()));
            atomFeed.setContributors(linkMapper.toDomainList(entity.getLinks()));
            atomFeed.setGenerator(imageMapper.toDomain(entity.getPreview()));
            atomFeed.setIcon(entity.getSubtitle());
            atomFeed.setRights(contentMapper.toDomain(entity.getThumbnail()));
            atomFeed.setSubtitle(entity.getDescription());
        }
        return atomFeed;
    }
}
