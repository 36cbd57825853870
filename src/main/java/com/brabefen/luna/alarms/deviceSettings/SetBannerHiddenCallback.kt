/*
 * Serves as the callback passed to dismissBanner, writing each reported visibility value into the
 * banner state.
 */
package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.runtime.MutableState

class SetBannerHiddenCallback(
    private val state: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(visible: Boolean) {
        writeBooleanState(state, visible)
    }
}
