/*
 * Time in minutes, recurrence strings and a view-model action type, held together without any JSON
 * mapping.
 */
package com.brabefen.luna.ui.settings.scheduledLockUnLock.model

import com.brabefen.luna.ui.settings.scheduledLockUnLock.viewModel.ScheduledActionDto

data class ScheduledOperationDto(
    val timeMinutes: Long,
    val recurrence: List<String>,
    val actionType: ScheduledActionDto
)
