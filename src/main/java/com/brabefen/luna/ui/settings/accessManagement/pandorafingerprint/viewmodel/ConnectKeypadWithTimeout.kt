/*
 * Runs the keypad connection under a 30-second limit and stores the result in the view model's
 * connectFailed flag.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.viewmodel

import kotlinx.coroutines.withTimeout

class ConnectKeypadWithTimeout(private val viewModel: RegisterPandoraFingerprintViewModel) {

    suspend operator fun invoke() {
        // Starts as true so a timeout or any caught exception is recorded as a failure.
        var connectFailed = true
        try {
            connectFailed = withTimeout(30_000L) { // 30 sec
                OpenKeypadConnection(viewModel)()
            }
        } catch (ex: Exception) {
            RegisterPandoraFingerprintViewModel.logger.error("Failed to connect keypad", ex)
        }
        viewModel.connectFailed = connectFailed
    }

}
