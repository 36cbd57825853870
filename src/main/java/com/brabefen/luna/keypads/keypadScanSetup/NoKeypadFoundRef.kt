package com.brabefen.luna.keypads.keypadScanSetup

/**
 * Forwards the no-keypad event to the activity and holds a reference to it.
 */
internal class NoKeypadFoundRef(private val activity: KeypadScannerActivity) {

    fun callNoKeypadFound() {
        activity.onNoKeypadFound()
    }
}
