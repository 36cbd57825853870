/*
 * Scheduled action kinds; Unknown and NoneDelete have no ActionType counterpart.
 */
package com.brabefen.luna.ui.settings.scheduledLockUnLock.viewModel

enum class ScheduledActionDto {
    Unknown,
    NoneDelete,
    ScheduledLock,
    ScheduledUnlock
}
