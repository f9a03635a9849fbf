// Stand-in for Anko 0.10.8 (org.jetbrains.anko:anko-commons, dialogs/AndroidDialogs.kt -> AndroidDialogsKt), not
// served by any registry here. Only the two alert(...) forms the sources call; both build a real AlertDialog.
@file:Suppress("unused")
package org.jetbrains.anko

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

fun Context.alert(
    message: CharSequence,
    title: CharSequence? = null,
    init: (AlertBuilder<DialogInterface>.() -> Unit)? = null
): AlertBuilder<AlertDialog> {
    return AndroidAlertBuilder(this).apply {
        if (title != null) {
            this.title = title
        }
        this.message = message
        if (init != null) init()
    }
}

fun Context.alert(init: AlertBuilder<DialogInterface>.() -> Unit): AlertBuilder<DialogInterface> =
    AndroidAlertBuilder(this).apply { init() }
