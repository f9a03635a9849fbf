// Stand-in for Anko 0.10.8 (org.jetbrains.anko:anko-sdk27, CustomViews.kt), not served by any registry here:
// verticalLayout, a real LinearLayout with vertical orientation.
@file:Suppress("unused", "ClassName", "ObjectPropertyName")
package org.jetbrains.anko

import android.content.Context
import android.view.ViewManager
import android.widget.LinearLayout
import org.jetbrains.anko.custom.ankoView

object `$$Anko$Factories$CustomViews` {
    val VERTICAL_LAYOUT_FACTORY = { ctx: Context ->
        val view = _LinearLayout(ctx)
        view.orientation = LinearLayout.VERTICAL
        view
    }
}

inline fun ViewManager.verticalLayout(init: _LinearLayout.() -> Unit): LinearLayout =
    ankoView(`$$Anko$Factories$CustomViews`.VERTICAL_LAYOUT_FACTORY, theme = 0) { init() }
