// Stand-in for Anko 0.10.8 (org.jetbrains.anko:anko-sdk27, Properties.kt -> Sdk27PropertiesKt), not served by
// any registry here. Only the members the sources call.
@file:JvmName("Sdk27PropertiesKt")
@file:Suppress("unused")
package org.jetbrains.anko

import android.view.View
import android.widget.TextView
import org.jetbrains.anko.internals.AnkoInternals.NO_GETTER
import org.jetbrains.anko.internals.AnkoInternals.noGetter
import kotlin.DeprecationLevel.ERROR

var View.backgroundColor: Int
    @Deprecated(NO_GETTER, level = ERROR) get() = noGetter()
    set(v) = setBackgroundColor(v)

var View.backgroundResource: Int
    @Deprecated(NO_GETTER, level = ERROR) get() = noGetter()
    set(v) = setBackgroundResource(v)

var TextView.textResource: Int
    @Deprecated(NO_GETTER, level = ERROR) get() = noGetter()
    set(v) = setText(v)

var TextView.hintResource: Int
    @Deprecated(NO_GETTER, level = ERROR) get() = noGetter()
    set(v) = setHint(v)

var TextView.lines: Int
    @Deprecated(NO_GETTER, level = ERROR) get() = noGetter()
    set(v) = setLines(v)

var TextView.singleLine: Boolean
    @Deprecated(NO_GETTER, level = ERROR) get() = noGetter()
    set(v) = setSingleLine(v)
