package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.runtime.MutableState

/** Dismiss callback of the "disconnected" banner; passes the new value on to [state]. */
class SmokeSensorStateSetter(private val state: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(b: Boolean) { state.value = b }
}
