/*
 * Serializable set of failure kinds for a lock firmware update.
 */
package com.brabefen.luna.ui.setup.lock.ota

import kotlinx.serialization.Serializable

@Serializable
enum class OtaError {
    UnableUpdateFirmwareError, NoBluetoothConnectionError,
    NetworkError,
    ServerError,
    UnknownError
}
