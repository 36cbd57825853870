package com.brabefen.luna.alarms.deviceSettings.schedules

import androidx.compose.runtime.MutableState


/**
 * The delete icon's action: invoking this sets the flag to true, which shows the delete dialog.
 */
class DeleteDialogToggle(private val state: MutableState<Boolean>) : () -> Unit {
    fun toggle() {
        // Never sets false, so repeated calls have no further effect.
        state.value = true
    }

    override fun invoke() {
        toggle()
    }
}
