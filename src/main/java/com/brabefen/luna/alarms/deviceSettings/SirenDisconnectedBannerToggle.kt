/*
 * Callback that writes each Boolean it receives into the held state, so composables reading it
 * recompose.
 */
package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.runtime.MutableState

class SirenDisconnectedBannerToggle(
    private val loadingState: MutableState<Boolean>
) : Function1<Boolean, Unit> {

    override fun invoke(it: Boolean) {
        loadingState.value = it
    }

}
