package com.brabefen.luna.cameras.settings.schedules

import androidx.compose.runtime.MutableState

/**
 * Shows the dialog that asks whether to delete the schedule being edited.
 */
fun showDeleteScheduleDialog(dialogVisible: MutableState<Boolean>) {
    dialogVisible.value = true
}
