package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.runtime.MutableState

/** Dismiss callback of the "disconnected" banner; passes the new value on to [state]. */
class SmokeSensorStateSetter(private val state: MutableState<Boolean>) : (Boolean) -> Unit {
    /**
     * Forwards the banner's value through setCheckedState, not directly.
     */
    override fun invoke(b: Boolean) { setCheckedState(state, b) }
}
