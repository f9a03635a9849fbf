// Stand-in for Anko 0.10.8 (org.jetbrains.anko:anko-sdk27, Views.kt -> Sdk27ViewsKt), not served by any registry
// here. Only the factories and DSL builders the sources call; each builds the real framework view and adds it
// to its parent.
@file:JvmName("Sdk27ViewsKt")
@file:Suppress("unused", "ClassName", "ObjectPropertyName")
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.view.ViewManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import org.jetbrains.anko.custom.ankoView

object `$$Anko$Factories$Sdk27View` {
    val VIEW = { ctx: Context -> View(ctx) }
    val BUTTON = { ctx: Context -> Button(ctx) }
    val CHECK_BOX = { ctx: Context -> CheckBox(ctx) }
    val EDIT_TEXT = { ctx: Context -> EditText(ctx) }
    val IMAGE_VIEW = { ctx: Context -> ImageView(ctx) }
    val PROGRESS_BAR = { ctx: Context -> ProgressBar(ctx) }
    val SPINNER = { ctx: Context -> Spinner(ctx) }
    val TEXT_VIEW = { ctx: Context -> TextView(ctx) }
}

object `$$Anko$Factories$Sdk27ViewGroup` {
    val FRAME_LAYOUT = { ctx: Context -> _FrameLayout(ctx) }
    val LINEAR_LAYOUT = { ctx: Context -> _LinearLayout(ctx) }
    val RELATIVE_LAYOUT = { ctx: Context -> _RelativeLayout(ctx) }
    val SCROLL_VIEW = { ctx: Context -> _ScrollView(ctx) }
}

inline fun ViewManager.view(init: View.() -> Unit): View =
    ankoView(`$$Anko$Factories$Sdk27View`.VIEW, theme = 0) { init() }

inline fun ViewManager.button(init: Button.() -> Unit): Button =
    ankoView(`$$Anko$Factories$Sdk27View`.BUTTON, theme = 0) { init() }

inline fun ViewManager.spinner(init: Spinner.() -> Unit): Spinner =
    ankoView(`$$Anko$Factories$Sdk27View`.SPINNER, theme = 0) { init() }

inline fun ViewManager.textView(init: TextView.() -> Unit): TextView =
    ankoView(`$$Anko$Factories$Sdk27View`.TEXT_VIEW, theme = 0) { init() }

inline fun ViewManager.relativeLayout(init: _RelativeLayout.() -> Unit): android.widget.RelativeLayout =
    ankoView(`$$Anko$Factories$Sdk27ViewGroup`.RELATIVE_LAYOUT, theme = 0) { init() }

inline fun ViewManager.scrollView(init: _ScrollView.() -> Unit): ScrollView =
    ankoView(`$$Anko$Factories$Sdk27ViewGroup`.SCROLL_VIEW, theme = 0) { init() }
