/*
 * Carries no data; only its type distinguishes it from other events.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.cover;

public class ShelfLoadedEvent {
	public ShelfLoadedEvent(){
	}
}
