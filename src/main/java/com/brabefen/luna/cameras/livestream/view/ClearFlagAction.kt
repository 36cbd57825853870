/*
 * A no-argument callback that passes the captured Compose flag and false to assignFlag.
 */
package com.brabefen.luna.cameras.livestream.view

import androidx.compose.runtime.MutableState

internal class ClearFlagAction(
    private val flag: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        assignFlag(flag, false)
    }
}
