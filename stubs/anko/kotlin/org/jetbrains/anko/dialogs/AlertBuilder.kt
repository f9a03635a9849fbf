// Stand-in for Anko 0.10.8 (org.jetbrains.anko:anko-commons, dialogs/AlertBuilder.kt), not served by any registry
// here. Only the members the sources call: title, message, iconResource, positive/negative buttons, show.
package org.jetbrains.anko

import android.content.Context
import android.content.DialogInterface
import org.jetbrains.anko.internals.AnkoInternals.NO_GETTER
import kotlin.DeprecationLevel.ERROR

interface AlertBuilder<out D : DialogInterface> {
    val ctx: Context

    var title: CharSequence
        @Deprecated(NO_GETTER, level = ERROR) get

    var message: CharSequence
        @Deprecated(NO_GETTER, level = ERROR) get

    var iconResource: Int
        @Deprecated(NO_GETTER, level = ERROR) get

    fun positiveButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit)

    fun negativeButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit)

    fun show(): D
}
