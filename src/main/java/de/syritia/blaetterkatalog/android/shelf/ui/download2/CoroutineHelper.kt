/*
 * Runs a suspending block as a coroutine on the main thread's dispatcher, launched in GlobalScope.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun launchOnUI(block: suspend CoroutineScope.() -> Unit) {
    // The returned Job is discarded, so callers can neither cancel nor await the block.
    GlobalScope.launch(Dispatchers.Main) { block() }
}
