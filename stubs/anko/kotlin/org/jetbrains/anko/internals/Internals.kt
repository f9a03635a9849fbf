// Stand-in for Anko 0.10.8 (org.jetbrains.anko:anko-commons, internals/Internals.kt), not served by any registry here.
// Only the members the sources call: addView, getContext, wrapContextIfNeeded, initiateView, testConfiguration.
package org.jetbrains.anko.internals

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.AnkoException
import org.jetbrains.anko.Orientation
import org.jetbrains.anko.ScreenSize
import org.jetbrains.anko.UiMode
import java.util.Locale

object AnkoInternals {
    const val NO_GETTER: String = "Property does not have a getter"

    fun noGetter(): Nothing = throw AnkoException("Property does not have a getter")

    private class AnkoContextThemeWrapper(base: Context?, val themeId: Int) : ContextThemeWrapper(base, themeId)

    fun <T : View> addView(manager: ViewManager, view: T) = when (manager) {
        is ViewGroup -> manager.addView(view)
        is AnkoContext<*> -> manager.addView(view, null)
        else -> throw AnkoException("$manager is the wrong parent")
    }

    fun wrapContextIfNeeded(ctx: Context, theme: Int): Context {
        return if (theme != 0 && (ctx !is AnkoContextThemeWrapper || ctx.themeId != theme)) {
            AnkoContextThemeWrapper(ctx, theme)
        } else {
            ctx
        }
    }

    fun getContext(manager: ViewManager): Context = when (manager) {
        is ViewGroup -> manager.context
        is AnkoContext<*> -> manager.ctx
        else -> throw AnkoException("$manager is the wrong parent")
    }

    @JvmStatic
    fun <T : View> initiateView(ctx: Context, viewClass: Class<T>): T {
        try {
            return viewClass.getConstructor(Context::class.java).newInstance(ctx)
        } catch (e: NoSuchMethodException) {
            try {
                return viewClass.getConstructor(Context::class.java, AttributeSet::class.java).newInstance(ctx, null)
            } catch (e: NoSuchMethodException) {
                throw AnkoException("Can't initiate View of class ${viewClass.name}: can't find proper constructor")
            }
        }
    }

    @JvmStatic
    fun testConfiguration(
        ctx: Context,
        screenSize: ScreenSize?,
        density: ClosedRange<Int>?,
        language: String?,
        orientation: Orientation?,
        long: Boolean?,
        fromSdk: Int?,
        sdk: Int?,
        uiMode: UiMode?,
        nightMode: Boolean?,
        rightToLeft: Boolean?,
        smallestWidth: Int?
    ): Boolean {
        val config = ctx.resources?.configuration

        if (screenSize != null) {
            if (config == null) return false
            when (config.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) {
                Configuration.SCREENLAYOUT_SIZE_SMALL -> if (screenSize != ScreenSize.SMALL) return false
                Configuration.SCREENLAYOUT_SIZE_NORMAL -> if (screenSize != ScreenSize.NORMAL) return false
                Configuration.SCREENLAYOUT_SIZE_LARGE -> if (screenSize != ScreenSize.LARGE) return false
                Configuration.SCREENLAYOUT_SIZE_XLARGE -> if (screenSize != ScreenSize.XLARGE) return false
            }
        }
        if (density != null) {
            val dpi = ctx.resources?.displayMetrics?.densityDpi ?: return false
            if (dpi !in density || dpi == density.endInclusive) return false
        }
        if (language != null) {
            val locale = Locale.getDefault()
            val current = if (language.indexOf('_') >= 0) locale.toString() else locale.language
            if (current != language) return false
        }
        if (orientation != null) {
            if (config == null) return false
            when (config.orientation) {
                Configuration.ORIENTATION_LANDSCAPE -> if (orientation != Orientation.LANDSCAPE) return false
                Configuration.ORIENTATION_PORTRAIT -> if (orientation != Orientation.PORTRAIT) return false
                @Suppress("DEPRECATION")
                Configuration.ORIENTATION_SQUARE -> if (orientation != Orientation.SQUARE) return false
            }
        }
        if (long != null) {
            if (config == null) return false
            val currentLong = config.screenLayout and Configuration.SCREENLAYOUT_LONG_MASK
            if (currentLong == Configuration.SCREENLAYOUT_LONG_YES && !long) return false
            if (currentLong == Configuration.SCREENLAYOUT_LONG_NO && long) return false
        }
        if (fromSdk != null && Build.VERSION.SDK_INT < fromSdk) return false
        if (sdk != null && Build.VERSION.SDK_INT != sdk) return false
        if (uiMode != null) {
            if (config == null) return false
            when (config.uiMode and Configuration.UI_MODE_TYPE_MASK) {
                Configuration.UI_MODE_TYPE_NORMAL -> if (uiMode != UiMode.NORMAL) return false
                Configuration.UI_MODE_TYPE_DESK -> if (uiMode != UiMode.DESK) return false
                Configuration.UI_MODE_TYPE_CAR -> if (uiMode != UiMode.CAR) return false
                Configuration.UI_MODE_TYPE_TELEVISION -> if (uiMode != UiMode.TELEVISION) return false
                Configuration.UI_MODE_TYPE_APPLIANCE -> if (uiMode != UiMode.APPLIANCE) return false
                Configuration.UI_MODE_TYPE_WATCH -> if (uiMode != UiMode.WATCH) return false
            }
        }
        if (nightMode != null) {
            val manager = ctx.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager ?: return false
            val mode = manager.nightMode
            if (mode == UiModeManager.MODE_NIGHT_YES && !nightMode) return false
            if (mode == UiModeManager.MODE_NIGHT_NO && nightMode) return false
        }
        if (rightToLeft != null) {
            if (config == null) return false
            val rtl = (config.screenLayout and Configuration.SCREENLAYOUT_LAYOUTDIR_MASK) ==
                Configuration.SCREENLAYOUT_LAYOUTDIR_RTL
            if (rtl != rightToLeft) return false
        }
        if (smallestWidth != null) {
            if (config == null) return false
            if (config.smallestScreenWidthDp == Configuration.SMALLEST_SCREEN_WIDTH_DP_UNDEFINED) {
                if (smallestWidth != Configuration.SMALLEST_SCREEN_WIDTH_DP_UNDEFINED) return false
            } else if (config.smallestScreenWidthDp < smallestWidth) return false
        }
        return true
    }
}
