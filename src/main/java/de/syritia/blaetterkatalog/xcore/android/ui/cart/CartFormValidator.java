/*
 * Base for field checks: validate reports whether an input string passes.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.cart;

public abstract class CartFormValidator {
    public abstract boolean validate(String input);
}
