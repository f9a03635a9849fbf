/*
 * Builds the cart form page that sits inside a ViewPager, using Anko views generated from the
 * CartHandler's form entries. createView lays out a title bar, a scrollable list of inputs chosen
 * by each entry's type, a divider and a Back/Continue bar. Text inputs are registered in map, so
 * isValid can check them and copy accepted text back into each CartFormItem's value. Selection
 * spinners write their value directly when an option is picked. Continue moves the pager one page
 * forward only after validation passes, while Back steps back without validating.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.cart

import android.content.Context
import android.graphics.Typeface
import android.text.InputType
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import de.syritia.blaetterkatalog.xcore.android.R
import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandler

import org.jetbrains.anko.*
import org.jetbrains.anko.design.textInputEditText
import org.jetbrains.anko.design.textInputLayout
import org.jetbrains.anko.sdk27.listeners.onClick
import org.jetbrains.anko.sdk27.listeners.onEditorAction

/**
 * @suppress
 */
class CartFormUi(val cartHandler: CartHandler, val pager: ViewPager?, val title: String?) : AnkoComponent<View> {

    /**
     * Assigned inside createView, so a showTitle call made before the view exists changes nothing.
     */
    private var tvTitle: TextView? = null
    private var btnBack: Button? = null
    private var btnContinue: Button? = null
    /**
     * Links each text-input form item to its EditText. It is filled in createView for STRING,
     * NUMBER_ONLY, PHONE and EMAIL entries only, so headers and spinners never go through isValid.
     */
    private var map: HashMap<CartFormItem, EditText> = HashMap()

