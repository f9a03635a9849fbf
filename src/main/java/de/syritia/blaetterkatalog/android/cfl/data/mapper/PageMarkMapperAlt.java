/*
 * Converts Atom contributors to PageMarkRecord objects and back, using the same field pairing as
 * PageMarkMapper: email to color, uri to pageIndex, name to label. Both mappers write the same
 * record type, so a PageMarkRecord carries no trace of whether it came from an author or a
 * contributor. The list it is stored in decides which mapper reads it back.
 */
package de.syritia.blaetterkatalog.android.cfl.data.mapper;

import de.syritia.blaetterkatalog.android.cfl.data.model.PageMarkRecord;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.AtomContributor;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PageMarkMapperAlt {
    public PageMarkRecord toRecord(AtomContributor contributor) {
        PageMarkRecord record = null;
        if (contributor != null) {
            record = new PageMarkRecord();

            record.setColor(contributor.getEmail());
            record.setPageIndex(contributor.getUri());
            record.setLabel(contributor.getName());
        }
        return record;
    }

    public AtomContributor toDomain(PageMarkRecord record) {
        AtomContributor contributor = null;
        if (record != null) {
            contributor = new AtomContributor();

            contributor.setEmail(record.getColor());
            contributor.setUri(record.getPageIndex());
            contributor.setName(record.getLabel());
        }
        return contributor;
    }

    /**
     * The contributor list must not be null; null contributors are skipped.
     */
    public RealmList<PageMarkRecord> toRecordList(List<AtomContributor> contributors) {
        RealmList<PageMarkRecord> records = new RealmList<>();
        for (AtomContributor contributor : contributors) {
            PageMarkRecord record = toRecord(contributor);
            if (record != null) {
                records.add(record);
            }
        }
        return records;
    }

    /**
     * Needs a non-null collection for size(). Null records yield no contributor, so the result can
     * be shorter than the input.
     */
    public List<AtomContributor> toDomainList(Collection<? extends PageMarkRecord> records) {
        List<AtomContributor> authors = new ArrayList<>(records.size());
        for (PageMarkRecord record : records) {
            AtomContributor contributor = toDomain(record);
            if (contributor != null) {
                authors.add(contributor);
            }
        }
        return authors;
    }
}
