package com.brabefen.luna.alarms.deviceSettings.schedules

import androidx.compose.runtime.MutableState

import kotlin.Unit
import kotlin.jvm.functions.Function0

/**
 * Invoking this only ever sets the flag to false, which hides the dialog.
 */
class DeleteDialogToggle(private val state: MutableState<Boolean>) : Function0<Unit> {
    fun toggle() {
        // Never sets true, so repeated calls have no further effect.
        state.value = false
    }

    override fun invoke() {
        toggle()
    }
}
