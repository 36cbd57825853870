/*
 * Turns the ReadyForBackendPairing state into a backend request and feeds the outcome back into
 * the view model. Every other state returns at once. For a ready state it builds an AddDotRequest
 * from the tapped Dot's id and serial, the chosen name and the view model's lockId. It then
 * suspends on the repository call and maps the result to PairingSuccess, LockAlreadyPairedError or
 * PairingError. None of these results is ReadyForBackendPairing, so the emission that follows the
 * write returns early, and each ready state leads to one request.
 */
package com.brabefen.luna.dot.onboarding.viewmodel

import com.brabefen.luna.dot.model.AddDotRequest
import com.brabefen.luna.dot.onboarding.viewmodel.DotViewModel.Companion.logger
import com.brabefen.luna.dot.onboarding.viewmodel.DotViewModel.DotPairingViewState
import com.brabefen.luna.utils.AuResult
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import retrofit2.HttpException

/**
 * The collector keeps the view model so it can read lockId and dotRepository and write to
 * pairingStateFlow.
 */
class PairingStateCollector(private val viewModel: DotViewModel) : FlowCollector<DotPairingViewState> {

    /**
     * This method has a side effect that actually updates the backend: once the tap has been read,
     * it associates the Dot with the lock and then updates the pairing state.
     */
    override suspend fun emit(value: DotPairingViewState) {
        if (value !is DotPairingViewState.ReadyForBackendPairing) {
            return
        }
        val dotContent = value.dotContent
        // The device type "lock" together with lockId ties the Dot to this lock.
        val request = AddDotRequest(
            dotId = dotContent.dotId,
            serialNumber = dotContent.serialNumber,
            dotName = value.dotName,
            associatedDeviceType = "lock",
            associatedDeviceId = viewModel.lockId
        )
        // This suspends the collection until the repository answers. New state values arriving
        // during the call are not handled until this emit returns.
        val addDotResult = viewModel.dotRepository.associateADotToDevice(request)
        val newPairingState = when (addDotResult) {
            is AuResult.Success -> DotPairingViewState.PairingSuccess
            is AuResult.Failure -> {
                when (addDotResult.error) {
                    is HttpException -> {
                        // Only an HTTP 409 maps to LockAlreadyPairedError, and that state carries
                        // no name. Any other code, for example 500, yields PairingError with the
                        // name.
                        if (addDotResult.error.code() == 409) {
                            logger.error("Error associating Dot. Already paired - S/N=${request.serialNumber} ", addDotResult.error)
                            DotPairingViewState.LockAlreadyPairedError
                        } else {
                            logger.error("Error associating Dot - S/N=${request.serialNumber} ", addDotResult.error)
                            DotPairingViewState.PairingError(
                                dotName = value.dotName
                            )
                        }
                    }
                    else -> {
                        // Any failure that is not an HttpException has no status code and is
                        // treated as a generic pairing error.
                        logger.error("Error associating Dot - S/N=${request.serialNumber} ", addDotResult.error)
                        DotPairingViewState.PairingError(
                            dotName = value.dotName
                        )
                    }
                }

            }
        }
        // The result replaces whatever state is current at this moment.
        viewModel.pairingStateFlow.update { newPairingState }
    }
}
