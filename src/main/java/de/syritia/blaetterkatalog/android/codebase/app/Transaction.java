/*
 * Contract for commit, rollback, and a commit variant that keeps the connection open.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

public interface Transaction {

	public abstract void commit();

	public abstract void rollback();

	public abstract void commitAndKeepConnectionOpen();
}
