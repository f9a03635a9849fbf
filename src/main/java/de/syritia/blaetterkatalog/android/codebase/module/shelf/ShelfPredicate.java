/*
 * Holds shelf filter criteria (a country code, a target group code, a list of shelf type names,
 * and an archive year and month) and tests a Shelf against them in matches. To do that it maps the
 * shelf's target group name to a code through the session's catalog index. Every field can be
 * changed through a setter, and equals, hashCode and toString cover all five, so the hash changes
 * whenever a setter changes a field. shelfTypes stays non-null: the constructors default it to an
 * empty list, and both the constructor and the setter reject null.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogIndex;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CodedItem;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Shelf;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ShelfPredicate {
    private String country;
    private String targetGroup;
    private List<String> shelfTypes;
    private String archiveYear;
    private String archiveMonth;

    public ShelfPredicate(String country, String targetGroup, List<String> shelfTypes, String archiveYear, String archiveMonth) {
        // A null list is rejected here, so hashCode and matches can use shelfTypes without a null
        // check.
        Intrinsics.checkNotNullParameter(shelfTypes, "shelfTypes");
        this.country = country;
        this.targetGroup = targetGroup;
        this.shelfTypes = shelfTypes;
        this.archiveYear = archiveYear;
        this.archiveMonth = archiveMonth;
    }

    public final String getArchiveMonth() {
        return this.archiveMonth;
    }

    public final String getArchiveYear() {
        return this.archiveYear;
    }

    public final String getCountry() {
        return this.country;
    }

    public final List<String> getShelfTypes() {
        return this.shelfTypes;
    }

    public final String getTargetGroup() {
        return this.targetGroup;
    }

    /**
     * Returns false for a null item, and archiveYear and archiveMonth play no part. A predicate
     * without a country accepts any shelf without a country, whatever its target group and shelf
     * type, while a shelf with a country never matches it.
     */
    public final boolean matches(Shelf item, CatalogSession catalogSession) {
        Intrinsics.checkNotNullParameter(catalogSession, "localizer");
        if (item == null) {
            return false;
        }
        if (this.country == null) {
            if (item.getCountry() == null) {
                return true;
            }
        } else if (item.getCountry() != null && Intrinsics.areEqual(this.country, item.getCountry().getName())) {
            // The country names are equal at this point. A null targetGroup now accepts only
            // shelves without a target group and skips the shelf type test.
            if (this.targetGroup == null) {
                if (item.getTargetGroup() == null) {
                    return true;
                }
            } else if (item.getTargetGroup() != null) {
                String expectedGroup = this.targetGroup;
                // The shelf holds a target group name but the predicate holds a code, so the name
                // is mapped to the code of the item that findDefaultGroup returns. A missing index
                // or item gives null, which never equals the non-null expected code. Example:
                // targetGroup "G1", shelf group name "x", and findDefaultGroup(country, "x")
                // returning an item coded "G1" goes on to the shelf type test.
                CatalogIndex catalogIndex = catalogSession.getCatalogIndex();
                CodedItem defaultGroup;
                String groupCode;
                if (catalogIndex != null && (defaultGroup = catalogIndex.findDefaultGroup(this.country, item.getTargetGroup().getName())) != null) {
                    groupCode = defaultGroup.getCode();
                } else {
                    groupCode = null;
                }
                if (Intrinsics.areEqual(expectedGroup, groupCode)) {
                    if (item.getShelfType() == null) {
                        return false;
                    }
                    // The shelf type name must be in shelfTypes, so a shelf without a type, or an
                    // empty list, never matches.
                    return this.shelfTypes.contains(item.getShelfType().getName());
                }
            }
        }
        return false;
    }

    public final void setArchiveMonth(String archiveMonth) {
        this.archiveMonth = archiveMonth;
    }

    public final void setArchiveYear(String archiveYear) {
        this.archiveYear = archiveYear;
    }

    public final void setCountry(String country) {
        this.country = country;
    }

    public final void setShelfTypes(List<String> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.shelfTypes = list;
    }

    public final void setTargetGroup(String targetGroup) {
        this.targetGroup = targetGroup;
    }

    // Default-arguments constructor: each set bit in the mask selects the default for that parameter.
    public /* synthetic */ ShelfPredicate(String country, String targetGroup, List list, String archiveYear, String archiveMonth, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit values: 1 country, 2 targetGroup, 4 shelfTypes (which becomes a new empty ArrayList
        // rather than null), 8 archiveYear, 16 archiveMonth.
        this((mask & 1) != 0 ? null : country, (mask & 2) != 0 ? null : targetGroup, (mask & 4) != 0 ? new ArrayList() : list, (mask & 8) != 0 ? null : archiveYear, (mask & 16) != 0 ? null : archiveMonth);
    }

    public ShelfPredicate() {
        // Mask 31 sets all five bits, giving null strings and an empty, mutable shelfTypes list.
        this(null, null, null, null, null, 31, null);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ShelfPredicate)) {
            return false;
        }
        ShelfPredicate shelfPredicate = (ShelfPredicate) obj;
        if (!Intrinsics.areEqual(this.country, shelfPredicate.country)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.targetGroup, shelfPredicate.targetGroup)) {
            return false;
        }
        // List equality depends on order, so the same types listed in another order make two
        // predicates unequal.
        if (!Intrinsics.areEqual(this.shelfTypes, shelfPredicate.shelfTypes)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.archiveYear, shelfPredicate.archiveYear)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.archiveMonth, shelfPredicate.archiveMonth)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String countryValue = this.country;
        int i = 0;
        // Folds the fields in declaration order, multiplying by 31 between steps and counting a
        // null string as 0, so predicates that are equal produce equal hashes.
        int hashCode = (countryValue == null ? 0 : countryValue.hashCode()) * 31;
        String targetGroupValue = this.targetGroup;
        int hashCode2 = (((hashCode + (targetGroupValue == null ? 0 : targetGroupValue.hashCode())) * 31) + this.shelfTypes.hashCode()) * 31;
        String archiveYearValue = this.archiveYear;
        int hashCode3 = (hashCode2 + (archiveYearValue == null ? 0 : archiveYearValue.hashCode())) * 31;
        String archiveMonthValue = this.archiveMonth;
        if (archiveMonthValue != null) {
            i = archiveMonthValue.hashCode();
        }
        return hashCode3 + i;
    }

    @Override
    public String toString() {
        return "ShelfPredicate(country=" + this.country + ", targetGroup=" + this.targetGroup + ", shelfTypes=" + this.shelfTypes + ", archiveYear=" + this.archiveYear + ", archiveMonth=" + this.archiveMonth + ")";
    }
}
