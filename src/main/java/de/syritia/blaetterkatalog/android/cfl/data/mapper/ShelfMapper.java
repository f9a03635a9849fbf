/*
 * Converts Atom links to ArchiveRecord objects and back, copying rel to author, href to title,
 * type to path and hreflang to summary. When storing a link, it also sets a key built from the
 * four link values; the domain direction never reads that key. The list methods wrap the
 * single-item ones and skip nulls.
 */
package de.syritia.blaetterkatalog.android.cfl.data.mapper;

import de.syritia.blaetterkatalog.android.cfl.data.model.ArchiveRecord;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.AtomLink;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ShelfMapper {
    /**
     * Returns null for a null link. joinFields receives all four values, so two links that agree
     * in rel, href, type and hreflang get keys built from identical inputs.
     */
    public ArchiveRecord toRecord(AtomLink link) {

        ArchiveRecord record = null;
        if (link != null) {
            record = new ArchiveRecord();
            // primary key computed from the field values
            record.setKey(ArchiveRecord.joinFields(link.getRel(), link.getHref(), link.getType(), link.getHreflang()));
            record.setAuthor(link.getRel());
            record.setTitle(link.getHref());
            record.setPath(link.getType());
            record.setSummary(link.getHreflang());
        }
        return record;
    }

    public AtomLink toDomain(ArchiveRecord archiveRecord) {

        AtomLink link = null;
        if (archiveRecord != null) {

            link = new AtomLink();

            link.setRel(archiveRecord.getAuthor());
            link.setHref(archiveRecord.getTitle());
            link.setType(archiveRecord.getPath());
            link.setHreflang(archiveRecord.getSummary());
        }
        return link;
    }

    /**
     * The links list must not be null; null links are dropped.
     */
    public RealmList<ArchiveRecord> toRecordList(List<AtomLink> links) {

        RealmList<ArchiveRecord> records = new RealmList<>();
        for (AtomLink link : links) {
            ArchiveRecord record = toRecord(link);
            if (record != null) {
                records.add(record);
            }
        }
        return records;
    }

    /**
     * Needs a non-null collection because size() presizes the result. Null records produce no
     * link.
     */
    public List<AtomLink> toDomainList(Collection<ArchiveRecord> archiveRecordList) {
        List<AtomLink> link = new ArrayList<AtomLink>(archiveRecordList.size());

        for (ArchiveRecord archiveRecord : archiveRecordList) {
            AtomLink singleLink = toDomain(archiveRecord);
            if (singleLink != null) {
                link.add(singleLink);
            }
        }

        return link;
    }


}
