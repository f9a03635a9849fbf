/*
 * Binds an Atom contributor element onto the person fields inherited from AtomPerson.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.atom;

import org.simpleframework.xml.Root;

@Root(name = "contributor")
public class AtomContributor extends AtomPerson {
}
