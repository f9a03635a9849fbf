/*
 * Converts datasource entries into Channel domain objects. It resolves each type string to a
 * FeedType and maps the modifiers through ModifierMapper. SectionMapper calls mapList once per
 * section.
 */
package de.syritia.blaetterkatalog.android.cfl.data.cfl.entity.mapper;

import de.syritia.blaetterkatalog.android.cfl.data.cfl.entity.DatasourceEntity;
import de.syritia.blaetterkatalog.android.cfl.domain.model.Modifier;
import de.syritia.blaetterkatalog.android.cfl.domain.model.exception.DomainException;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.Channel;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.FeedType;

import java.util.ArrayList;
import java.util.List;

public class DatasourceMapper {

    private ModifierMapper modifierMapper;

    public DatasourceMapper(final ModifierMapper modifierMapper) {
        this.modifierMapper = modifierMapper;
    }

    /**
     * Returns null for a null entity. FeedType.valueOf matches constant names exactly, so an
     * unknown or empty type, such as the "" default when JSON omits "type", throws. That failure
     * is rethrown as DomainException carrying the bad value.
     */
    public Channel map(DatasourceEntity datasourceEntity) {
        Channel channel = null;
        if (datasourceEntity != null) {
            FeedType feedType;
            try {
                feedType = FeedType.valueOf(datasourceEntity.getType());
            } catch (RuntimeException e) {
                throw new DomainException("Invalid datasource-type specified: '" + datasourceEntity.getType() + "'", e);
            }

            // Modifiers that ModifierMapper cannot build come back as null and are dropped, so the
            // Channel may hold fewer modifiers than were configured.
            channel = datasourceEntity.getModifiers() != null ?
                    Channel.create(datasourceEntity.getIdentifier(), feedType, modifierMapper.mapList(datasourceEntity.getModifiers())) :
                    Channel.create(datasourceEntity.getIdentifier(), feedType, new ArrayList<Modifier>(0));
        }
        return channel;
    }

    /**
     * The input list must not be null. Null results are skipped, and a DomainException from any
     * single entry aborts the whole list.
     */
    public List<Channel> mapList(List<DatasourceEntity> datasourceEntities) {
        List<Channel> channels = new ArrayList<Channel>();
        for (DatasourceEntity datasourceEntity : datasourceEntities) {
            Channel channel = map(datasourceEntity);
            if (channel != null) {
                channels.add(channel);
            }
        }
        return channels;
    }
}
