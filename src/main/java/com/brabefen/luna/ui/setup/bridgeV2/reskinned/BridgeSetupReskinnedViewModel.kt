/*
 * Reads the bridge identifiers and setup mode from the saved navigation state when the ViewModel
 * is built, works out the bridge type, and publishes everything through one StateFlow. If either
 * identifier is present, it starts a device-resource fetch that fills the product image and sets
 * initialized on success, or stores a mapped error on failure. Later UI calls only overwrite the
 * lock, serial number and Wi-Fi fields in the state. The private fields set in init, not the view
 * state, feed every fetch, including retries.
 */
package com.brabefen.luna.ui.setup.bridgeV2.reskinned

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.constants.BridgeType
import com.brabefen.luna.constants.Urls
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.ui.setup.reskin.SetupMode
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.Error
import com.brabefen.luna.utils.mapToError
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel
class BridgeSetupReskinnedViewModel @Inject constructor(
    private val deviceResourceRepository: DeviceResourceRepository,
    private val savedStateHandle: SavedStateHandle,
    private val brandedUrlCreator: BrandedUrlCreator
) : ViewModel() {

    /**
     * Every change goes through update with copy, so writers touching different fields do not drop
     * each other's changes.
     */
    private val mutableViewState: MutableStateFlow<BridgeSetupReskinnedUiState> =
        MutableStateFlow(BridgeSetupReskinnedUiState())
    val viewState: StateFlow<BridgeSetupReskinnedUiState> = mutableViewState.asStateFlow()

    /**
     * Set only on a successful fetch; a later failure leaves the previous response in place.
     */
    private var deviceResourcesResponse: DeviceResourcesResponse? = null

    /**
     * Written only in init; getDeviceResource reads serialNum and udId from here, so a serial
     * number passed to updateBridgeSetupInfo never reaches a later fetch.
     */
    private var serialNum: String? = null
    private var udId: String? = null
    private var lockId: String? = null
    private var bridgeType: BridgeType? = null
    private var setupMode: SetupMode? = null

    init {
        serialNum = savedStateHandle.get<String?>("serialNum")
        udId = savedStateHandle.get<String?>("udId")
        lockId = savedStateHandle.get<String?>("com.brabefen.lock_extras_key")
        // The serial number wins; the universal device ID is tried only when the serial number
        // gives null.
        bridgeType = BridgeType.fromSerialNumber(serialNum) ?: BridgeType.fromUniversalDeviceId(udId)
        // Its only use is choosing quitSetupType below: AddDeviceFromLockSetup gives the
        // after-registration dialog, and anything else, including null, gives the
        // before-registration one.
        setupMode = savedStateHandle.get<SetupMode>("setupMode")

        // if both udid and serial number are null or empty, it is invalid
        if (serialNum.isNullOrEmpty() && udId.isNullOrEmpty()) {
            // Empty strings count as missing, so serialNum "" with udId null lands here: the state
            // keeps initialized false, no other fields are filled, and no fetch starts.
            mutableViewState.update {
                it.copy(
                    error = Error.UnknownError
                )
            }
        } else {
            mutableViewState.update {
                it.copy(
                    bridgeType = bridgeType,
                    serialNumber = serialNum,
                    universalDeviceId = udId,
                    getHelpUrl = brandedUrlCreator.getBrandedUri(Urls.SUPPORT).toString(),
                    lockId = lockId,
                    quitSetupType = when (setupMode) {
                        is SetupMode.AddDeviceFromLockSetup -> QuitConfirmationAlertDialog.Type.QuitDeviceSetupAfterLockRegistration
                        else -> QuitConfirmationAlertDialog.Type.QuitDeviceSetupBeforeRegistration
                    }
                )
            }
            // Runs only when at least one identifier exists; the returned Job is not kept.
            getDeviceResource()
        }
    }

    /**
     * Public so the screen can retry; the coroutine lives in viewModelScope and is cancelled when
     * the ViewModel is cleared.
     */
    fun getDeviceResource(): Job = viewModelScope.launch {
        // Clears the old error first so a retry does not keep showing the previous failure while
        // it runs.
        mutableViewState.update { it.copy(error = null) }

        val result = deviceResourceRepository.getDeviceResourcesCoroutine(
            universalDeviceId = udId,
            serialNumber = serialNum,
            hostHardwareId = null
        )

        // Any failure, returned or thrown, is mapped to a ViewModelException and shown as the state's error
        try {
            when (result) {
                is AuResult.Success -> {
                    // imageUrl ends up null when the response has no main image URLs or no product
                    // image.
                    deviceResourcesResponse = result.value
                    mutableViewState.update { currentState ->
                        currentState.copy(
                            initialized = true,
                            imageUrl = deviceResourcesResponse?.mainImageUrls?.productImage
                        )
                    }
                    ViewModelResult.Success(OperationType.EVENT, Unit, null)
                }

                is AuResult.Failure -> {
                    // Wraps the returned error with the default supplemental code mapper; the UI
                    // error is then built from the exception's cause via mapToError.
                    val exception = ViewModelException(
                        OperationType.EVENT,
                        result.error,
                        DefaultSupplementalErrorCodeMapper(result.error),
                        null
                    )
                    // Only error changes, so initialized stays as it was, false unless an earlier
                    // fetch succeeded.
                    mutableViewState.update { currentState ->
                        currentState.copy(error = exception.cause.mapToError())
                    }
                    ViewModelResult.Failure(exception)
                }
            }
        } catch (e: Exception) {
            val exception = ViewModelException(
                OperationType.EVENT,
                e,
                DefaultSupplementalErrorCodeMapper(e),
                null
            )
            mutableViewState.update { currentState ->
                currentState.copy(error = exception.cause.mapToError())
            }
            ViewModelResult.Failure(exception)
        }
    }

    /**
     * Changes only the view state; the lockId field read in init keeps its original value.
     */
    fun onLockSelected(lockId: String) {
        mutableViewState.update { currentState ->
            currentState.copy(
                lockId = lockId
            )
        }
    }

    /**
     * Overwrites the serial number shown in state together with the Wi-Fi SSID and BSSID.
     */
    fun updateBridgeSetupInfo(ssid: String, bssid: String, serialNumber: String) {
        mutableViewState.update { currentState ->
            currentState.copy(
                serialNumber = serialNumber,
                ssid = ssid,
                bssid = bssid
            )
        }
    }

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(BridgeSetupReskinnedViewModel::class.java)
    }
}
