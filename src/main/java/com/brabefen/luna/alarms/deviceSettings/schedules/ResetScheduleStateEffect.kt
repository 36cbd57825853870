/*
 * Suspending effect that sets the delete-dialog flag to true and replaces the schedule list with
 * an empty one.
 */
package com.brabefen.luna.alarms.deviceSettings.schedules

import androidx.compose.runtime.MutableState

class ResetScheduleStateEffect(
    private val isDeleteDialogVisible: MutableState<Boolean>,
    private val alarmSchedules: MutableState<List<AlarmScheduleData>>
) {
    suspend operator fun invoke() {
        isDeleteDialogVisible.value = true
        alarmSchedules.value = listOf()
    }
}
