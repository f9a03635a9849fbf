// Stand-in for Anko 0.10.8 (org.jetbrains.anko:anko-sdk27-listeners, Listeners.kt -> Sdk27ListenersListenersKt),
// not served by any registry here. Only the listener helpers the sources call.
@file:JvmName("Sdk27ListenersListenersKt")
@file:Suppress("unused", "ClassName", "NOTHING_TO_INLINE")
package org.jetbrains.anko.sdk27.listeners

inline fun android.view.View.onClick(noinline l: (v: android.view.View?) -> Unit) {
    setOnClickListener(l)
}

inline fun android.widget.TextView.onEditorAction(
    noinline l: (v: android.widget.TextView?, actionId: Int, event: android.view.KeyEvent?) -> Boolean
) {
    setOnEditorActionListener(l)
}

fun android.view.View.onAttachStateChangeListener(init: __View_OnAttachStateChangeListener.() -> Unit) {
    val listener = __View_OnAttachStateChangeListener()
    listener.init()
    addOnAttachStateChangeListener(listener)
}

class __View_OnAttachStateChangeListener : android.view.View.OnAttachStateChangeListener {

    private var _onViewAttachedToWindow: ((android.view.View) -> Unit)? = null

    override fun onViewAttachedToWindow(v: android.view.View) {
        _onViewAttachedToWindow?.invoke(v)
    }

    fun onViewAttachedToWindow(listener: (android.view.View) -> Unit) {
        _onViewAttachedToWindow = listener
    }

    private var _onViewDetachedFromWindow: ((android.view.View) -> Unit)? = null

    override fun onViewDetachedFromWindow(v: android.view.View) {
        _onViewDetachedFromWindow?.invoke(v)
    }

    fun onViewDetachedFromWindow(listener: (android.view.View) -> Unit) {
        _onViewDetachedFromWindow = listener
    }
}