    // Hides the soft keyboard for the given view
    private fun Context.hideKeyboard(view: View) {
        // The keyboard is hidden for the window the given view belongs to, found through the
        // view's window token.
        val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Checks every registered field without stopping at the first failure, so each invalid field
     * shows its own error at once. It returns true only if no field failed. For example, with one
     * blank required field and one field whose validator rejects its text, both get an error and
     * the result is false.
     */
    private fun isValid(map: HashMap<CartFormItem, EditText>): Boolean {
        var result = true
        map.forEach { (t, u) ->
            u.clearFocus()
            // Clearing the old error first means a field fixed since the last attempt loses its
            // previous message.
            u.error = null
            // Whitespace-only text counts as empty here, so "   " in a required field gives
            // "required".
            if (t.required && u.text.trim().isEmpty()) {
                result = false
                u.error = "required"
            } else {
                // This is reached for filled fields and also for blank optional ones, so the
                // validator can receive an empty string. It is given the untrimmed text.
                if(!t.validator.validate(u.text.toString())) {
                    result = false
                    u.error = "invalid"
                }else{
                    // Keep the accepted input on the form item
                    t.value = u.text.toString()
                }
            }
        }
        return result
    }


    /**
     * Builds the whole page in one vertical layout: header, scrollable form, divider and button
     * bar. The constructor title is applied at the end.
     */
    override fun createView(ui: AnkoContext<View>): View = with(ui) {
        // The order of these entries is the order in which the inputs appear on screen.
        val formItems = cartHandler.formEntries

        val layout = verticalLayout {
            verticalLayout {
                tvTitle = textView {
                    backgroundResource = R.color.side_panel_header_background_color
                    gravity = Gravity.CENTER
                    horizontalPadding = dimen(R.dimen.padding_normal)
                    textColorResource = R.color.side_panel_header_text_color
                    textSize = 18f
                }.lparams(width = matchParent, height = wrapContent)
                view {
                    backgroundResource = R.color.side_panel_header_divider_color
                }.lparams(width = matchParent, height = dip(1))
            }.lparams(width = matchParent, height = wrapContent)

            scrollView {
                verticalLayout {
                    formItems.forEach {
                        // Each entry adds at most one widget group, chosen by its type; an entry
                        // whose type matches none of the branches below adds nothing.
                        if (it.type == CartFormItem.Type.HEADER) {
                            textView {
                                textSize = 18f
                                padding = dimen(R.dimen.padding_normal)
                                typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                                backgroundResource = R.color.side_panel_header_divider_color
                                // labelKey is used as a string resource, here as the header text
                                // and in the branches below as the hint or label.
                                setText(it.labelKey)
                            }.layoutParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams
                                    .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                                width = matchParent
                                height = wrapContent
                                topMargin = dimen(R.dimen.padding_normal)
                                bottomMargin = dimen(R.dimen.padding_normal)
                            }

                        }else if (it.type == CartFormItem.Type.STRING) {
                            textInputLayout {
                                val editText = textInputEditText {
                                    hintResource = it.labelKey
                                    textSize = 15f
                                    imeOptions = EditorInfo.IME_ACTION_DONE
                                    // The raw input type only picks the keyboard; for STRING
                                    // fields it just turns suggestions off.
                                    setRawInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
                                    // Prefills the field with the item's stored value, so text
                                    // accepted by an earlier isValid run reappears when the view
                                    // is built again.
                                    setText(it.value)
                                    // Done on the keyboard only clears focus and consumes the
                                    // action; it neither validates nor moves the pager.
                                    onEditorAction { _, actionId, _ ->
                                        when (actionId) {
                                            EditorInfo.IME_ACTION_DONE -> {
                                                clearFocus()
                                                true
                                            }
                                            else -> false
                                        }
                                    }
                                }
                                // Registers the field so isValid can check it and copy its text
                                // back into the item.
                                map[it] = editText

                            }.lparams(width = matchParent, height = wrapContent) {
                                verticalMargin = dimen(R.dimen.padding_small)
                                bottomMargin = dimen(R.dimen.padding_normal)
                            }
                        }else if (it.type == CartFormItem.Type.NUMBER_ONLY) {
                            textInputLayout {
                                val editText = textInputEditText {
                                    hintResource = it.labelKey
                                    textSize = 15f
                                    imeOptions = EditorInfo.IME_ACTION_DONE
                                    // Built the same way as the STRING field, except that it shows
                                    // a number keyboard.
                                    setRawInputType(InputType.TYPE_CLASS_NUMBER)
                                    setText(it.value)
                                    onEditorAction { _, actionId, _ ->
                                        when (actionId) {
                                            EditorInfo.IME_ACTION_DONE -> {
                                                clearFocus()
                                                true
                                            }
                                            else -> false
                                        }
                                    }
                                }
                                map[it] = editText

                            }.lparams(width = matchParent, height = wrapContent) {
                                verticalMargin = dimen(R.dimen.padding_small)
                                bottomMargin = dimen(R.dimen.padding_normal)
                            }
                        }else if (it.type == CartFormItem.Type.PHONE) {
                            textInputLayout {
                                val editText = textInputEditText {
                                    hintResource = it.labelKey
                                    textSize = 15f
                                    imeOptions = EditorInfo.IME_ACTION_DONE
                                    // Built the same way as the other text fields, except that it
                                    // shows a phone keyboard.
                                    setRawInputType(InputType.TYPE_CLASS_PHONE)
                                    setText(it.value)
                                    onEditorAction { _, actionId, _ ->
                                        when (actionId) {
                                            EditorInfo.IME_ACTION_DONE -> {
                                                clearFocus()
                                                true
                                            }
                                            else -> false
                                        }
                                    }
                                }
                                map[it] = editText

                            }.lparams(width = matchParent, height = wrapContent) {
                                verticalMargin = dimen(R.dimen.padding_small)
                                bottomMargin = dimen(R.dimen.padding_normal)
                            }
                        }else if (it.type == CartFormItem.Type.EMAIL) {
                            textInputLayout {
                                val editText = textInputEditText {
                                    hintResource = it.labelKey
                                    textSize = 15f
                                    imeOptions = EditorInfo.IME_ACTION_DONE
                                    // Built the same way as the other text fields, except that it
                                    // shows the email address keyboard variation.
                                    setRawInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                                    setText(it.value)
                                    onEditorAction { _, actionId, _ ->
                                        when (actionId) {
                                            EditorInfo.IME_ACTION_DONE -> {
                                                clearFocus()
                                                true
                                            }
                                            else -> false
                                        }
                                    }
                                }
                                map[it] = editText

                            }.lparams(width = matchParent, height = wrapContent) {
                                verticalMargin = dimen(R.dimen.padding_small)
                                bottomMargin = dimen(R.dimen.padding_normal)
                            }
                        }else if (it.type == CartFormItem.Type.SELECTION) {
                            // Selection entries get a label, a spinner and an underline instead of
                            // a text field, and they are not added to map.
                            verticalLayout {
                                textView {
                                    textSize = 12f
                                    singleLine = true
                                    ellipsize = TextUtils.TruncateAt.MARQUEE
                                    setText(it.labelKey)
                                }
                                spinner {
                                    // The spinner shows the item's options in list order.
                                    adapter = ArrayAdapter(ui.ctx, android.R.layout.simple_spinner_dropdown_item, it.options!!)
                                    onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                                        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                                            // Each pick writes straight into the item's value, so
                                            // selections need no validation pass. position indexes
                                            // the same options list the adapter displays.
                                            it.value = it.options[position]
                                        }
                                        override fun onNothingSelected(parent: AdapterView<*>?) {}
                                    }
                                }
                                view {
                                    backgroundResource = R.color.base_tint_color
                                }.lparams(width = matchParent, height = dip(1))

                            }.lparams(width = matchParent, height = wrapContent) {
                                rightMargin = dip(10)
                                leftMargin = dip(10)
                                bottomMargin = dimen(R.dimen.padding_normal)
                            }
                        }
                    }

                }

            }.lparams(width = matchParent, height = dip(0)) {
                // Height 0 with weight 1 lets the scroll area take all the height left over by the
                // header and the button bar, which keeps the buttons pinned at the bottom.
                weight = 1f
            }

