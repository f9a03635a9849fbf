/*
 * Empty public class with no fields or methods.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase;

public class PurchaseHolder {
}
