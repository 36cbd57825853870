/*
 * No-argument callback that passes the flag and false to setRequestPending.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.runtime.MutableState

class HideFlag(private val flag: MutableState<Boolean>) : () -> Unit {
    override fun invoke() =
        setRequestPending(flag, false)
}
