/*
 * Turns each section entry into a Feed that carries the section's identifier, title and color plus
 * the Channels that DatasourceMapper builds from its datasources.
 */
package de.syritia.blaetterkatalog.android.cfl.data.cfl.entity.mapper;

import de.syritia.blaetterkatalog.android.cfl.data.cfl.entity.SectionEntity;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.Channel;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.Feed;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps a list of {@link SectionEntity}s into a list of {@link Feed}s.
 */
public class SectionMapper {

    private final DatasourceMapper datasourceMapper;

    public SectionMapper(final DatasourceMapper datasourceMapper) {
        this.datasourceMapper = datasourceMapper;
    }

    /**
     * Returns null for a null entity. Because getDatasources never returns null, the channel list
     * comes from DatasourceMapper and is empty when the section lists no datasources.
     */
    public Feed map(SectionEntity sectionEntity) {
        Feed feed = null;

        if (sectionEntity != null) {
            feed = sectionEntity.getDatasources() != null ?
                    Feed.create(sectionEntity.getIdentifier(), sectionEntity.getTitle(), sectionEntity.getColor(), datasourceMapper.mapList(sectionEntity.getDatasources())) :
                    Feed.create(sectionEntity.getIdentifier(), sectionEntity.getTitle(), sectionEntity.getColor(), new ArrayList<Channel>(0));
            // The section's icon string is stored in the Feed through setLink.
            feed.setLink(sectionEntity.getIcon());
        }

        return feed;
    }

    /**
     * The list must not be null. Null Feeds are skipped, and a DomainException from any datasource
     * of any section stops the whole mapping.
     */
    public List<Feed> mapList(List<SectionEntity> sectionEntities) {
        List<Feed> feeds = new ArrayList<Feed>();
        for (SectionEntity sectionEntity : sectionEntities) {
            Feed feed = map(sectionEntity);
            if (feed != null) {
                feeds.add(feed);
            }
        }
        return feeds;
    }
}
