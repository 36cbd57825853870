/*
 * Sorts a registration failure into a general, Bluetooth or network category.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model

enum class RegisterInteractiveCredentialErrorType {
    GENERAL,
    BLE,
    NETWORK,
}
