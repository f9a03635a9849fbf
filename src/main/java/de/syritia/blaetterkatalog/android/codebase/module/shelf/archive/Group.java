/*
 * Models one archive group with its years and merges another group into it. mergeFrom requires
 * matching property lists and optionally copies name and description. It then merges years by
 * value through findYear and Year.mergeFrom, and adds unknown years as shared objects. Groups sort
 * by ascending id, which Archive.getGroups relies on.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.archive;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class Group implements Comparable<Group> {

	@SerializedName("id")
	private int id;

	@SerializedName("name")
	private String name;

	@SerializedName("description")
	private String description;

	@SerializedName("properties")
	private List<?> properties;

	@SerializedName("years")
	private List<Year> years;

	/**
	 * Searches the stored list rather than a sorted copy, so a found Year is the live object that
	 * mergeFrom then changes.
	 */
	private Year findYear(String yearValue) {
		for (Year year : years) {
			if (Intrinsics.areEqual(year.getValue(), yearValue)) {
				return year;
			}
		}
		return null;
	}

	public final int getId() {
		return this.id;
	}

	public final List<Year> getYears() {
		// Year.compareTo orders descending, so sorting and then reversing gives ascending values:
		// "2021", "2019", "2020" becomes "2019", "2020", "2021". The result is a fresh mutable
		// list.
		return new java.util.ArrayList<>(kotlin.collections.CollectionsKt.reversed(kotlin.collections.CollectionsKt.sorted(this.years)));
	}

	// Merges with unsafeMerge defaulting to true when bit 2 of the mask is set.
	public static void mergeFrom$default(Group group, Group otherGroup, boolean unsafeMerge, int mask, Object marker) throws ArchiveException {
		group.mergeFrom(otherGroup, (mask & 2) != 0 ? true : unsafeMerge);
	}

	public final void mergeFrom(Group otherGroup, boolean unsafeMerge) throws ArchiveException {
		// Both lists must have equal size and all of the other group's entries must be present
		// here. Otherwise ArchiveException is thrown before anything is changed.
		if (this.properties.size() != otherGroup.properties.size() ||
				!this.properties.containsAll(otherGroup.properties)) {

			throw new ArchiveException("Property size must not be different from other group's property size.");
		}

		// Only when unsafeMerge is set do the incoming name and description replace the current
		// ones.
		if (unsafeMerge) {
			this.name = otherGroup.name;
			this.description = otherGroup.description;
		}

		for (Year year : otherGroup.getYears()) {
			// Find existing years.
			Year ownYear = findYear(year.getValue());

			if (ownYear != null) {
				// Equal years are skipped, and differing ones gain the months they lack.
				if (!Intrinsics.areEqual(ownYear, year)) {
					ownYear.mergeFrom(year);
				}

			} else {
				// The incoming Year object itself is added, so later changes to it show in both
				// groups.
				years.add(year);
			}
		}
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}

		if (!(other instanceof Group)) {
			return false;
		}

		final Group o = (Group) other;

		if (this.id != o.id) {
			return false;
		}
		if (!Intrinsics.areEqual(this.name, o.name)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.description, o.description)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.properties, o.properties)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.years, o.years)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int result = this.id;
		result = 31 * result + this.name.hashCode();
		result = 31 * result + this.description.hashCode();
		result = 31 * result + this.properties.hashCode();
		result = 31 * result + this.years.hashCode();
		return result;
	}

	@Override
	public String toString() {
		return "Group(id=" + this.id + ", name=" + this.name + ", description=" + this.description + ", properties=" + this.properties + ", _years=" + this.years + ")";
	}

	@Override
	public int compareTo(Group other) {
		return this.id - other.id;
	}
}
