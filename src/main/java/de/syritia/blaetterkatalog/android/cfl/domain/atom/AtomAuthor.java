/*
 * Binds an Atom author element onto the person fields inherited from AtomPerson.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.atom;

import org.simpleframework.xml.Root;

@Root(name = "author")
public class AtomAuthor extends AtomPerson {
}
