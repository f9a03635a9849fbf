/*
 * Keeps a shopping cart in the app's private SharedPreferences as one delimited string, and serves
 * it through the CartHandler interface. Reads go through getCartItems, which parses that string
 * into CartItem objects. Writes go through updateOrPersistCartItem, which appends one encoded item
 * or, when the article number is already stored, adds the amounts and rebuilds the whole string
 * through updateItemFromCart. Edits, removals and amount changes use the same clear-then-rebuild
 * steps, so the badge listener fires once for each item written back. getCartUrl turns the items
 * and the customer form built in init into query parameters on the add2CartTarget URL, and
 * handleAdd2Cart shows an add-to-cart dialog once a fragment manager provider has been set.
 */
package de.syritia.blaetterkatalog.xcore.android.api.handler

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import de.syritia.blaetterkatalog.xcore.android.R
import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator
import de.syritia.blaetterkatalog.xcore.android.ui.cart.Add2CartWindow
import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartDialogFragment
import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartFormItem
import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartFragment
import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartItem
import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartValidatorUtil
import de.syritia.blaetterkatalog.xcore.android.util.MapHelper
import de.syritia.blaetterkatalog.xcore.binding.StringMap

import okhttp3.HttpUrl

/**
 * The translator may be null, in which case every label getter returns an empty string.
 * handleAdd2Cart dereferences the settings with !!, so they must be non-null whenever a fragment
 * manager provider is set.
 */
class CartHandlerImpl(private val context: Context, private val xCoreAppSettings: XCoreAppSettings?, private val xCoreTranslator: XCoreTranslator?) : CartHandler {
    private var cartClickedHandler: CartHandler.CartClickedHandler? = null
    private var fragmentManagerProvider: CartHandler.FragmentManagerProvider? = null
    /**
     * Receives the new item count as a string each time updateOrPersistCartItem appends an item.
     */
    private var updateCartBadgeListener: CartFragment.OnCartBadgeUpdateListener? = null
    /**
     * Null until initSharedPreferences runs. Every method that touches storage calls that first,
     * directly or through getCartItems.
     */
    private var sharedPreferences: SharedPreferences? = null
    /**
     * Stays null until setAdd2CartTarget is called, and getCartUrl returns an empty string while
     * it is null.
     */
    private var add2CartTarget: String? = null
    /**
     * Declared above the init block so that it already exists when addFormEntries runs there.
     * getFormEntries hands out this same list, so values a caller writes into the items are what
     * getCartUrl later reads if the list is passed back.
     */
    private val formEntries = ArrayList<CartFormItem>()

    override fun getFormEntries(): ArrayList<CartFormItem> = formEntries

    override fun handleAdd2Cart(artno: String, cartDataMap: StringMap?, isMultipleAdd2Cart: Boolean) {
        // The cast assumes MapHelper.convertMap yields a HashMap of strings. Any other result type
        // throws ClassCastException here, before the provider check.
        val data = MapHelper.convertMap(cartDataMap) as HashMap<String, String>

        // Without a provider the call does nothing: the article number and data are dropped and no
        // dialog appears.
        if (fragmentManagerProvider != null) {
            // The add2CartWindow getter builds a new dialog on every read, so it is read once into
            // a local and all setters act on that one instance before show.
            val add2CartWin = this.add2CartWindow
            add2CartWin.setCartData(data)
            add2CartWin.setArticleNumber(artno)
            add2CartWin.setCartHandler(this)

            // Throws NullPointerException if the settings passed to the constructor were null.
            val detailUri = xCoreAppSettings!!.cartDetailUri
            add2CartWin.setCartDetailUri(detailUri)
            add2CartWin.setMenuAdd2CartDetailEnabled(xCoreAppSettings.isMenuAdd2CartDetailEnabled)
            // The dialog is shown under the fragment tag CART.
            add2CartWin.show(fragmentManagerProvider!!.fragmentManager, CART)
        }
    }


    /**
     * This getter and the three below share one pattern: look up a fixed translation key, or fall
     * back to an empty string when no translator was given.
     */
    override fun getCartListTitle(): String =
            if (xCoreTranslator != null) {
                xCoreTranslator.translate("shopping_panel_title")
            } else {
                ""
            }

    override fun getLabelAdd(): String =
            if (xCoreTranslator != null) {
                xCoreTranslator.translate("product_data_view_button_submit")
            } else {
                ""
            }

