/*
 * Converts feed Items to Page2 records and back, either singly or as lists, and delegates
 * categories, enclosure, images, guid and source to five injected mappers. Dates move between the
 * pubDate string and the lastModified Date through DateFormats; a failed conversion becomes null
 * and logs a warning. The list methods skip entries that map to null. The data side uses a Realm
 * RealmList and the domain side an ArrayList.
 */
package de.syritia.blaetterkatalog.android.cfl.data.mapper2;

import timber.log.Timber;
import de.syritia.blaetterkatalog.android.cfl.data.model2.Page2;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.DateFormats;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Item;
import io.realm.RealmList;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IssueMapper {

    /**
     * The field names do not follow their types: sectionMapper is a ListMapper, linkMapper an
     * ItemKeyMapper, pageMapper a PairMapper and contentMapper a LinkMapper2.
     */
    private final ListMapper sectionMapper;
    private final ItemKeyMapper linkMapper;
    private final PairMapper pageMapper;
    private final LinkMapper2 contentMapper;
    private final ItemMapper itemMapper;

    /**
     * Parameters come in item, link, section, page, content order, which is the order
     * IssueMapperProvider.newInstance uses.
     */
    public IssueMapper(ItemMapper itemMapper,
                       ItemKeyMapper linkMapper,
                       ListMapper sectionMapper,
                       PairMapper pageMapper,
                       LinkMapper2 contentMapper) {
        this.itemMapper = itemMapper;
        this.linkMapper = linkMapper;
        this.sectionMapper = sectionMapper;
        this.pageMapper = pageMapper;
        this.contentMapper = contentMapper;
    }

    /**
     * Returns null for a null date, and also after a ParseException, which is logged as a warning.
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
     * A null or empty string returns null without parsing; an unparseable string is logged and
     * gives null.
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
     * Returns null for null input; otherwise it sets every Page2 field from the Item.
     */
    public Page2 toData(Item domain) {
        Page2 data = null;
        if (domain != null) {
            data = new Page2();

            data.setId(domain.getUniqueId());

            data.setUuid(domain.getTitle());

            data.setPageNumber(domain.getLink());

            data.setTitle(domain.getAuthor());

            // getCategories must be non-null, because ItemMapper.toDataList runs a for-each over
            // it directly.
            data.setLinks(this.itemMapper.toDataList(domain.getCategories()));

            data.setCaption(domain.getComments());

            data.setImageName(domain.getDescription());

            data.setFileName(domain.getLocation());

            data.setVersion(this.linkMapper.toData(domain.getEnclosure()));

            data.setGroup(this.sectionMapper.toData(domain.getImages()));

            data.setSetting(this.pageMapper.toData(domain.getGuid()));

            data.setLastModified(parseDate(domain.getPubDate()));

            data.setMetadata(this.contentMapper.toData(domain.getSource()));

            data.setDescription(domain.getContent());

            data.setVisible(domain.isRead());
        }
        return data;
    }

    /**
     * Returns null for null input; nested values pass back through the same mappers that toData
     * used.
     */
    public Item toDomain(Page2 data) {
        Item domain = null;
        if (data != null) {
            domain = new Item();

            domain.setTitle(data.getUuid());

            domain.setLink(data.getPageNumber());

            domain.setAuthor(data.getTitle());

            domain.setCategories(this.itemMapper.toDomainList(data.getLinks()));

            domain.setComments(data.getCaption());

            domain.setDescription(data.getImageName());

            domain.setLocation(data.getFileName());

            domain.setEnclosure(this.linkMapper.toDomain(data.getVersion()));

            domain.setGuid(this.pageMapper.toDomain(data.getSetting()));

            // pubDate becomes DateFormats output for lastModified, or null if lastModified is null
            // or cannot be formatted.
            domain.setPubDate(formatDate(data.getLastModified()));

            domain.setSource(this.contentMapper.toDomain(data.getMetadata()));

            domain.setContent(data.getDescription());

            domain.setRead(data.isVisible());

            domain.setImages(this.sectionMapper.toDomain(data.getGroup()));
        }
        return domain;
    }

    /**
     * A null list throws NullPointerException in the for-each, and an empty list gives an empty
     * RealmList. toData returns null only for null elements, so [a, null, b] yields two Page2
     * records.
     */
    public RealmList<Page2> toDataList(List<Item> packages) {
        RealmList<Page2> items = new RealmList<Page2>();
        for (Item domain : packages) {
            Page2 data = this.toData(domain);
            if (data != null) {
                items.add(data);
            }
        }
        return items;
    }

    /**
     * Applies the same rules in reverse: values must be non-null, null results are skipped, and
     * the result is a new ArrayList.
     */
    public List<Item> toDomainList(RealmList<Page2> values) {
        List<Item> packages = new ArrayList<Item>();
        for (Page2 data : values) {
            Item domain = this.toDomain(data);
            if (domain != null) {
                packages.add(domain);
            }
        }
        return packages;
    }
}
