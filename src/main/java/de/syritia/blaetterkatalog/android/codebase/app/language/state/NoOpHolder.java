/*
 * Carries no state or behaviour; it has only a public no-argument constructor.
 */
package de.syritia.blaetterkatalog.android.codebase.app.language.state;

public class NoOpHolder {

	public NoOpHolder() {
	}
}