    override fun getLabelAddToCart(): String =
            if (xCoreTranslator != null) {
                xCoreTranslator.translate("product_data_view_added")
            } else {
                ""
            }

    override fun getLabelCancel(): String =
            if (xCoreTranslator != null) {
                xCoreTranslator.translate("common_button_cancel")
            } else {
                ""
            }

    /**
     * Runs after the property initializers above it, so formEntries is already an empty list when
     * the form rows are added.
     */
    init {
        addFormEntries()
    }

    override fun getAdd2CartTarget(): String? {
        return add2CartTarget
    }

    override fun setAdd2CartTarget(add2CartTarget: String) {
        this.add2CartTarget = add2CartTarget
    }

    /**
     * Appends 13 rows, two HEADER rows and 11 input rows, and nothing clears the list first, so
     * each further call adds another full set. Only the title row is a SELECTION and carries a
     * closure. The others pass null in that slot and use a validator that matches their type.
     */
    override fun addFormEntries() {
        formEntries.add(CartFormItem(R.string.customer_details, CartFormItem.Type.HEADER, false, null, "", "", CartValidatorUtil.CartFormValidatorEmpty()))
        formEntries.add(CartFormItem(R.string.customer_number, CartFormItem.Type.NUMBER_ONLY, true, null, "customerno", "1234", CartValidatorUtil.CartFormValidatorNumber()))
        formEntries.add(CartFormItem(R.string.customer_company, CartFormItem.Type.STRING, true, null, "company", "Beispiel AG", CartValidatorUtil.CartFormValidatorEmpty()))
        formEntries.add(CartFormItem(R.string.customer_title, CartFormItem.Type.SELECTION, false, CartHandlerImplAddFormEntriesClosure(), "title", "", CartValidatorUtil.CartFormValidatorEmpty()))
        formEntries.add(CartFormItem(R.string.customer_name, CartFormItem.Type.STRING, true, null, "name", "Nachname", CartValidatorUtil.CartFormValidatorEmpty()))
        formEntries.add(CartFormItem(R.string.customer_firstname, CartFormItem.Type.STRING, true, null, "firstname", "Vorname", CartValidatorUtil.CartFormValidatorEmpty()))
        formEntries.add(CartFormItem(R.string.customer_address, CartFormItem.Type.HEADER, false, null, "", "", CartValidatorUtil.CartFormValidatorEmpty()))
        formEntries.add(CartFormItem(R.string.customer_street, CartFormItem.Type.STRING, true, null, "street", "Mustermann Str. 42", CartValidatorUtil.CartFormValidatorEmpty()))
        formEntries.add(CartFormItem(R.string.customer_location, CartFormItem.Type.STRING, true, null, "location", "Düsseldorf", CartValidatorUtil.CartFormValidatorEmpty()))
        formEntries.add(CartFormItem(R.string.customer_country, CartFormItem.Type.STRING, true, null, "country", "Deutschland", CartValidatorUtil.CartFormValidatorEmpty()))
        formEntries.add(CartFormItem(R.string.customer_email, CartFormItem.Type.EMAIL, true, null, "email", "max.muster@shop.example", CartValidatorUtil.CartFormValidatorEmail()))
        formEntries.add(CartFormItem(R.string.customer_phone, CartFormItem.Type.PHONE, true, null, "phone", "+49 ", CartValidatorUtil.CartFormValidatorPhone()))
        formEntries.add(CartFormItem(R.string.customer_fax, CartFormItem.Type.PHONE, false, null, "fax", "+49 ", CartValidatorUtil.CartFormValidatorPhone()))
    }

    /**
     * The result is the target URL with two added query parameters, CartItems from
     * createCartString and Person from createPersonString, and OkHttp encodes both when the URL is
     * built. When no target is set, or HttpUrl.parse rejects it (it returns null for anything that
     * is not a well-formed http or https URL), a long toast is posted and an empty string comes
     * back, so callers must treat "" as "no URL".
     */
    override fun getCartUrl(formEntries: ArrayList<CartFormItem>, cartItems: ArrayList<CartItem>): String {
        var cartUrl = ""
        val add2CartTarget = this.add2CartTarget
        if (add2CartTarget != null) {
            val cartString = createCartString(cartItems)

            val url = HttpUrl.parse(add2CartTarget)
            if (url != null) {
                val urlBuilder = url.newBuilder()
                urlBuilder.addQueryParameter("CartItems", cartString)
                urlBuilder.addQueryParameter("Person", createPersonString(formEntries))

                val myUrl = urlBuilder.build()
                cartUrl = myUrl.toString()
            } else {
                showMessage(R.string.http_error_0, Toast.LENGTH_LONG)
            }
        } else {
            showMessage(R.string.http_error_0, Toast.LENGTH_LONG)
        }

        return cartUrl
    }


