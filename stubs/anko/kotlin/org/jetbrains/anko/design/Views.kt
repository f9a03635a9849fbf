// Stand-in for Anko 0.10.8 (org.jetbrains.anko:anko-design), not served by any registry here:
// textInputLayout / textInputEditText DSL builders, on material's TextInputLayout / TextInputEditText.
@file:JvmName("DesignViewsKt")
@file:Suppress("unused", "ClassName", "ObjectPropertyName")
package org.jetbrains.anko.design

import android.content.Context
import android.view.ViewManager
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import org.jetbrains.anko.custom.ankoView

open class _TextInputLayout(ctx: Context) : TextInputLayout(ctx)

object `$$Anko$Factories$DesignViewGroup` {
    val TEXT_INPUT_LAYOUT = { ctx: Context -> _TextInputLayout(ctx) }
}

object `$$Anko$Factories$DesignView` {
    val TEXT_INPUT_EDIT_TEXT = { ctx: Context -> TextInputEditText(ctx) }
}

inline fun ViewManager.textInputLayout(init: _TextInputLayout.() -> Unit): TextInputLayout =
    ankoView(`$$Anko$Factories$DesignViewGroup`.TEXT_INPUT_LAYOUT, theme = 0) { init() }

inline fun ViewManager.textInputEditText(init: TextInputEditText.() -> Unit): TextInputEditText =
    ankoView(`$$Anko$Factories$DesignView`.TEXT_INPUT_EDIT_TEXT, theme = 0) { init() }
