/*
 * Opens a connection on the view model's keypad, waits for its first emission, and returns true
 * when the connection failed.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.viewmodel

import com.brabefen.luna.model.Keypad
import kotlinx.coroutines.reactive.awaitFirst

class OpenKeypadConnection(private val viewModel: RegisterPandoraFingerprintViewModel) {

    suspend operator fun invoke(): Boolean {
        var connectFailed = true
        // awaitFirst throws if the publisher errors or completes empty; ConnectKeypadWithTimeout
        // catches that.
        val currentKeypad: Keypad = viewModel.mKeypad.openBLConnection().awaitFirst()
        if (currentKeypad.hasOpenBLConnection()) {
            RegisterPandoraFingerprintViewModel.logger.debug("We connect to keypad successfully")
            // The stored keypad is replaced only on success, so a failed attempt keeps the
            // previous instance.
            viewModel.mKeypad = currentKeypad
            connectFailed = false
        } else {
            RegisterPandoraFingerprintViewModel.logger.error("We can not connect to keypad")
        }
        return connectFailed
    }

}
