/*
 * Starts the update when a pending firmware version is known. Otherwise it rechecks the keypad for
 * updates first and reports any failure through onUpdateError.
 */
package com.brabefen.luna.keypads.keypadUpdate.viewModel

import com.brabefen.luna.model.Keypad

import kotlinx.coroutines.rx2.await

suspend fun KeypadUpdatingViewModel.UpdateFirmwareCoroutine(
    keypad: Keypad,
    verifyUpdate: () -> Unit

) {
    if (keypad.pendingFirmwareVersion != null) {
        startUpdate(verifyUpdate)
    } else {
        KeypadUpdatingViewModel.logger.warn("Missing pending firmware update, rechecking.")
        try {
            keypad.checkForFirmwareUpdates()
                .await()

            // Runs after the recheck without testing pendingFirmwareVersion again.
            startUpdate(verifyUpdate)
        } catch (failure: Throwable) {
            onUpdateError(
                failure.localizedMessage ?: "Failed to update keypad",
                failure
            )
        }
    }
}
