/*
 * Converts Atom categories to stored Image records and back, copying three string fields: term to
 * url, scheme to caption and label to altText. The single-item methods turn null into null, and
 * the list methods call them for each element and drop null results.
 */
package de.syritia.blaetterkatalog.android.cfl.data.mapper;

import de.syritia.blaetterkatalog.android.cfl.data.model.Image;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.AtomCategory;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AnnotationMapper {
    public Image toRecord(AtomCategory category) {
        Image record = null;
        if (category != null) {
            record = new Image();

            record.setUrl(category.getTerm());
            record.setCaption(category.getScheme());
            record.setAltText(category.getLabel());
        }
        return record;
    }

    public AtomCategory toDomain(Image record) {
        AtomCategory category = null;
        if (record != null) {
            category = new AtomCategory();

            category.setTerm(record.getUrl());
            category.setScheme(record.getCaption());
            category.setLabel(record.getAltText());
        }
        return category;
    }

    /**
     * The list itself must not be null, since the for-each loop dereferences it. The returned
     * RealmList is new and holds only the non-null mapped items.
     */
    public RealmList<Image> toRecordList(List<AtomCategory> categories) {
        RealmList<Image> records = new RealmList<>();
        for (AtomCategory category : categories) {
            Image record = toRecord(category);
            if (record != null) {
                records.add(record);
            }
        }
        return records;
    }

    /**
     * The collection must be non-null because size() is called first. The result is presized to
     * that count, so five records with two nulls give a list sized for five that holds three
     * categories.
     */
    public List<AtomCategory> toDomainList(Collection<Image> records) {
        List<AtomCategory> categories = new ArrayList<>(records.size());
        for (Image record : records) {
            AtomCategory category = toDomain(record);
            if (category != null) {
                categories.add(category);
            }
        }
        return categories;
    }
}
