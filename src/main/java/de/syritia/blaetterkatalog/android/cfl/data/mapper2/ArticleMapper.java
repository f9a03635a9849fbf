/*
 * Converts a feed Channel into a storable Issue and back, handing each nested object to an
 * injected mapper: categories and items go through as lists, while cloud, image and text input go
 * through one at a time. On the way to Issue it derives a code by hashing the channel's title,
 * link and description, and it parses the publish and last build date strings into Date objects.
 * The reverse path formats those dates back into strings and leaves the code out. Both directions
 * return null for null input, and the only state they share is the set of mappers given to the
 * constructor.
 */
package de.syritia.blaetterkatalog.android.cfl.data.mapper2;

import timber.log.Timber;
import de.syritia.blaetterkatalog.android.cfl.data.model2.Issue;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.DateFormats;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Channel;

import java.text.ParseException;
import java.util.Date;

public class ArticleMapper {

    private final LinkMapper linkMapper;
    private final SectionMapper sectionMapper;
    private final IssueMapper issueMapper;
    private final ItemMapper itemMapper;
    private final ContentMapper contentMapper;

    /**
     * Parameters come in link, section, item, issue, content order, which differs from the field
     * order; ArticleMapperProvider.newInstance passes its providers in this parameter order.
     */
    public ArticleMapper(LinkMapper linkMapper,
                         SectionMapper sectionMapper,
                         ItemMapper itemMapper,
                         IssueMapper issueMapper,
                         ContentMapper contentMapper) {
        this.linkMapper = linkMapper;
        this.sectionMapper = sectionMapper;
        this.issueMapper = issueMapper;
        this.itemMapper = itemMapper;
        this.contentMapper = contentMapper;
    }

    /**
     * Joins title, link and description with nulls treated as empty and no separator, then hashes
     * the result, so title "ab" with link "c" feeds the same string to the hash as title "a" with
     * link "bc". Changing which fields are used, or their order, changes every code produced.
     */
    private static String buildKey(Channel domain) {
        String key = "";

        key += StringUtils.nullToEmpty(domain.getTitle());

        key += StringUtils.nullToEmpty(domain.getLink());

        key += StringUtils.nullToEmpty(domain.getDescription());

        return StringUtils.hash(key);
    }

    /**
     * Returns null for a null date; if DateFormats.format throws ParseException, it logs a warning
     * and returns null, so one bad date does not stop the whole mapping.
     */
    private static String formatDate(Date date) {
        if (date == null) {
            return null;
        }
        String dateString = null;
        try {
            dateString = DateFormats.format(date);
        } catch (ParseException pe) {
            Timber.w("Error parsing date to string '%s'.", date.toString());
        }
        return dateString;
    }

    /**
     * A null or empty string returns null without calling the parser; a string that
     * DateFormats.parse rejects is logged and also yields null.
     */
    private static Date parseDate(String dateString) {
        if (StringUtils.isEmpty(dateString)) {
            return null;
        }
        Date date = null;
        try {
            date = DateFormats.parse(dateString);
        } catch (ParseException pe) {
            Timber.w("Error parsing date-string '%s'.", dateString);
        }
        return date;
    }

    /**
     * Returns null when domain is null; otherwise it sets every Issue field from the Channel, and
     * nested objects go through their own mappers.
     */
    public Issue toData(Channel domain) {
        Issue data = null;
        if (domain != null) {
            data = new Issue();

            // The code depends only on these three channel strings, so two channels that share
            // title, link and description get the same code.
            data.setCode(buildKey(domain));

            data.setDescription(domain.getTitle());

            data.setThumbnail(domain.getLink());

            data.setSubtitle(domain.getDescription());

            data.setEdition(domain.getLocation());

            data.setHeadline(domain.getLanguage());

            data.setSummary(domain.getCopyright());

            data.setPublisher(domain.getManagingEditor());

            data.setCatalogNumber(domain.getWebMaster());

            data.setPublishDate(parseDate(domain.getPubDate()));

            data.setReleaseDate(parseDate(domain.getLastBuildDate()));

            // getCategories must not be null, because ItemMapper.toDataList runs a for-each over
            // it and would throw NullPointerException.
            data.setReferences(this.itemMapper.toDataList(domain.getCategories()));

            data.setKeywords(domain.getGenerator());

            data.setCategory(domain.getDocs());

            data.setContact(this.linkMapper.toData(domain.getCloud()));

            data.setNotes(domain.getTtl());

            data.setPageSize(this.sectionMapper.toData(domain.getImage()));

            data.setCopyright(domain.getRating());

            data.setAddress(this.contentMapper.toData(domain.getTextInput()));

            // The same rule holds for getItems; each item becomes a Page2 through IssueMapper, and
            // null entries are dropped.
            data.setPages(this.issueMapper.toDataList(domain.getItems()));
        }
        return data;
    }

    /**
     * Reverses toData by copying each Issue field back to the Channel field it came from; the code
     * has no Channel counterpart and is not read.
     */
    public Channel toDomain(Issue data) {
        Channel domain = null;
        if (data != null) {
            domain = new Channel();

            // getReferences must be non-null for the same for-each reason as in toData.
            domain.setCategories(this.itemMapper.toDomainList(data.getReferences()));

            domain.setCloud(this.linkMapper.toDomain(data.getContact()));

            domain.setCopyright(data.getSummary());

            domain.setDescription(data.getSubtitle());

            domain.setLocation(data.getEdition());

            domain.setDocs(data.getCategory());

            domain.setGenerator(data.getKeywords());

            domain.setImage(this.sectionMapper.toDomain(data.getPageSize()));

            domain.setItems(this.issueMapper.toDomainList(data.getPages()));

            domain.setLanguage(data.getHeadline());

            // The string is produced by DateFormats.format from the stored Date, not copied from
            // the text that was originally parsed.
            domain.setLastBuildDate(formatDate(data.getReleaseDate()));

            domain.setLink(data.getThumbnail());

            domain.setManagingEditor(data.getPublisher());

            domain.setPubDate(formatDate(data.getPublishDate()));

            domain.setRating(data.getCopyright());

            domain.setTextInput(this.contentMapper.toDomain(data.getAddress()));

            domain.setTitle(data.getDescription());

            domain.setTtl(data.getNotes());

            domain.setWebMaster(data.getCatalogNumber());
        }
        return domain;
    }
}
