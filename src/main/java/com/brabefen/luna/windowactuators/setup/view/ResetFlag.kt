/*
 * No-argument callback that passes the flag and false to setPermissionRequested.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.runtime.MutableState

class ResetFlag(private val flag: MutableState<Boolean>) : () -> Unit {
    override fun invoke() =
        setPermissionRequested(flag, false)
}
