package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.runtime.MutableState

/** Dismiss callback of the "failed to save" banner; passes the new value on to [state]. */
class SmokeSensorAlertSetter(private val state: MutableState<Boolean>) : (Boolean) -> Unit {
    /**
     * Uses setDismissedState, unlike the disconnected banner's setCheckedState.
     */
    override fun invoke(b: Boolean) { state.value = b }
}
