/*
 * A mutable string list that starts with three preset entries in a fixed order; each overridden
 * member passes straight through to ArrayList.
 */
package de.syritia.blaetterkatalog.xcore.android.api.handler

class CartHandlerImplAddFormEntriesClosure : ArrayList<String>(){
    /**
     * Runs on every construction, so each new instance holds these entries at indices 0 to 2.
     */
    init {
        this.add("Herr")
        this.add("Frau")
        this.add("Apache Helikopter")
    }

    override val size: Int
        get() = super.size

    override fun contains(element: String): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: String): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: String): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: String): Boolean {
        return super.remove(element)
    }

    /**
     * Later entries shift left, so removing index 0 moves "Frau" to index 0.
     */
    override fun removeAt(index: Int): String {
        return super.removeAt(index)
    }
}
