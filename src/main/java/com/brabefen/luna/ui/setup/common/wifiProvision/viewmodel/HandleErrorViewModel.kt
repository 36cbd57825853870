/*
 * Decides what the Wi-Fi provisioning error screen shows, based on the connected device's type and
 * the error passed in at creation. Construction starts the work at once: for VENUS devices it maps
 * the error to a bridge error type synchronously, and for LOCK devices it reads the lock's serial
 * from the database and fetches its images on the IO dispatcher before posting a lock error state.
 * Every outcome, including a later retry click, is pushed as a one-shot event through a single
 * LiveData.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.setup.common.wifiProvision.driver.WifiConfigurationError
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.wifi.setup.model.ConnectedDeviceType
import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * The device, SSID and error come from HandleErrorViewModelFactory for each screen, while the
 * repositories and dispatcher come from injection.
 */
@HiltViewModel(assistedFactory = HandleErrorViewModelFactory::class)
class HandleErrorViewModel @AssistedInject constructor(
    val deviceResourceRepository: DeviceResourceRepository,
    val lockRepository: LockRepository,
    @Assisted private val connectedDevice: ConnectedDevice,
    @Assisted private val ssid: String?,
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    @Assisted private val errorReceived: WifiConfigurationError,
): ViewModel() {

    /**
     * Written with value on the calling thread (VENUS and retry) and with postValue from the IO
     * coroutine (LOCK).
     */
    private var viewStateData = MutableLiveData<ViewModelResult<HandleErrorViewState>>()
    val viewState: LiveData<ViewModelResult<HandleErrorViewState>>
        get() = viewStateData

    /**
     * Runs once per instance; LiveData keeps the latest value, so an observer that subscribes
     * later still receives it.
     */
    init {
        getDeviceResource()
    }

    private fun getDeviceResource() {
        val deviceId = connectedDevice.id
        // Device types other than VENUS and LOCK emit nothing, so viewState stays without a value.
        when (connectedDevice.type) {
            ConnectedDeviceType.VENUS -> {
                // Only these three bridge errors map directly; any other error, such as
                // FAILED_WRONG_WIFI_PASSWORD, becomes UNKNOWN_ERROR.
                val errorType = when (errorReceived) {
                    WifiConfigurationError.FAILED_BRIDGE_OVERRIDE_SETUP -> BridgeProvisionErrorType.BRIDGE_OVERRIDE_SETUP
                    WifiConfigurationError.FAILED_BRIDGE_ALREADY_SETUP -> BridgeProvisionErrorType.BRIDGE_ALREADY_SETUP
                    WifiConfigurationError.TEST_SIGNAL_NO_NETWORK -> BridgeProvisionErrorType.TEST_SIGNAL_NO_NETWORK
                    else -> BridgeProvisionErrorType.UNKNOWN_ERROR
                }
                // setValue must run on the main thread, so this branch relies on the view model
                // being constructed there.
                viewStateData.value = ViewModelResult.Success.forEvent(HandleErrorViewState.VenusProvisionError(connectedDevice, errorType, ssid))
            }
            ConnectedDeviceType.LOCK -> {
                // viewModelScope cancels this job when the view model is cleared.
                viewModelScope.launch(dispatcher) {
                    // If no stored lock has this id, or its serial is null, the coroutine ends and
                    // nothing is posted.
                    val lockSerial = lockRepository.lockFromDB(deviceId)?.serial ?: return@launch
                    // The serial is the only lookup key passed; the other two arguments are null.
                    val imageResult = deviceResourceRepository.getDeviceResourcesCoroutine(null, lockSerial, null)
                    when (imageResult) {
                        is AuResult.Failure -> viewStateData.postValue(ViewModelResult.Failure.forEvent("Unable to load lock image", ERROR_LOADING_RESOURCE_TAG))
                        is AuResult.Success -> {
                            // This cast is unchecked, so a value of any other type throws
                            // ClassCastException inside the coroutine.
                            val imageResponse = imageResult.value as DeviceResourcesResponse
                            val background = imageResponse.backgroundImage
                            // Missing image URLs become an empty string, which satisfies
                            // LockProvisionError's non-null productImage.
                            val product = imageResponse.mainImageUrls?.productImage.orEmpty()

                            // For example, FAILED_NETWORK_NOT_FOUND gives NETWORK_NOT_FOUND, while
                            // bridge errors such as FAILED_BRIDGE_ALREADY_SETUP give
                            // UNKNOWN_ERROR.
                            val errorType = when (errorReceived) {
                                WifiConfigurationError.FAILED_WRONG_WIFI_PASSWORD -> LockProvisionErrorType.WRONG_PASSWORD
                                WifiConfigurationError.FAILED_NETWORK_NOT_FOUND -> LockProvisionErrorType.NETWORK_NOT_FOUND
                                else -> LockProvisionErrorType.UNKNOWN_ERROR
                            }
                            // postValue is used because this runs on the IO dispatcher and not on
                            // the main thread.
                            viewStateData.postValue(ViewModelResult.Success.forEvent(HandleErrorViewState.LockProvisionError(errorType, product, background, ssid)))
                        }
                    }
                }
            }
            else -> Unit
        }

    }

    /**
     * Replaces whatever error state is currently shown with a retry event carrying the same
     * device.
     */
    fun retryButtonClicked() {
        viewStateData.value = ViewModelResult.Success.forEvent(HandleErrorViewState.RetrySetup(connectedDevice))
    }

        /**
         * These are the states the screen can receive; VenusProvisionError and LockProvisionError
         * come from init, and RetrySetup comes from the retry click.
         */
        sealed class HandleErrorViewState {

        data class RetrySetup(
            val connectedDevice: ConnectedDevice,
        ): HandleErrorViewState()

        data class QuitSetup(
            val connectedDevice: ConnectedDevice,
        ): HandleErrorViewState()

        data class VenusProvisionError(
            val connectedDevice: ConnectedDevice,
            val error: BridgeProvisionErrorType,
            val ssid: String?,
        ): HandleErrorViewState()

        data class LockProvisionError(
            val error: LockProvisionErrorType,
            val productImage: String,
            val backgroundImage: String,
            val ssid: String?,
        ): HandleErrorViewState()
    }

    enum class BridgeProvisionErrorType {
        UNKNOWN_ERROR,
        BRIDGE_OVERRIDE_SETUP,
        BRIDGE_ALREADY_SETUP,
        TEST_SIGNAL_NO_NETWORK,
    }

    enum class LockProvisionErrorType {
        UNKNOWN_ERROR,
        WRONG_PASSWORD,
        NETWORK_NOT_FOUND,
    }

    companion object {
        /**
         * Attached to the failure event when loading the lock's resources fails, so observers can
         * tell this failure apart from others.
         */
        const val ERROR_LOADING_RESOURCE_TAG = 1
    }

}
