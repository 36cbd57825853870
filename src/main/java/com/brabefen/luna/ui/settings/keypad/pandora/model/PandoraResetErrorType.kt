/*
 * Distinguishes network, keypad, lock and generic connection failures during a Pandora reset.
 */
package com.brabefen.luna.ui.settings.keypad.pandora.model

enum class PandoraResetErrorType {
    NO_NETWORK_CONNECTION, NO_KEYPAD_CONNECTION, NO_LOCK_CONNECTION, ERROR_GENERIC_CONNECTION
}
