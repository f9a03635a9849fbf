package de.syritia.blaetterkatalog.xcore.android.ui.cart

import android.util.Patterns

/**
 * Validators of the customer form fields. Whether a field may stay empty is decided by its `required` flag;
 * these only check the input that was given.
 */
object CartValidatorUtil {

    /** Accepts any input. */
    class CartFormValidatorEmpty : CartFormValidator() {
        override fun validate(input: String?): Boolean = true
    }

    /** Digits only. */
    class CartFormValidatorNumber : CartFormValidator() {
        override fun validate(input: String?): Boolean = input.isNullOrBlank() || input.trim().all { it.isDigit() }
    }

    class CartFormValidatorEmail : CartFormValidator() {
        override fun validate(input: String?): Boolean =
            input.isNullOrBlank() || Patterns.EMAIL_ADDRESS.matcher(input.trim()).matches()
    }

    /** Digits with the usual separators of phone numbers: + - / ( ) . and blanks. */
    class CartFormValidatorPhone : CartFormValidator() {
        override fun validate(input: String?): Boolean =
            input.isNullOrBlank() || input.all { it.isDigit() || it in "+-/(). " }
    }
}
