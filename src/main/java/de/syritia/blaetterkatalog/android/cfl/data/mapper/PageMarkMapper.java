/*
 * Converts Atom authors to PageMarkRecord objects and back, copying email to color, uri to
 * pageIndex and name to label. The single-item methods map null to null; the list methods call
 * them for each element and drop nulls.
 */
package de.syritia.blaetterkatalog.android.cfl.data.mapper;

import de.syritia.blaetterkatalog.android.cfl.data.model.PageMarkRecord;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.AtomAuthor;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PageMarkMapper {
    public PageMarkRecord toRecord(AtomAuthor author) {
        PageMarkRecord record = null;
        if (author != null) {
            record = new PageMarkRecord();

            record.setColor(author.getEmail());
            record.setPageIndex(author.getUri());
            record.setLabel(author.getName());
        }
        return record;
    }

    public AtomAuthor toDomain(PageMarkRecord record) {
        AtomAuthor author = null;
        if (record != null) {
            author = new AtomAuthor();

            author.setEmail(record.getColor());
            author.setUri(record.getPageIndex());
            author.setName(record.getLabel());
        }
        return author;
    }

    /**
     * The author list must not be null. The returned RealmList is always new, and it is empty when
     * the input is empty.
     */
    public RealmList<PageMarkRecord> toRecordList(List<AtomAuthor> authors) {
        RealmList<PageMarkRecord> records = new RealmList<>();
        for (AtomAuthor author : authors) {
            PageMarkRecord record = toRecord(author);
            if (record != null) {
                records.add(record);
            }
        }
        return records;
    }

    /**
     * Accepts a collection of any PageMarkRecord subtype. It must be non-null because size()
     * presizes the result. Three records with one null return two authors.
     */
    public List<AtomAuthor> toDomainList(Collection<? extends PageMarkRecord> records) {
        List<AtomAuthor> authors = new ArrayList<>(records.size());
        for (PageMarkRecord record : records) {
            AtomAuthor author = toDomain(record);
            if (author != null) {
                authors.add(author);
            }
        }
        return authors;
    }
}
