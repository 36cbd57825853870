/*
 * Sealed set of failures a firmware update can report, so a `when` over it can cover every case
 * without an else branch. The objects always carry their fixed text.
 */
package com.brabefen.ble2

sealed class FirmwareUpdateException(errorMessage: String) : Exception(errorMessage) {
    object Unknown : FirmwareUpdateException("Unknown error. Failed to update firmware")
    /**
     * Each data class variant overrides Exception.message with a default text, so a caller may
     * pass a more specific message. Equality then compares that message, unlike the singleton
     * objects, which compare by identity.
     */
    data class InvalidOtaState(override val message: String = "Invalid OTA state") : FirmwareUpdateException(message)
    data class InvalidCommand(override val message: String = "Invalid command") : FirmwareUpdateException(message)
    data class InvalidResponse(override val message: String = "Invalid response") : FirmwareUpdateException(message)
    data class IoFailure(override val message: String = "Failed to handle file") : FirmwareUpdateException(message)
    data class InsufficientBatteryLevel(override val message: String = "Insufficient battery level") : FirmwareUpdateException(message)
    data class NoBleConnection(override val message: String = "No BLE connection") : FirmwareUpdateException(message)
    object CheckUpdateFailure : FirmwareUpdateException("Failed to check for firmware update")
    object VerifyFirmwareVersionFailure : FirmwareUpdateException("Failed to verify firmware version")
    data class AbortFailure(override val message: String = "Failed to abort firmware update") : FirmwareUpdateException(message)
}
