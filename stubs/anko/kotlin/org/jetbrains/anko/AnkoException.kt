// Stand-in for Anko 0.10.8 (org.jetbrains.anko:anko-commons), not served by any registry here:
// the exception Anko throws for a wrong parent or a property without getter.
package org.jetbrains.anko

open class AnkoException(message: String = "") : RuntimeException(message)
