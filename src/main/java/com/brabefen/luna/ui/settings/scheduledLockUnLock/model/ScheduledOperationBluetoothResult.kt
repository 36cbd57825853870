package com.brabefen.luna.ui.settings.scheduledLockUnLock.model

import com.brabefen.luna.ui.settings.scheduledLockUnLock.extension.minutesToByteArray
import com.brabefen.luna.ui.settings.scheduledLockUnLock.extension.toByte

/**
 * Scheduled operation as exchanged over BLE
 * @param index - the operation slot index
 * @param operationType - LOCK || NONE_DELETE
 * @param recurrence - list with all days to repeat this operation
 * @param timeMinutes - time in minutes (hh * 60 + mm)
 * @param error - error code, if any
 */
sealed class ScheduledOperationBluetoothResult {

    /**
     * Sealed, so a when over results must handle both an operation and
     * ScheduledOperationBluetoothEmpty.
     */
    data class ScheduledOperationBluetooth constructor (
        val index: Byte,
        val operationType: ScheduledOperationBleType,
        val recurrence: List<String>,
        val timeMinutes: Long,
        val error: Int? = null,
    ) : ScheduledOperationBluetoothResult() {

        /**
         * These getters recompute on every access, so they always follow recurrence and
         * timeMinutes.
         */
        val recurrenceByte: Byte get() = recurrence.toByte()
        val timeByteArray: ByteArray get() = timeMinutes.minutesToByteArray()
    }

    object ScheduledOperationBluetoothEmpty : ScheduledOperationBluetoothResult()
}
