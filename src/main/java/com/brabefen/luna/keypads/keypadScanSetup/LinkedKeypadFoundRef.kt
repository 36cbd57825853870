/*
 * Passes a found linked keypad's link string straight to the activity.
 */
package com.brabefen.luna.keypads.keypadScanSetup

internal class LinkedKeypadFoundRef(private val activity: KeypadScannerActivity) {

    fun callLinkedKeypadFound(link: String) {
        activity.onLinkedKeypadFound(link)
    }
}
