/*
 * Runs the Dot pairing screen as a state machine held in a StateFlow, and separately loads the Dot
 * product image URL. The screen starts in IgnoringNfcTap and moves to AcceptingNfcTap through
 * preparePairingScreenViewStateForUserInput. An NFC tap then moves it to ReadyForBackendPairing or
 * PairingError, so that call must come before any tap counts. A collector started in init watches
 * the flow, makes the backend call when the state is ReadyForBackendPairing, and writes the result
 * back into the same flow. resetPairingScreenViewState returns the screen to ignoring taps.
 */
package com.brabefen.luna.dot.onboarding.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.constants.UniversalDeviceId
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.dot.data.DotRepository
import com.brabefen.luna.dot.model.DotContent
import com.brabefen.luna.dot.onboarding.viewmodel.DotViewModel.DotPairingViewState.AcceptingNfcTap
import com.brabefen.luna.dot.onboarding.viewmodel.DotViewModel.DotPairingViewState.IgnoringNfcTap
import com.brabefen.luna.dot.onboarding.viewmodel.DotViewModel.DotPairingViewState.PairingError
import com.brabefen.luna.dot.onboarding.viewmodel.DotViewModel.DotPairingViewState.ReadyForBackendPairing
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.utils.AuResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The assisted factory passes lockId in when the view model is created, and Hilt injects the other
 * constructor parameters.
 */
@HiltViewModel(assistedFactory = DotViewModelFactory::class)
open class DotViewModel @AssistedInject constructor(
    private val resourceRepository: DeviceResourceRepository,
    internal val dotRepository: DotRepository,
    @Assisted lockId : String,
    @IODispatcher private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * This is internal and mutable so that PairingStateCollector can write the backend result. It
     * starts at IgnoringNfcTap, so taps that arrive before the screen is prepared are dropped.
     */
    internal val pairingStateFlow: MutableStateFlow<DotPairingViewState> = MutableStateFlow(IgnoringNfcTap)

    val dotPairingViewState: StateFlow<DotPairingViewState> = pairingStateFlow.asStateFlow()

    /**
     * This stays as an empty string until the resources load, and it also ends up empty when the
     * response has no product image.
     */
    private val productImageFlow = MutableStateFlow("")
    val productImageUrl: StateFlow<String> = productImageFlow.asStateFlow()

    /**
     * Exposed so that the collector can put the lock as associatedDeviceId in the pairing request.
     */
    internal val lockId: String = lockId

    init {
        // The collection runs on the injected dispatcher for as long as viewModelScope lives, so
        // the backend pairing call runs off the main thread.
        viewModelScope.launch (dispatcher) {
            dotPairingViewState.collect(PairingStateCollector(this@DotViewModel))
        }
    }

    fun getDeviceResources() {
        viewModelScope.launch (dispatcher) {
            // This asks for resources by the Dot's universal device id and passes null for both
            // other arguments.
            val deviceResource = resourceRepository.getDeviceResourcesCoroutine(UniversalDeviceId.DOT.value, null, null)
            when(deviceResource) {
                is AuResult.Success -> {
                    productImageFlow.value = deviceResource.value.mainImageUrls?.productImage ?: ""
                }
                is AuResult.Failure -> {
                    // On failure the image flow keeps its previous value.
                    logger.error("Error getting resources for Dot- deviceResource=$deviceResource ", deviceResource.error)
                }
            }

        }
    }

    /**
     * This replaces any current state. For example, calling it with "Front door" sets
     * AcceptingNfcTap("Front door"), even while pairing is in progress.
     */
    fun preparePairingScreenViewStateForUserInput(dotName: String) {
        pairingStateFlow.update {
            AcceptingNfcTap(dotName = dotName)
        }
    }

    /**
     * Because of the safe cast, taps in any state other than AcceptingNfcTap do nothing, including
     * taps that come after ReadyForBackendPairing has been set.
     */
    fun processTapPendingIntent(dotContent: DotContent?) {
        (dotPairingViewState.value as? AcceptingNfcTap)?.let { acceptingState ->
            if (dotContent == null) {
                // Not a dot?
                logger.error("Error retrieving info from the Dot, not a Dot?")
                // A tap that yields no content sets PairingError and keeps the chosen name for the
                // screen.
                pairingStateFlow.update {
                    PairingError(
                        dotName = acceptingState.dotName
                    )
                }
                return
            } else {
                pairingStateFlow.update {
                    // Setting this state is what triggers the collector to start the backend
                    // association.
                    ReadyForBackendPairing(
                        dotName = acceptingState.dotName,
                        dotContent = dotContent
                    )
                }
            }
        }
    }

    /**
     * After this, later taps are ignored until the screen is prepared again.
     */
    fun resetPairingScreenViewState() {
        pairingStateFlow.update {
            IgnoringNfcTap
        }
    }

    /**
     * Sum type representing the possible state of the UI for the Dot pairing screen.
     */
    sealed class DotPairingViewState {

        // Initial and reset state: NFC taps are ignored.
        object IgnoringNfcTap: DotPairingViewState()

        // The screen accepts NFC taps. We hold the name given to the Dot.
        data class AcceptingNfcTap(val dotName: String) : DotPairingViewState()

        // The NFC tap has been read from the Dot, and now we need to do the backend pairing call.
        data class ReadyForBackendPairing(val dotName: String, val dotContent: DotContent) : DotPairingViewState()

        // The Dot was associated with the lock on the backend.
        object PairingSuccess : DotPairingViewState()

        // There was an error pairing the Dot
        data class PairingError(val dotName: String) : DotPairingViewState()

        // The backend answered with a conflict (HTTP 409): the Dot is already paired.
        object LockAlreadyPairedError: DotPairingViewState()
    }

    companion object {
        /**
         * The collector imports this logger through the companion object.
         */
        internal val logger: Logger = LoggerFactory.getLogger(DotViewModel::class.java.simpleName)
    }
}
