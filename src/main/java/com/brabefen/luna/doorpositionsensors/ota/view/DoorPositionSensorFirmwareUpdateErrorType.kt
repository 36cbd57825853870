/*
 * Maps integer codes to firmware update error types; fromInt throws NoSuchElementException for
 * unknown codes.
 */
package com.brabefen.luna.doorpositionsensors.ota.view

enum class DoorPositionSensorFirmwareUpdateErrorType(val value: Int) {
    CHECK_FAILED(1),
    UPDATE_FAILED(2);

    companion object {
        fun fromInt(value: Int) = values().first { it.value == value }
    }
}
