/*
 * Reports a failure to the view model and then always marks the update as failed, in that order.
 */
package com.brabefen.luna.keypads.keypadUpdate.viewModel

import com.brabefen.ble2.FirmwareUpdateException

import java.io.IOException

class FailureHandler(private val model: KeypadUpdatingViewModel) : (Throwable) -> Unit {
    override fun invoke(failure: Throwable) {
        val failMessage = failure.localizedMessage ?: "Failed to update keypad"
        // An IOException is replaced by a new IoFailure, but its localized message is still the
        // one passed along.
        when (failure) {
            is IOException -> model.onUpdateError(failMessage, FirmwareUpdateException.IoFailure())
            else -> model.onUpdateError(failMessage, failure)
        }

        model.onUpdateFailed()
    }
}
