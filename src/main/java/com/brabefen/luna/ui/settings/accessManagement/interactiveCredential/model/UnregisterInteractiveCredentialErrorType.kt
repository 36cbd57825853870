/*
 * Names two broad categories of unregister failure, BLE and network.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model

enum class UnregisterInteractiveCredentialErrorType {
    BLE,
    NETWORK
}
