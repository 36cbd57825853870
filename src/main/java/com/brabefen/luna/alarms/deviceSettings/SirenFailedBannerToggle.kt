/*
 * Callback that copies each Boolean it receives into the held state, which readers then observe.
 */
package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.runtime.MutableState

class SirenFailedBannerToggle(private val menuOpenState: MutableState<Boolean>) : Function1<Boolean, Unit> {

    override fun invoke(it: Boolean) {
        menuOpenState.value = it
    }

}