    /**
     * Posting to the main looper lets this be called from any thread, because a Toast has to be
     * created and shown on a thread that has a Looper.
     */
    private fun showMessage(messageResourceId: Int, duration: Int) {
        val handler = Handler(Looper.getMainLooper())
        handler.post { Toast.makeText(context, messageResourceId, duration).show() }
    }

    /**
     * Joins article number and amount with "|", and separates items with ";". For example, items
     * 1324 with amount 5 and NR5 with amount 225 give "1324|5;NR5|225", and an empty list gives
     * "". The constant names suggest the opposite roles, so go by their values.
     */
    private fun createCartString(cartItems: ArrayList<CartItem>): String {
        val cartContent = StringBuilder()
        for (cartItem in cartItems) {

            val cartstringfinal = cartContent.toString()

            // The builder is empty only before the first item, so this puts a separator before
            // every item except the first.
            if (cartstringfinal.isNotEmpty()) {
                cartContent.append(CART_ITEM_PROPERTY_DELIMITER)
            }
            cartContent.append(cartItem.articleNumber)
            cartContent.append(CART_ITEM_DELIMITER)
            cartContent.append(cartItem.amount)
        }
        return cartContent.toString()
    }

    /**
     * Writes the value of every non-HEADER row in list order, each followed by a comma. HEADER
     * rows add nothing, and values are written as they are, without escaping.
     */
    private fun createPersonString(formItems: ArrayList<CartFormItem>): String {
        val sb = StringBuilder()
        for (pItem in formItems) {
            if (pItem.type != CartFormItem.Type.HEADER) {
                sb.append(pItem.value)
                sb.append(PERSON_STRING_PROPERTY_DELIMITER)
            }
        }
        // Cuts off the comma written after the last value. For example, values "a" and "b" give
        // "a,b," and then "a,b".
        return sb.substring(0, sb.toString().length - 1)
    }

    /**
     * Parses the stored cart again on every call and returns the first item whose article number
     * equals the argument, or null when none matches.
     */
    override fun getCartItem(articleNumber: String): CartItem? {
        val cartItems = this.getCartItems()
        for (cartItem in cartItems) {
            if (cartItem.articleNumber != null && cartItem.articleNumber == articleNumber) {
                return cartItem
            }
        }
        return null
    }

    /**
     * Reloads all items and wipes storage, then writes each one back in its old order. The
     * matching items first take the passed item's title, description, amount and price, so the
     * amount is replaced, not added. Because storage was cleared, each write-back finds no earlier
     * copy and appends, which keeps the order and calls the badge listener with counts 1, 2, … n.
     */
    override fun updateItemFromCart(cartItem: CartItem) {
        val oldItems = this.getCartItems()
        this.clearCartItems()

        for (item in oldItems) {
            if (item.articleNumber == cartItem.articleNumber) {
                item.title = cartItem.title
                item.description = cartItem.description
                item.amount = cartItem.amount
                item.price = cartItem.price
            }

            // Writes back every item, not just the changed one, because clearCartItems above
            // erased them all.
            this.updateOrPersistCartItem(item)
        }
    }

    /**
     * Removes every stored item with this article number, not just the first, then rewrites the
     * rest in order. If nothing is left, no write-back happens, so the badge listener is not
     * called.
     */
    override fun removeItemFromCart(articleNumber: String) {
        val cartItems = this.getCartItems()
        val iter = cartItems.iterator()

        while (iter.hasNext()) {
            val cartItem = iter.next()
            if (cartItem.articleNumber != null && cartItem.articleNumber == articleNumber) {
                iter.remove()
            }
        }

        this.clearCartItems()

        for (tmpCartItem in cartItems) {
            this.updateOrPersistCartItem(tmpCartItem)
        }
    }

