/*
 * Wraps a Compose boolean state as a (Boolean) -> Unit callback; invoking it passes the flag
 * unchanged to updateState.
 */
package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.runtime.MutableState

class BannerHiddenSetter(private val state: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(isHidden: Boolean) {
        setVisible(isHidden)
    }

    fun setVisible(isHidden: Boolean) {
        state.updateState(isHidden)
    }
}
