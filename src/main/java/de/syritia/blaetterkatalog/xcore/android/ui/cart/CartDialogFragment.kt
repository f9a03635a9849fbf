/*
 * Shows a dialog for one catalog article, built from a string map of cart data, where the user can
 * view title and description, pick between the main article number and a variant number, open a
 * detail window, or add the item to the cart. The setters supply the map, article number, detail
 * URI, handler and detail-menu flag before the view is created. onCreateView reads them to pick a
 * layout, hide absent fields and seed amount and price. Adding builds a CartItem and opens a
 * second amount dialog whose confirm button hands the item to the CartHandler. The map, number,
 * URI and flag are carried across recreation in the saved-instance bundle.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.cart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import de.syritia.blaetterkatalog.xcore.android.R
import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandler

class CartDialogFragment: Add2CartWindow() {

    /**
     * The first four are bundle keys; the XML_TAG_ values are keys looked up in cartData, and a
     * map containing "art_nr2" switches the dialog to the variant layout with a spinner.
     */
    companion object {
        private const val CART_DATA = "CART_DATA"
        private const val ARTICLE_NUMBER = "ARTICLE_NUMBER"
        private const val IS_MENU_ADD2CART_DETAIL_ENABLED = "IS_MENU_ADD2CART_DETAIL_ENABLED"
        private const val CART_DETAIL_URI = "CART_DETAIL_URI"
        private const val XML_TAG_TITLE = "title"
        private const val XML_TAG_DESCRIPTION = "name"
        private const val XML_TAG_AMOUNT = "art_amount"
        private const val XML_TAG_AMOUNT2 = "art_amount2"
        private const val XML_TAG_PRICE = "price"
        private const val XML_TAG_ART_NR2 = "art_nr2"
    }

    private var cartHandler: CartHandler? = null
    /**
     * Starts empty, so the detail button stays hidden until a non-empty URI is set.
     */
    private var cartDetailUri: String? = ""
    private var articleNumber: String? = null
    private var cartData: HashMap<String, String> = HashMap()
    private var isMenuAdd2CartDetailEnabled = false
    private var txtTitle: TextView? = null
    private var txtDescription: TextView? = null
    /**
     * Defaults to 1, is replaced by "art_amount" in onCreateView and is changed by the plus and
     * minus buttons, so reopening the amount dialog starts from the last value.
     */
    internal var amount = 1
    private var spinner: Spinner? = null
    internal var price : String? = null

    private fun addListener(btnAdd2CartDetail: Button, btnAdd2Cart: Button, btnCancel: Button){
        btnAdd2CartDetail.setOnClickListener {
            val add2CartDetailWindow = this.getAdd2CartDetailWindow()
            val cartDetailUri = this.cartDetailUri

            // With a variant, "[art_nr]" is replaced by the number the spinner currently shows,
            // otherwise by articleNumber; a URI without the placeholder is passed on unchanged.
            val composedUri = if (cartData[XML_TAG_ART_NR2] != null) {
                cartDetailUri!!.replace("[art_nr]", spinner?.selectedItem.toString())
            } else {
                cartDetailUri!!.replace("[art_nr]", articleNumber!!)
            }

            add2CartDetailWindow.setAdd2CartUrl(composedUri)

            // A fresh detail window is created on every click.
            add2CartDetailWindow.show(parentFragmentManager, "ADD2CART_DETAIL_WINDOW")

        }
        btnAdd2Cart.setOnClickListener {
            // This dialog stays open until the amount dialog is confirmed or cancelled.
            openAmount()
        }
        btnCancel.setOnClickListener{
            dismiss()
        }

    }

    /**
     * Must run after the views are looked up in onCreateView. Title and divider are hidden
     * together, and the description separately.
     */
    private fun determineWhichItemsToShow(dialogDivider: View, btnAdd2CartDetail: Button) {
        if (cartData[XML_TAG_TITLE] == null) {
            txtTitle!!.visibility = View.GONE
            dialogDivider.visibility = View.GONE
        } else {
            txtTitle!!.text = cartData[XML_TAG_TITLE]
        }
        if (cartData[XML_TAG_DESCRIPTION] == null) {
            txtDescription!!.visibility = View.GONE
        } else {
            txtDescription!!.text = cartData[XML_TAG_DESCRIPTION]
        }

        // When the flag is false the check short-circuits, so the URI is not read.
        if (!this.isMenuAdd2CartDetailEnabled || cartDetailUri!!.isEmpty()) {
            btnAdd2CartDetail.visibility = View.GONE
        }
    }

    private fun getAdd2CartDetailWindow(): Add2CartDetailWindow{
        return Add2CartDetailWindow()
    }

    /**
     * Selecting the main number keeps the current amount; selecting the variant uses "art_amount2"
     * if present, else 1. For example, with art_amount 5 and art_amount2 10, choosing the variant
     * gives 10.
     */
    private fun getInfoFromSpinner(cartItem: CartItem) {
        cartItem.articleNumber = spinner?.selectedItem.toString()
        if (cartItem.articleNumber.equals(articleNumber)) {
            cartItem.amount = amount
        } else if (cartData[XML_TAG_AMOUNT2] != null) {
            cartItem.amount = cartData[XML_TAG_AMOUNT2]!!.toInt()
        } else {
            cartItem.amount = 1
        }
    }

    private fun inflateView(inflater: LayoutInflater, container: ViewGroup?): View{
        // Keyed on the same "art_nr2" entry that decides between spinner and plain text elsewhere,
        // so layout and behaviour stay in step.
        return if (cartData.containsKey(XML_TAG_ART_NR2)) {
            inflater.inflate(
                R.layout.cart_dialog_variant,
                container,
                false
            )
        } else {
            inflater.inflate(R.layout.cart_dialog, container, false)
        }
    }

    private fun initSpinner() {

        // The main number comes first, so it is the spinner's initial selection.
        val articleNumberList = arrayOf(articleNumber, cartData[XML_TAG_ART_NR2])

        val adapter = ArrayAdapter(
                this.context!!,
                R.layout.spinner_dropdown_item,
                articleNumberList
            )
        // The same item layout is used for the closed spinner and its dropdown rows.
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        spinner?.adapter = adapter
    }

    /**
     * Adds the currently selected cart-data to the cart after the user specified the desired amount.
     */
    private fun openAmount(){
        // Title and description are read back from the views, so a hidden field contributes
        // whatever text its view holds.
        val cartItem = CartItem()
        cartItem.title = txtTitle!!.text.toString()
        cartItem.description = txtDescription!!.text.toString()
        if (cartData[XML_TAG_ART_NR2] != null){
            this.getInfoFromSpinner(cartItem)
        } else {
            cartItem.articleNumber = this.articleNumber
            cartItem.amount = this.amount
        }
        // A missing price is stored as an empty string.
        if (price != null){
            cartItem.price = price!!
        } else {
            cartItem.price = ""
        }

        openAmountDialog(cartItem)
    }

    /**
     * Opens a dialog to let the user specify the amount for the currently selected item.
     */
    private fun openAmountDialog(cartItem: CartItem) {

        // Without an attached activity nothing is shown and the item is not added.
        if (activity != null) {
            activity!!.runOnUiThread {
                val layoutInflater = LayoutInflater.from(activity)
                val addToCartView =
                    layoutInflater.inflate(R.layout.add_2_cart_amount_dialog, null)
                val txtArtNr = addToCartView.findViewById<TextView>(R.id.add_2_cart_amount_title)!!
                val txtAmount = addToCartView.findViewById<EditText>(R.id.add_2_cart_amount_field)!!
                val btnMinus = addToCartView.findViewById<Button>(R.id.add_2_cart_amount_button_minus)!!
                val btnPlus = addToCartView.findViewById<Button>(R.id.add_2_cart_amount_button_plus)!!

                // fill in data
                txtAmount.setText(amount.toString())
                txtArtNr.text = cartItem.articleNumber

                // Minus never goes below 1; both buttons change the fragment's amount field, not
                // just the text field.
                btnMinus.setOnClickListener {
                    if (amount > 1) amount--
                    txtAmount.setText(amount.toString())
                }

                btnPlus.setOnClickListener {
                    amount++
                    txtAmount.setText(amount.toString())
                }

                // add padding to alert dialog
                val padding = activity!!.resources.getDimensionPixelSize(R.dimen.padding_dialog)

                // create alert dialog
                val builder = AlertDialog.Builder(activity!!)
                // Typed text wins over the buttons: it is trimmed and parsed, falls back to amount
                // if it is not an integer, and is raised to at least 1. For example, " 7 " gives
                // 7, "abc" with amount 3 gives 3, and "0" gives 1. The item is then saved, a toast
                // is shown, and the cart dialog is dismissed.
                builder.setPositiveButton(cartHandler?.labelAdd) { _, _ ->
                    cartItem.amount = (txtAmount.text.toString().trim().toIntOrNull() ?: amount).coerceAtLeast(1)
                    cartHandler?.updateOrPersistCartItem(cartItem)
                    Toast.makeText(this.context, cartHandler?.labelAddToCart, Toast.LENGTH_LONG).show()
                    this.dismiss()
                }
                // Cancelling the amount also closes the cart dialog.
                builder.setNegativeButton(cartHandler?.labelCancel) { _, _ ->
                    this.dismiss()
                }
                val dialog = builder.create()
                // Padding is applied on the left and right only.
                dialog.setView(addToCartView, padding, 0, padding, 0)
                dialog.show()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only the keys that are present are restored; the rest keep their defaults or the values
        // already set through the setters.
        if(savedInstanceState != null){
            if(savedInstanceState.containsKey(CART_DATA)) {
                val mData = savedInstanceState.getSerializable(CART_DATA) as HashMap<String, String>
                this.setCartData(mData)
            }
            if(savedInstanceState.containsKey(ARTICLE_NUMBER)) {
                articleNumber = savedInstanceState.getString(ARTICLE_NUMBER)
            }
            if(savedInstanceState.containsKey(CART_DETAIL_URI)) {
                cartDetailUri = savedInstanceState.getString(CART_DETAIL_URI)
            }
            if(savedInstanceState.containsKey(IS_MENU_ADD2CART_DETAIL_ENABLED)) {
                isMenuAdd2CartDetailEnabled = savedInstanceState.getBoolean(IS_MENU_ADD2CART_DETAIL_ENABLED)
            }
        }

    }

    override fun onCreateView(inflater: LayoutInflater,
                     container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // cartData must already be set, because it decides which layout is inflated.
        val rootView = inflateView(inflater, container)
        txtTitle = rootView.findViewById<TextView>(R.id.cart_dialog_title)
        txtDescription = rootView.findViewById<TextView>(R.id.cart_dialog_description)
        spinner = rootView.findViewById<Spinner>(R.id.cart_dialog_article_number_spinner)
        // in case the title is missing, this divider is hidden too
        val dialogDivider = rootView.findViewById<View>(R.id.cart_dialog_divider)!!
        val txtArtNr = rootView.findViewById<TextView>(R.id.cart_dialog_article_number)
        val btnCancel = rootView.findViewById<Button>(R.id.cart_dialog_button_cancel)!!
        val btnAdd2CartDetail = rootView.findViewById<Button>(R.id.cart_dialog_button_detail)!!
        val btnAdd2Cart = rootView.findViewById<Button>(R.id.cart_dialog_button_cart)!!

        determineWhichItemsToShow(dialogDivider, btnAdd2CartDetail)

        // read supplied amount or keep default
        if (cartData[XML_TAG_AMOUNT] != null){
            amount = cartData[XML_TAG_AMOUNT]!!.toInt()
        }

        // Taken again every time the view is created, so a missing "price" resets it to null.
        price = cartData[XML_TAG_PRICE]

        // Without a variant the plain TextView shows the number, so that layout must contain it.
        if (cartData[XML_TAG_ART_NR2] != null) {
            initSpinner()
        } else {
            txtArtNr!!.text = articleNumber
        }

        addListener(btnAdd2CartDetail, btnAdd2Cart, btnCancel)

        return rootView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The handler is not part of the saved state.
        outState.putSerializable(CART_DATA, cartData)
        outState.putString(ARTICLE_NUMBER, articleNumber)
        outState.putString(CART_DETAIL_URI, cartDetailUri)
        outState.putBoolean(IS_MENU_ADD2CART_DETAIL_ENABLED, isMenuAdd2CartDetailEnabled)
    }

    override fun setArticleNumber(articleNumber: String) {
        this.articleNumber =  articleNumber
    }
    override fun setCartData(cartData: HashMap<String, String>){
        this.cartData = cartData
    }

    override fun setCartDetailUri(cartDetailUri: String){
        this.cartDetailUri = cartDetailUri
    }

    override fun setCartHandler(cartHandler: CartHandler){
        this.cartHandler = cartHandler
    }

    override fun setMenuAdd2CartDetailEnabled(isMenuAdd2CartDetailEnabled: Boolean) {
        this.isMenuAdd2CartDetailEnabled = isMenuAdd2CartDetailEnabled
    }
}
