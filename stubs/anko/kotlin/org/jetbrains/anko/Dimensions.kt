// Stand-in for Anko 0.10.8 (org.jetbrains.anko:anko-commons, Dimensions.kt -> DimensionsKt), not served by any
// registry here. Only the members the sources call: dip and dimen on Context and View.
@file:Suppress("NOTHING_TO_INLINE", "unused")
package org.jetbrains.anko

import android.content.Context
import android.view.View

/** dp to pixels with the display density. */
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

/** A dimension resource in pixels. */
fun Context.dimen(resource: Int): Int = resources.getDimensionPixelSize(resource)

inline fun View.dip(value: Int): Int = context.dip(value)
inline fun View.dimen(resource: Int): Int = context.dimen(resource)
