/*
 * Maps feed Categories to Reference records and back, one at a time or as lists. The Reference
 * title holds a hash of the category's text and domain, which the reverse mapping ignores.
 */
package de.syritia.blaetterkatalog.android.cfl.data.mapper2;

import de.syritia.blaetterkatalog.android.cfl.data.model2.Reference;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Category;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class ItemMapper {

    /**
     * Joins text and domain without a separator, with nulls treated as empty, so text "ab" with
     * domain "c" hashes the same string as text "a" with domain "bc".
     */
    private static String buildKey(Category category) {
        String key = "";

        key += StringUtils.nullToEmpty(category.getText());

        key += StringUtils.nullToEmpty(category.getDomain());

        return StringUtils.hash(key);
    }

    /**
     * Returns null for null input; otherwise it stores the hash as title, the text as label and
     * the domain as url.
     */
    public Reference toData(Category domain) {
        Reference data = null;
        if (domain != null) {
            data = new Reference();

            data.setTitle(buildKey(domain));

            data.setLabel(domain.getText());

            data.setUrl(domain.getDomain());
        }
        return data;
    }

    public Category toDomain(Reference data) {
        Category domain = null;
        if (data != null) {
            domain = new Category();

            domain.setDomain(data.getUrl());

            domain.setText(data.getLabel());
        }
        return domain;
    }

    /**
     * A null list throws NullPointerException in the for-each; null elements map to null and are
     * skipped, so the result can be shorter than the input.
     */
    public RealmList<Reference> toDataList(List<Category> packages) {
        RealmList<Reference> items = new RealmList<Reference>();
        for (Category domain : packages) {
            Reference data = this.toData(domain);
            if (data != null) {
                items.add(data);
            }
        }
        return items;
    }

    /**
     * Returns a new ArrayList, and the same null rules apply to values.
     */
    public List<Category> toDomainList(RealmList<Reference> values) {
        List<Category> packages = new ArrayList<Category>();
        for (Reference data : values) {
            Category domain = this.toDomain(data);
            if (domain != null) {
                packages.add(domain);
            }
        }
        return packages;
    }
}
