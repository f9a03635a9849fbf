/*
 * An empty public class with no fields, methods or behaviour.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.cart;

public class CartPlaceholder {

}
