/*
 * Builds the domain Catalog from a parsed CatalogEntity. It hands the sections to SectionMapper,
 * which in turn uses DatasourceMapper and ModifierMapper, and hands the key mappings to RssMapper.
 */
package de.syritia.blaetterkatalog.android.cfl.data.cfl.entity.mapper;

import de.syritia.blaetterkatalog.android.cfl.data.cfl.entity.CatalogEntity;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.Catalog;

import java.util.Arrays;

public class ConfigurationMapper {

    private final SectionMapper sectionMapper;
    private final RssMapper rssMapper;

    public ConfigurationMapper(final SectionMapper sectionMapper, final RssMapper rssMapper) {
        this.sectionMapper = sectionMapper;
        this.rssMapper = rssMapper;
    }

    /**
     * Returns null for a null entity. A missing sections array leaves the sections unset.
     * Properties are set in both branches, from the mappings plus defaults or from the defaults
     * alone, so any non-null Catalog from here has properties. The checked reflection exceptions
     * are only declared here; ModifierMapper catches construction failures itself.
     */
    public Catalog map(CatalogEntity catalogEntity) throws IllegalAccessException, ClassNotFoundException, InstantiationException {
        Catalog catalog = null;
        if (catalogEntity != null) {
            catalog = new Catalog();
            if (catalogEntity.getSectionEntities() != null) {
                catalog.setSections(sectionMapper.mapList(Arrays.asList(catalogEntity.getSectionEntities())));
            }
            if (catalogEntity.getMappingEntities() != null) {
                catalog.setProperties(rssMapper.toMap(Arrays.asList(catalogEntity.getMappingEntities())));
            } else {
                catalog.setProperties(rssMapper.createDefaults());
            }
        }
        return catalog;
    }

}
