/*
 * Unchecked exception that Group.mergeFrom throws when two groups' property lists differ.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.archive;

public final class ArchiveException extends RuntimeException {

	public ArchiveException(String detailMessage) {
		super(detailMessage);
	}
}
