/*
 * A callback that passes false for the dialog visibility to storeFlagAlt, then null for the stored
 * callback to writeCallback.
 */
package com.brabefen.luna.cameras.livestream.view

import androidx.compose.runtime.MutableState

internal class ResetDialogStateAction(
    private val dialogVisible: MutableState<Boolean>,
    private val callbackState: MutableState<(() -> Unit)?>
) : () -> Unit {
    override fun invoke() {
        storeFlagAlt(dialogVisible, false)
        writeCallback(callbackState, null)
    }
}
