/*
 * Holds the Groups read from the "groups" JSON key. mergeArchive folds another archive's groups
 * into this one by id through Group.mergeFrom, and collapse folds all groups into the one with the
 * lowest id. Both change the stored Group objects, which getGroups hands out inside a newly sorted
 * copy.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.archive;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class Archive {

	@SerializedName("groups")
	private final List<Group> groups;

	public Archive(List<Group> _groups) {
		this.groups = _groups;
	}

	public Archive() {
		this(new ArrayList<Group>());
	}

	/**
	 * Searches the sorted copy, but its elements are the stored objects, so a merge into the
	 * returned group changes this archive.
	 */
	private Group findGroupById(int groupId) {
		for (Group group : getGroups()) {
			if (group.getId() == groupId) {
				return group;
			}
		}
		return null;
	}

	public final List<Group> getGroups() {
		return kotlin.collections.CollectionsKt.sorted(this.groups);
	}

	public final void mergeArchive(Archive other) {
		// Merge entries of each group.
		for (Group group : other.getGroups()) {
			Group ownGroup = findGroupById(group.getId());

			if (ownGroup != null) {
				if (!Intrinsics.areEqual(ownGroup, group)) {
					// Mask 2 turns the false flag into true, so the incoming name and description
					// also replace the current ones.
					Group.mergeFrom$default(ownGroup, group, false, 2, null);
				}

			} else {
				// Appends the other archive's own object to the stored list, which therefore has
				// to be mutable.
				groups.add(group);
			}
		}
	}

	public final Archive collapse() {
		// Throws on an empty archive. Example: ids 3, 1 and 2 give a single group with id 1
		// holding the years of all three, and the stored group 1 is changed in place.
		Group mergedGroup = kotlin.collections.CollectionsKt.first(getGroups());

		List<Group> collapsedGroups = kotlin.collections.CollectionsKt.listOf(new Group[]{mergedGroup});

		for (Group group : getGroups().subList(1, getGroups().size())) {
			collapsedGroups.get(0).mergeFrom(group, false);
		}

		return new Archive(collapsedGroups);
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}

		if (!(other instanceof Archive)) {
			return false;
		}

		final Archive o = (Archive) other;

		if (!Intrinsics.areEqual(this.groups, o.groups)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		return groups.hashCode();
	}

	@Override
	public String toString() {
		return "Archive(_groups=" + this.groups + ")";
	}
}
