/*
 * Converts a feed Rss object into a stored Section and back, copying url into title and version
 * into code. The nested channel goes to the injected ArticleMapper in both directions, so
 * Section's issue always holds whatever that mapper produces.
 */
package de.syritia.blaetterkatalog.android.cfl.data.mapper2;

import de.syritia.blaetterkatalog.android.cfl.data.model2.Section;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Rss;

public class CatalogEntryMapper {

    private final ArticleMapper pageMapper;

    public CatalogEntryMapper(final ArticleMapper pageMapper) {
        this.pageMapper = pageMapper;
    }


    /**
     * A null entry gives null. Otherwise the scalar fields are copied first and the channel is
     * converted last, so ArticleMapper's result for a null channel is stored unchanged as the
     * issue.
     */
    public Section toData(final Rss entry) {
        Section ret = null;
        if (entry != null) {
            ret = new Section();
            ret.setTitle(entry.getUrl());
            ret.setCode(entry.getVersion());
            ret.setIssue(this.pageMapper.toData(entry.getChannel()));
        }
        return ret;
    }


    /**
     * Mirrors toData field for field (title back to url, code back to version), so a Section built
     * by toData maps back to the same url, version and converted channel.
     */
    public Rss toDomain(final Section entry) {
        Rss ret = null;
        if (entry != null) {
            ret = new Rss();
            ret.setUrl(entry.getTitle());
            ret.setVersion(entry.getCode());
            ret.setChannel(this.pageMapper.toDomain(entry.getIssue()));
        }
        return ret;
    }
}
