// Stand-in for Anko 0.10.8 (org.jetbrains.anko:anko-recyclerview-v7), not served by any registry here:
// the RecyclerView factory the sources call, on AndroidX recyclerview.
@file:JvmName("RecyclerviewV7LayoutsKt")
@file:Suppress("unused", "ClassName", "ObjectPropertyName")
package org.jetbrains.anko.recyclerview.v7

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

open class _RecyclerView(ctx: Context) : RecyclerView(ctx)

object `$$Anko$Factories$RecyclerviewV7ViewGroup` {
    val RECYCLER_VIEW = { ctx: Context -> _RecyclerView(ctx) }
}
