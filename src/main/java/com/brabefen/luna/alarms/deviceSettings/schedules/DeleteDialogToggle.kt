package com.brabefen.luna.alarms.deviceSettings.schedules

import androidx.compose.runtime.MutableState

import kotlin.Unit
import kotlin.jvm.functions.Function0

/**
 * The delete icon's action: invoking this sets the flag to true, which shows the delete dialog.
 */
class DeleteDialogToggle(private val state: MutableState<Boolean>) : Function0<Unit> {
    fun toggle() {
        // Never sets false, so repeated calls have no further effect.
        state.value = true
    }

    override fun invoke() {
        toggle()
    }
}
