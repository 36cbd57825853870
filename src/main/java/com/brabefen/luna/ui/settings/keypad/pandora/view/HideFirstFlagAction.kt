/*
 * Zero-argument callback that passes its held flag state and false to setFirstFlag.
 */
package com.brabefen.luna.ui.settings.keypad.pandora.view

import androidx.compose.runtime.MutableState

class HideFirstFlagAction(
    private val flag: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        setFirstFlag(flag, false)
    }
}
