/*
 * Click handler that shows the schedule-delete dialog by setting the shared flag to true. It never
 * sets the flag back to false.
 */
package com.brabefen.luna.alarms.deviceSettings.schedules

import androidx.compose.runtime.MutableState

class ShowDeleteScheduleDialogReference(private val scheduleDeleteDialogVisibleState: MutableState<Boolean>): () -> Unit {
    private fun onInvoke() { scheduleDeleteDialogVisibleState.value = true }
    override fun invoke() {
        onInvoke()
    }
}