    /**
     * Sets the new amount on each matching item and rewrites the cart through updateItemFromCart
     * for each. For example, an item 1324 stored with amount 5 and editAmount(3, "1324") end with
     * amount 3, not 8.
     */
    override fun editAmount(amount: Int, articleNumber: String) {
        initSharedPreferences()

        val cartItems = this.getCartItems()

        for (tmpCartItem in cartItems) {
            if (tmpCartItem.articleNumber != null && tmpCartItem.articleNumber == articleNumber) {
                tmpCartItem.amount = amount
                updateItemFromCart(tmpCartItem)
            }
        }
    }


    /**
     * Replaces the whole stored cart with the 20 sample items from addTestCartItems, then parses
     * it the same way getCartItems does. Any existing cart is lost.
     */
    override fun getCartItemsWithTestCartItems(): ArrayList<CartItem> {
            initSharedPreferences()

            this.clearCartItems()
            this.addTestCartItems() //fake cartItems

            val cartItems = ArrayList<CartItem>()

            val cartstring = sharedPreferences?.getString(CART_STRING, "")

            if (cartstring!!.isNotEmpty()) {
                // "|" is regex alternation, so the brackets make a character class that matches
                // the literal bar. ";" needs no escaping. dropLastWhile removes trailing empty
                // pieces.
                val items = cartstring.split("[$CART_STRING_PROPERTY_DELIMITER]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                for (itemString in items) {
                    val cartItem = CartItem()
                    val itemProperties = itemString.split(CART_STRING_ITEM_DELIMITER.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                    cartItem.title = decodeField(itemProperties[0])
                    cartItem.description = decodeField(itemProperties[1])
                    cartItem.articleNumber = itemProperties[2]
                    cartItem.amount = itemProperties[3].toInt()

                    // The price is optional because trailing empty fields are dropped. For
                    // example, title "", description "", article ABC123, amount 2 and price "" are
                    // stored as ";;ABC123;2;". Splitting gives five pieces, and dropping the
                    // trailing empty one leaves four, so the price keeps its CartItem default.
                    if (itemProperties.size > 4) {
                        cartItem.price = itemProperties[4]
                    }

                    cartItems.add(cartItem)
                }
            }

            return cartItems
        }

    /**
     * Parses the stored string fresh on each call, so the returned list and its items are new
     * objects. Changing them does nothing until they are written back through
     * updateOrPersistCartItem. An empty or missing string yields an empty list.
     */
    override fun getCartItems(): ArrayList<CartItem> {
            initSharedPreferences()

            val cartItems = ArrayList<CartItem>()

            val cartstring = sharedPreferences!!.getString(CART_STRING, "")

            if (cartstring!!.isNotEmpty()) {
                // Stored items are separated by "|" and fields by ";", in the order title,
                // description, article number, amount, price, as written by
                // updateOrPersistCartItem. The amount field must parse as an Int.
                val items = cartstring.split("[$CART_STRING_PROPERTY_DELIMITER]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                for (itemString in items) {
                    val cartItem = CartItem()
                    val itemProperties = itemString.split(CART_STRING_ITEM_DELIMITER.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                    cartItem.title = decodeField(itemProperties[0])
                    cartItem.description = decodeField(itemProperties[1])
                    cartItem.articleNumber = itemProperties[2]
                    cartItem.amount = itemProperties[3].toInt()

                    if (itemProperties.size > 4) {
                        cartItem.price = itemProperties[4]
                    }

                    cartItems.add(cartItem)
                }
            }

            return cartItems
        }

    override fun setFragmentManagerProvider(fragmentManagerProvider: CartHandler.FragmentManagerProvider?) {
        this.fragmentManagerProvider = fragmentManagerProvider
    }

    override fun setCartClickedHandler(cartClickedHandler: CartHandler.CartClickedHandler?) {
        this.cartClickedHandler = cartClickedHandler
    }

    /**
     * Does nothing when no click handler is set.
     */
    override fun openCart() {
        if (this.cartClickedHandler != null) {
            this.cartClickedHandler!!.onCartClicked()
        }
    }

    override fun setUpdateCartBadgeListener(updateCartBadgeListener: CartFragment.OnCartBadgeUpdateListener?) {
        this.updateCartBadgeListener = updateCartBadgeListener
    }

    /**
     * New article numbers are encoded and appended to the stored string. A number already in the
     * cart goes to updateAmount, which adds the amounts and rebuilds the cart, and then this
     * method returns without writing. Title and description pass through encodeField so that their
     * own ";" and "|" cannot split the record when it is read back.
     */
    override fun updateOrPersistCartItem(cartItem: CartItem) {
        initSharedPreferences()
        val cartItems = this.getCartItems()

        // updateAmount calls updateItemFromCart, which calls this method again for every item.
        // That recursion ends because storage is cleared first, so those calls find no match and
        // take the append path below.
        if (this.updateAmount(cartItem, cartItems)) {
            return
        }

        val editor = sharedPreferences!!.edit()

        val cartContent = StringBuilder()
        cartContent.append(encodeField(cartItem.title))
        cartContent.append(CART_STRING_ITEM_DELIMITER)
        cartContent.append(encodeField(cartItem.description))
        cartContent.append(CART_STRING_ITEM_DELIMITER)
        cartContent.append(cartItem.articleNumber)
        cartContent.append(CART_STRING_ITEM_DELIMITER)
        cartContent.append(cartItem.amount)
        cartContent.append(CART_STRING_ITEM_DELIMITER)
        cartContent.append(cartItem.price)

        // fetch stored cartstring
        val cartstring = sharedPreferences!!.getString(CART_STRING, "")

        // if cart is empty -> simply write
        if (cartstring!!.isEmpty()) {
            // Writing the first item without a leading separator keeps the first split piece from
            // being empty on the next read.
            editor.putString(CART_STRING, cartContent.toString())
        } else {
            // else: append and write
            editor.putString(CART_STRING, cartstring + CART_STRING_PROPERTY_DELIMITER + cartContent)
        }

        editor.apply()

        if (updateCartBadgeListener != null) {
            // The count is the number of items before this append plus the new one. For example,
            // two stored items and one new one report "3".
            updateCartBadgeListener!!.onCartBadgeUpdate((cartItems.size + 1).toString())
        }
    }

    /**
     * Stores an empty string rather than removing the key. getCartItems reads both the same way,
     * as an empty cart.
     */
    override fun clearCartItems() {
        initSharedPreferences()

        val editor = sharedPreferences!!.edit()
        editor.putString(CART_STRING, "")
        editor.apply()
    }

    /**
     * A computed property with no backing field, so every read builds a new CartDialogFragment.
     */
    private val add2CartWindow: Add2CartWindow
        get() = CartDialogFragment()

    /**
     * Opens the preferences file once per instance and caches it, in private mode.
     */
    private fun initSharedPreferences() {
        if (sharedPreferences == null) {
            sharedPreferences = this.context.getSharedPreferences("BkSharedPreferences", Context.MODE_PRIVATE)
        }
    }

    // a title or description keeps its ';' and '|' (the stored string's delimiters) as %3B and %7C, and '%' as %25
    private fun encodeField(value: String?) = value?.replace("%", "%25")?.replace(CART_STRING_ITEM_DELIMITER, "%3B")?.replace(CART_STRING_PROPERTY_DELIMITER, "%7C")

    /**
     * Undoes encodeField, with "%25" handled last so that an encoded literal such as "%253B" turns
     * back into "%3B" and not into ";". For example, a stored "a%3Bb" reads back as "a;b".
     */
    private fun decodeField(value: String) = value.replace("%3B", CART_STRING_ITEM_DELIMITER).replace("%7C", CART_STRING_PROPERTY_DELIMITER).replace("%25", "%")

    /**
     * Returns true after merging when some stored item has the same non-null article number, and
     * false otherwise. For example, with 1324 stored with amount 5, adding 1324 with amount 2 sets
     * the passed item's amount to 7, and the cart is rebuilt with 7 in the old position. This
     * changes the caller's CartItem object.
     */
    private fun updateAmount(cartItem: CartItem, cartItems: ArrayList<CartItem>): Boolean {
        for (tmpItem in cartItems) {
            if (tmpItem.articleNumber != null) {
                val currentAmount = cartItem.amount
                if (tmpItem.articleNumber == cartItem.articleNumber) {
                    cartItem.amount = tmpItem.amount + currentAmount
                    this@CartHandlerImpl.updateItemFromCart(cartItem)
                    return true
                }
            }
        }
        return false
    }

    /**
     * Writes 20 sample items with indices 0 through 19, all with different article numbers, so
     * each call appends and none merges. Several of them differ only in the article number.
     */
    private fun addTestCartItems() {

        var cartItem = CartItem()
        cartItem.index = 0
        cartItem.price = "44,20 €"
        cartItem.amount = 5
        cartItem.title = "Titel 1-zeilig, ausgepunktet wenn zu lang"
        cartItem.description = "Beschreibungstext, feste Breite. Mehrzeilig, falls nötig"
        cartItem.articleNumber = "1324"

        updateOrPersistCartItem(cartItem)

        cartItem = CartItem()
        cartItem.index = 1
        cartItem.price = ""
        cartItem.amount = 2
        cartItem.title = ""
        cartItem.description = ""
        cartItem.articleNumber = "ABC123"

        updateOrPersistCartItem(cartItem)

        cartItem = CartItem()
        cartItem.index = 2
        cartItem.price = "1777,50 €"
        cartItem.amount = 225
        cartItem.title = ""
        cartItem.description = "awesome desc"
        cartItem.articleNumber = "NR5"

        updateOrPersistCartItem(cartItem)

        cartItem = CartItem()
        cartItem.index = 3
        cartItem.price = "0,50 €"
        cartItem.amount = 17
        cartItem.title = "title title"
        cartItem.description = ""
        cartItem.articleNumber = "a b c d e"

        updateOrPersistCartItem(cartItem)

        cartItem = CartItem()
        cartItem.index = 4
        cartItem.price = "44,20 €"
        cartItem.amount = 5
        cartItem.title = "Titel 1-zeilig, ausgepunktet wenn zu lang"
        cartItem.description = "Beschreibungstext, feste Breite. Mehrzeilig, falls nötig"
        cartItem.articleNumber = "13245"

        updateOrPersistCartItem(cartItem)

        cartItem = CartItem()
        cartItem.index = 5
        cartItem.price = "44,20 €"
        cartItem.amount = 5
        cartItem.title = "Titel 1-zeilig, ausgepunktet wenn zu lang"
        cartItem.description = "Beschreibungstext, feste Breite. Mehrzeilig, falls nötig"
        cartItem.articleNumber = "13246"

        updateOrPersistCartItem(cartItem)

        cartItem = CartItem()
        cartItem.index = 6
        cartItem.price = "44,20 €"
        cartItem.amount = 5
        cartItem.title = "Titel 1-zeilig, ausgepunktet wenn zu lang"
        cartItem.description = "Beschreibungstext, feste Breite. Mehrzeilig, falls nötig"
        cartItem.articleNumber = "13247"

        updateOrPersistCartItem(cartItem)

        cartItem = CartItem()
        cartItem.index = 7
        cartItem.price = "44,20 €"
        cartItem.amount = 5
        cartItem.title = "Titel 1-zeilig, ausgepunktet wenn zu lang"
        cartItem.description = "Beschreibungstext, feste Breite. Mehrzeilig, falls nötig"
        cartItem.articleNumber = "13248"

        updateOrPersistCartItem(cartItem)

        cartItem = CartItem()
        cartItem.index = 8
        cartItem.price = "44,20 €"
        cartItem.amount = 5
        cartItem.title = "Titel 1-zeilig, ausgepunktet wenn zu lang"
        cartItem.description = "Beschreibungstext, feste Breite. Mehrzeilig, falls nötig"
        cartItem.articleNumber = "13249"

        updateOrPersistCartItem(cartItem)

        cartItem = CartItem()
        cartItem.index = 9
        cartItem.price = "44,20 €"
        cartItem.amount = 5
        cartItem.title = "Titel 1-zeilig, ausgepunktet wenn zu lang"
        cartItem.description = "Beschreibungstext, feste Breite. Mehrzeilig, falls nötig"
        cartItem.articleNumber = "132410"

        updateOrPersistCartItem(cartItem)

        cartItem = CartItem()
        cartItem.index = 10
        cartItem.price = "44,20 €"
        cartItem.amount = 5
        cartItem.title = "Titel 1-zeilig, ausgepunktet wenn zu lang"
        cartItem.description = "Beschreibungstext, feste Breite. Mehrzeilig, falls nötig"
        cartItem.articleNumber = "132411"

        updateOrPersistCartItem(cartItem)

        cartItem = CartItem()
        cartItem.index = 11
        cartItem.price = "44,20 €"
        cartItem.amount = 5
        cartItem.title = "Titel 1-zeilig, ausgepunktet wenn zu lang"
        cartItem.description = "Beschreibungstext, feste Breite. Mehrzeilig, falls nötig"
        cartItem.articleNumber = "132412"

        updateOrPersistCartItem(cartItem)

        cartItem = CartItem()
        cartItem.index = 12
        cartItem.price = "44,20 €"
        cartItem.amount = 5
        cartItem.title = "Titel 1-zeilig, ausgepunktet wenn zu lang"
        cartItem.description = "Beschreibungstext, feste Breite. Mehrzeilig, falls nötig"
        cartItem.articleNumber = "1324121"

        updateOrPersistCartItem(cartItem)

        cartItem = CartItem()
        cartItem.index = 13
        cartItem.price = "44,20 €"
        cartItem.amount = 5
        cartItem.title = "Titel 1-zeilig, ausgepunktet wenn zu lang"
        cartItem.description = "Beschreibungstext, feste Breite. Mehrzeilig, falls nötig"
        cartItem.articleNumber = "1324122"

        updateOrPersistCartItem(cartItem)

        cartItem = CartItem()
        cartItem.index = 14
        cartItem.price = "44,20 €"
        cartItem.amount = 5
        cartItem.title = "Titel 1-zeilig, ausgepunktet wenn zu lang"
        cartItem.description = "Beschreibungstext, feste Breite. Mehrzeilig, falls nötig"
        cartItem.articleNumber = "1324123"

        updateOrPersistCartItem(cartItem)

        cartItem = CartItem()
        cartItem.index = 15
        cartItem.price = "44,20 €"
        cartItem.amount = 5
        cartItem.title = "Titel 1-zeilig, ausgepunktet wenn zu lang"
        cartItem.description = "Beschreibungstext, feste Breite. Mehrzeilig, falls nötig"
        cartItem.articleNumber = "1324124"

        updateOrPersistCartItem(cartItem)


        cartItem = CartItem()
        cartItem.index = 16
        cartItem.price = "44,20 €"
        cartItem.amount = 5
        cartItem.title = "Titel 1-zeilig, ausgepunktet wenn zu lang"
        cartItem.description = "Beschreibungstext, feste Breite. Mehrzeilig, falls nötig"
        cartItem.articleNumber = "1324125"

        updateOrPersistCartItem(cartItem)

        cartItem = CartItem()
        cartItem.index = 17
        cartItem.price = "44,20 €"
        cartItem.amount = 5
        cartItem.title = "Titel 1-zeilig, ausgepunktet wenn zu lang"
        cartItem.description = "Beschreibungstext, feste Breite. Mehrzeilig, falls nötig"
        cartItem.articleNumber = "1324126"

        updateOrPersistCartItem(cartItem)

        cartItem = CartItem()
        cartItem.index = 18
        cartItem.price = "44,20 €"
        cartItem.amount = 5
        cartItem.title = "Titel 1-zeilig, ausgepunktet wenn zu lang"
        cartItem.description = "Beschreibungstext, feste Breite. Mehrzeilig, falls nötig"
        cartItem.articleNumber = "1324127"

        updateOrPersistCartItem(cartItem)

        cartItem = CartItem()
        cartItem.index = 19
        cartItem.price = "44,20 €"
        cartItem.amount = 5
        cartItem.title = "Titel 1-zeilig, ausgepunktet wenn zu lang"
        cartItem.description = "Beschreibungstext, feste Breite. Mehrzeilig, falls nötig"
        cartItem.articleNumber = "1324128"

        updateOrPersistCartItem(cartItem)
    }

    companion object {
        /**
         * Tag used for the add-to-cart dialog in the fragment manager.
         */
        private const val CART = "CART"

        // cartstring properties
        private const val CART_STRING = "cartstring"
        /**
         * The stored string puts "|" between items and ";" between fields. The URL built by
         * createCartString uses the same two characters in the reverse roles, through the next two
         * constants.
         */
        private const val CART_STRING_PROPERTY_DELIMITER = "|"
        private const val CART_STRING_ITEM_DELIMITER = ";"
        private const val CART_ITEM_DELIMITER = "|"
        private const val CART_ITEM_PROPERTY_DELIMITER = ";"
        /**
         * Separates the customer form values in the Person query parameter.
         */
        private const val PERSON_STRING_PROPERTY_DELIMITER = ","
    }
}
