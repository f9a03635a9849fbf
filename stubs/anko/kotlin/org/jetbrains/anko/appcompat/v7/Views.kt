// Stand-in for Anko 0.10.8 (org.jetbrains.anko:anko-appcompat-v7, Views.kt), not served by any registry here:
// the tinted ImageView factory the sources call, on AndroidX appcompat.
@file:JvmName("AppcompatV7ViewsKt")
@file:Suppress("unused", "ClassName", "ObjectPropertyName")
package org.jetbrains.anko.appcompat.v7

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView

object `$$Anko$Factories$AppcompatV7View` {
    val TINTED_IMAGE_VIEW = { ctx: Context -> AppCompatImageView(ctx) }
}
