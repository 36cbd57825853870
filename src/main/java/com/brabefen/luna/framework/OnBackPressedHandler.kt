/*
 * Registers a back-press callback on the activity's dispatcher, bound to the activity's lifecycle.
 * While disabled, setEnabled puts a callback in its place that consumes every press, and
 * performBackAction lets the dispatcher handle one press without it.
 */
package com.brabefen.luna.framework

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher

class OnBackPressedHandler(
    val activity: ComponentActivity,
    val onBackPressedCallback: OnBackPressedCallback
) {
    var dispatcher: OnBackPressedDispatcher
    private var swallowCallback: OnBackPressedCallback? = null
    init {
        dispatcher = activity.onBackPressedDispatcher
        dispatcher.addCallback(activity, onBackPressedCallback)
    }

    fun performBackAction() {
        // With this callback off, the press goes to the next enabled callback or the dispatcher's
        // fallback.
        onBackPressedCallback.isEnabled = false
        dispatcher.onBackPressed()
        onBackPressedCallback.isEnabled = true // Re-enable callback for future use
    }

    fun setEnabled(enabled: Boolean) {
        if (enabled) {
            swallowCallback?.remove()
            swallowCallback = null
            // Adding the callback again puts it back at the top of the dispatcher's order.
            dispatcher.addCallback(activity, onBackPressedCallback)
        } else {
            onBackPressedCallback.remove()
            swallowCallback?.remove()
            swallowCallback = object : OnBackPressedCallback(
                true // default to enabled
            ) {
                override fun handleOnBackPressed() {
                    // Swallow back presses while disabled
                }
            }.also { dispatcher.addCallback(activity, it) }
        }
    }
}
