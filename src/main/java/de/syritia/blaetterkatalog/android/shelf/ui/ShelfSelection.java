package de.syritia.blaetterkatalog.android.shelf.ui;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.GroupContainer;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Shelf;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds a group, a shelf and their ids.
 */
public final class ShelfSelection {
	private final GroupContainer group;
	private final Shelf shelf;
	private final String shelfId;
	private final String groupId;

	public ShelfSelection(GroupContainer group, Shelf shelf, String shelfId, String groupId) {
		Intrinsics.checkNotNullParameter(group, "group");
		Intrinsics.checkNotNullParameter(shelf, "shelf");
		Intrinsics.checkNotNullParameter(shelfId, "shelfId");
		Intrinsics.checkNotNullParameter(groupId, "groupId");
		this.group = group;
		this.shelf = shelf;
		this.shelfId = shelfId;
		this.groupId = groupId;
	}

}
