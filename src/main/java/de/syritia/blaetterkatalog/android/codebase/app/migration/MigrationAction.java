/*
 * Marks a Runnable as one migration step that MigrationTask runs.
 */
package de.syritia.blaetterkatalog.android.codebase.app.migration;

public interface MigrationAction extends Runnable {
}
