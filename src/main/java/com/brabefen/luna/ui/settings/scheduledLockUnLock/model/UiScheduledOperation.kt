/*
 * Holds a schedule time in minutes with recurrence and optional id; timeSeconds converts, e.g. 90
 * minutes to 5400.
 */
package com.brabefen.luna.ui.settings.scheduledLockUnLock.model

data class UiScheduledOperation(
        val timeMinutes: Long,
        val recurrence: List<String>,
        val scheduleId: String?
) {
    val timeSeconds: Long
        get() {
            return timeMinutes * 60
        }
}
