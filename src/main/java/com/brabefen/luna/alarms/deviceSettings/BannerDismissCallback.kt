/*
 * Wraps a Compose boolean state as a (Boolean) -> Unit callback that writes each received
 * visibility value into it.
 */
package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.runtime.MutableState

class BannerDismissCallback(
    private val state: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(visible: Boolean) {
        writeBooleanState(state, visible)
    }
}
