/*
 * Enum failure kinds for unregistering: network, Bluetooth connection, or general.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.model

enum class UnregisterPandoraFPErrorType {
    UnregisteringNetworkFailure,
    UnregisteringBluetoothConnectionError,
    GeneralError
}