            view {
                backgroundResource = R.color.side_panel_header_divider_color
            }.lparams(width = matchParent, height = dip(1))

            relativeLayout {
                verticalPadding = dimen(R.dimen.padding_large)

                btnContinue = button {
                    backgroundResource = R.drawable.login_button
                    leftPadding = dimen(R.dimen.padding_large)
                    rightPadding = dimen(R.dimen.padding_large)
                    textColorResource = R.color.colorPrimary
                    onClick {
                        // The page changes only when isValid returns true. Otherwise the fields
                        // keep their error messages and the user stays on this page.
                        if(isValid(map)) {
                            context.hideKeyboard(ui.view)
                            // Moves one page forward, for example from page 2 to page 3, after the
                            // keyboard has been hidden.
                            pager?.currentItem = (pager?.currentItem)!!.plus(1)
                        }
                    }

                    setText(R.string.cart_form_continue)
                }.lparams(wrapContent, wrapContent) {
                    // Both rules are set so that Continue sits on the right edge under older
                    // left/right rules and under start/end rules alike.
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    addRule(RelativeLayout.ALIGN_PARENT_END)
                }


                // Back has no alignment rule, so it stays at the RelativeLayout's top-left corner
                // while Continue sits on the right.
                btnBack = button {
                    backgroundResource = R.drawable.login_button
                    leftPadding = dimen(R.dimen.padding_large)
                    rightPadding = dimen(R.dimen.padding_large)
                    textColorResource = R.color.colorPrimary

                    setText(R.string.cart_form_back)
                    onClick {
                        // Going back skips isValid, so text typed since the last successful
                        // Continue is not copied into the form items.
                        pager?.currentItem = (pager?.currentItem)!!.minus(1)
                    }

                }.lparams(wrapContent, wrapContent)

            }.lparams(width = matchParent, height = wrapContent)


        }

        // Runs after the layout is built, because tvTitle is only assigned inside it.
        showTitle(title)

        layout
    }

    /**
     * Replaces the header text and can be called again later to change it; a null title clears the
     * text.
     */
    fun showTitle(title: String?) {
        tvTitle?.text = title
    }

}
