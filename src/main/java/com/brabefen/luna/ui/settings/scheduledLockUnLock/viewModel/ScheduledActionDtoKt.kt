/*
 * Converts between ScheduledActionDto, ActionType and the BLE operation type. ActionType converts
 * both ways, but only for lock and unlock; BLE types convert only into the DTO.
 */
@file:JvmName("ScheduledActionDtoKt")

package com.brabefen.luna.ui.settings.scheduledLockUnLock.viewModel

import com.brabefen.luna.ui.settings.scheduledLockUnLock.model.ActionType
import com.brabefen.luna.ui.settings.scheduledLockUnLock.model.ScheduledOperationBleType

/**
 *
 * Scheduled Action converters
 */

fun ActionType.toScheduledAction(): ScheduledActionDto {
    return when (this) {
        ActionType.UNLOCK_AT_A_TIME -> ScheduledActionDto.ScheduledUnlock
        ActionType.LOCK_AT_A_TIME -> ScheduledActionDto.ScheduledLock
    }
}

/**
 * Only ScheduledLock and ScheduledUnlock have an ActionType, so Unknown or NoneDelete throws here
 * and callers must filter them out first.
 */
fun ScheduledActionDto.toScheduledLockAction(): ActionType {
    return when (this) {
        ScheduledActionDto.ScheduledLock -> ActionType.LOCK_AT_A_TIME
        ScheduledActionDto.ScheduledUnlock -> ActionType.UNLOCK_AT_A_TIME
        else -> throw Exception("BE won't accept this ScheduledActionDto: $this")
    }
}

/**
 *
 * BLE to DTO
 */


fun ScheduledOperationBleType.toScheduledAction(): ScheduledActionDto {

    // No BLE type maps to ScheduledUnlock, so a DTO read from BLE never converts to
    // UNLOCK_AT_A_TIME.
    return when (this) {
        ScheduledOperationBleType.LOCK -> ScheduledActionDto.ScheduledLock
        ScheduledOperationBleType.NONE_DELETE -> ScheduledActionDto.NoneDelete
        ScheduledOperationBleType.UNKNOWN -> ScheduledActionDto.Unknown
    }

}
