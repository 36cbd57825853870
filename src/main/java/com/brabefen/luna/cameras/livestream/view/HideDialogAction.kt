/*
 * A callback that passes the captured dialog visibility state and false to storeFlag.
 */
package com.brabefen.luna.cameras.livestream.view

import androidx.compose.runtime.MutableState

internal class HideDialogAction(
    private val dialogVisible: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        storeFlag(dialogVisible, false)
    }
}
