/*
 * Converts a scheduled lock/unlock operation between the UI model, the DTO, the Bluetooth record
 * and the backend data model. Conversions into Bluetooth, backend data or UI models from a DTO,
 * backend data or action clamp timeMinutes to one day (0 to 1439) and replace a null recurrence
 * with an empty list. The conversions that build DTOs, and the one that builds a UI model from a
 * Bluetooth record, copy values unchanged. Only the DTO-to-backend path also sorts the days,
 * Monday first.
 */
package com.brabefen.luna.ui.settings.scheduledLockUnLock.extension

import androidx.annotation.VisibleForTesting

import com.brabefen.luna.ui.settings.scheduledLockUnLock.model.ScheduledActionData
import com.brabefen.luna.ui.settings.scheduledLockUnLock.model.ScheduledLockUnLockAction
import com.brabefen.luna.ui.settings.scheduledLockUnLock.model.ScheduledOperationBleType
import com.brabefen.luna.ui.settings.scheduledLockUnLock.model.ScheduledOperationBluetoothResult
import com.brabefen.luna.ui.settings.scheduledLockUnLock.model.ScheduledOperationDto
import com.brabefen.luna.ui.settings.scheduledLockUnLock.model.UiScheduledOperation
import com.brabefen.luna.ui.settings.scheduledLockUnLock.viewModel.ScheduledActionDto
import com.brabefen.luna.ui.settings.scheduledLockUnLock.viewModel.toScheduledAction

/**
 * The UI model has no action, so the caller supplies it; time and recurrence are copied without
 * clamping.
 */
fun UiScheduledOperation.toScheduledOperationDto(actionType: ScheduledActionDto): ScheduledOperationDto {
    return ScheduledOperationDto(
        timeMinutes = timeMinutes,
        recurrence = recurrence,
        actionType = actionType
    )
}

/**
 * Null becomes a new empty list, and a non-null list comes back as itself or as an empty list, so
 * callers never receive null.
 */
@VisibleForTesting
internal fun List<String>?.validateEmpty(): List<String> {
    this?.let {
        if (it.isEmpty()) return emptyList()
    }
    return this ?: emptyList()
}

/**
 * The caller supplies the slot index and operation type; for example, 1500 minutes is sent as 1439
 * and -5 as 0.
 */
fun ScheduledOperationDto.toScheduledOperationBluetooth(
    index: Byte,
    operationType: ScheduledOperationBleType
): ScheduledOperationBluetoothResult.ScheduledOperationBluetooth {
    return ScheduledOperationBluetoothResult.ScheduledOperationBluetooth(
        index = index,
        operationType = operationType,
        timeMinutes = timeMinutes.coerceMaxMinInADay(),
        recurrence = recurrence.validateEmpty()
    )
}

/**
 * Reverses the Bluetooth conversion without clamping; the action comes from mapping the Bluetooth
 * operation type.
 */
fun ScheduledOperationBluetoothResult.ScheduledOperationBluetooth.toScheduledOperationDto(): ScheduledOperationDto {
    return ScheduledOperationDto(
        timeMinutes = timeMinutes,
        recurrence = recurrence,
        actionType = operationType.toScheduledAction()
    )
}

/**
 * Days are sorted Monday first with unknown values last, so Sunday and Monday become Monday and
 * Sunday.
 */
fun ScheduledOperationDto.toScheduledActionData(): ScheduledActionData {
    return ScheduledActionData(
        timeMinutes = timeMinutes.coerceMaxMinInADay(),
        recurrence = recurrence.validateEmpty()
            .toBackendSortedList()
    )
}

/**
 * Unlike the DTO path, this keeps the days in their input order.
 */
fun UiScheduledOperation.toScheduledActionData(): ScheduledActionData {
    return ScheduledActionData(
        timeMinutes = timeMinutes.coerceMaxMinInADay(),
        recurrence = recurrence.validateEmpty()
    )
}

/**
 * The Bluetooth record carries no schedule id, so it is null here; values are not clamped.
 */
fun ScheduledOperationBluetoothResult.ScheduledOperationBluetooth.toUiScheduledOperation(): UiScheduledOperation {
    return UiScheduledOperation(
        timeMinutes = timeMinutes,
        recurrence = recurrence,
        scheduleId = null
    )
}

fun ScheduledOperationDto.toUiScheduledOperation(): UiScheduledOperation {
    return UiScheduledOperation(
        timeMinutes = timeMinutes.coerceMaxMinInADay(),
        recurrence = recurrence.validateEmpty(),
        scheduleId = null
    )
}

fun ScheduledActionData.toUiScheduledOperation(): UiScheduledOperation {
    return UiScheduledOperation(
        timeMinutes = timeMinutes.coerceMaxMinInADay(),
        recurrence = recurrence.validateEmpty(),
        scheduleId = null
    )
}

/**
 * Only this UI conversion keeps an existing scheduleId.
 */
fun ScheduledLockUnLockAction.toUiScheduledOperation(): UiScheduledOperation {
    return UiScheduledOperation(
        timeMinutes = data.timeMinutes.coerceMaxMinInADay(),
        recurrence = data.recurrence.validateEmpty(),
        scheduleId = scheduleId
    )
}

/**
 * Copies the time and recurrence without clamping; the action is mapped through toScheduledAction.
 */
fun ScheduledLockUnLockAction.toScheduledOperationDto(): ScheduledOperationDto {
    return ScheduledOperationDto(
        timeMinutes = data.timeMinutes,
        recurrence = data.recurrence,
        actionType = action.toScheduledAction()
    )
}
