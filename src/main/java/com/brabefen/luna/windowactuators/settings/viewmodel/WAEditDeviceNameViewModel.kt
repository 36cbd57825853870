/*
 * Renames one window-actuator device (an actuator, hub or remote) within a system and reports the
 * outcome to the screen. saveDeviceName sets a Processing state and waits a fixed minimum time. It
 * then checks the name's length, builds a request that sets only the name field matching
 * deviceType, and sends it through the settings repository. On success it reloads the system data
 * before publishing the new name. On failure it goes through handleViewModelException and
 * handleErrorCode, which map the cause to an error in viewState and, in some cases, a failure
 * banner on bannerState.
 */
package com.brabefen.luna.windowactuators.settings.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.ui.common.universal.setting.BannerState
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.request.WAHubUpdateRequest
import com.brabefen.luna.windowactuators.model.settings.SaveDeviceNameError
import com.brabefen.luna.windowactuators.repository.WindowActuatorSettingsRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory
import retrofit2.HttpException
import java.net.HttpURLConnection
import java.net.UnknownHostException

/**
 * View model for Edit Device Name screen
 */
@HiltViewModel(
    assistedFactory = WAEditDeviceNameViewModelFactory::class
)
/**
 * systemId, deviceId and deviceType are fixed per screen through the assisted factory, while the
 * dispatcher and both repositories come from injection.
 */
class WAEditDeviceNameViewModel @AssistedInject constructor(
    @IODispatcher
    val dispatcher : CoroutineDispatcher,
    val waRepository: WindowActuatorSettingsRepository,
    val systemRepository: WindowActuatorSystemRepository,

    @Assisted("systemId") val systemId: String,
    @Assisted("deviceId") val deviceId: String,
    @Assisted("deviceType") val deviceType: AAEDeviceType
): ViewModel() {
    /**
     * Starts as a Success that wraps PageInitialization, so the screen has a state before any
     * save. While it holds Processing, saveDeviceName ignores new calls.
     */
    private val mutableViewState = MutableStateFlow<ViewModelResult<ViewState>>(ViewModelResult.Success.forInitialization(
        ViewState.PageInitialization
    ))
    val viewState = mutableViewState.asStateFlow()

    /**
     * Without replay, a banner emitted while nothing collects is dropped. While there are
     * collectors, emit waits until they have taken the value.
     */
    private val mutableBannerState = MutableSharedFlow<BannerState>()
    val bannerState = mutableBannerState.asSharedFlow()

    /**
     * PageInitialization is the state before any save. SaveDeviceNameData holds the name from the
     * last successful save.
     */
    sealed class ViewState {
        data class SaveDeviceNameData(
            val deviceName: String
        ): ViewState()
        object PageInitialization : ViewState()
    }

    /**
     * A null code and every code other than 409 take the same path. For example, 500 gives
     * DefaultError plus BANNER_FAILURE, while 409 gives DuplicateError and shows no banner.
     */
    private suspend fun handleErrorCode(
        code: Int?
    ) {

        code?.let {
            when (code) {
                HttpURLConnection.HTTP_CONFLICT -> {
                    mutableViewState.update {
                        ViewModelResult.Failure.forEvent("", SaveDeviceNameError.DuplicateError)
                    }
                }
                else -> {
                    mutableBannerState.emit(BannerState.BANNER_FAILURE)
                    mutableViewState.update {
                        ViewModelResult.Failure.forEvent("", SaveDeviceNameError.DefaultError)
                    }
                }
            }
        } ?: run {
            mutableBannerState.emit(BannerState.BANNER_FAILURE)
            mutableViewState.update {
                ViewModelResult.Failure.forEvent("", SaveDeviceNameError.DefaultError)
            }
        }
    }

    /**
     * An UnknownHostException cause gives NetworkError with no banner. Only an HttpException
     * supplies a status code, so any other cause reaches handleErrorCode as null and is treated as
     * a default error.
     */
    private suspend fun handleViewModelException(exception: ViewModelException) {
        if (exception.cause is UnknownHostException) {
            mutableViewState.update {
                ViewModelResult.Failure.forEvent("", SaveDeviceNameError.NetworkError)
            }
        } else {
            var code : Int? = null

            if (exception.cause is HttpException) {
                code = (exception.cause as HttpException).code()
            }

            handleErrorCode(code)
        }
    }

    /**
     * Runs in a coroutine because emit suspends. Resetting to NO_BANNER lets the same banner be
     * shown again after a later save.
     */
    fun clearBannerState() = viewModelScope.launch(dispatcher) {
        mutableBannerState.emit(BannerState.NO_BANNER)
    }

    fun saveDeviceName(deviceName: String) {
        // Processing is set right after this check, before the coroutine starts. A second tap
        // while a save is pending is therefore logged and ignored.
        if (mutableViewState.value is ViewModelResult.Processing) {
            log.warn("saveDeviceName is Processing")
            return
        }

        mutableViewState.update {
            ViewModelResult.Processing.forEvent("set_device_name")
        }

        viewModelScope.launch(dispatcher) {

            // Keeps Processing visible for at least minimumWait, even when validation fails
            // straight after.
            delay(minimumWait)

            // check deviceName length
            if (deviceName.isEmpty() || deviceName.length > DEVICE_MAX_NAME_LENGTH ) {
                log.error("saveDeviceName length error ")
                mutableViewState.update {
                    ViewModelResult.Failure.forEvent("", SaveDeviceNameError.DefaultError)
                }
                mutableBannerState.emit(BannerState.BANNER_FAILURE)
                return@launch
            }

            // check device type
            val request = when (deviceType) {
                // For example, a hub named "Hall" gives hubName = "Hall", and the other name
                // fields keep WAHubUpdateRequest's defaults. Any device type not listed sends a
                // request with no name set.
                AAEDeviceType.WINDOW_ACTUATOR_WA -> {
                    WAHubUpdateRequest(
                        actuatorName = deviceName
                    )
                }
                AAEDeviceType.WINDOW_ACTUATOR_HUB -> {
                    WAHubUpdateRequest(
                        hubName = deviceName
                    )
                }
                AAEDeviceType.WINDOW_ACTUATOR_REMOTE -> {
                    WAHubUpdateRequest(
                        remoteName = deviceName
                    )
                }
                else -> {
                    WAHubUpdateRequest()
                }
            }


             // call edit api
            val result = waRepository.waUpdateHubSetting(
                data = request,
                systemId = systemId,
                deviceType = AAEDeviceType.toServerString(deviceType),
                deviceId = deviceId
            )
            try {
                when (result) {
                    is AuResult.Success -> {

                        // The system is reloaded before success is published. If this reload
                        // throws, the catch below reports a failed save even though the rename
                        // request succeeded.
                        systemRepository.getAllSystemDataFromApiAndUpdate(systemId)

                        // Success carries the submitted name under the same "set_device_name"
                        // event key used for Processing. The success banner follows the state
                        // update.
                        mutableViewState.update {
                            ViewModelResult.Success.forEvent(
                                ViewState.SaveDeviceNameData(
                                    deviceName = deviceName
                                ),
                                "set_device_name"
                            )
                        }

                        mutableBannerState.emit(BannerState.BANNER_SUCCESS)
                    }
                    is AuResult.Failure -> {
                        // The failure is wrapped as an EVENT operation with a supplemental code
                        // from the mapper. The error handling that follows looks only at the
                        // cause.
                        handleViewModelException(
                            exception = ViewModelException(
                                operationType = OperationType.EVENT,
                                cause = result.error,
                                suplErrCode = DefaultSupplementalErrorCodeMapper(result.error),
                                tag = null
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                // errors while handling the result are reported like a failed request
                handleViewModelException(
                    exception = ViewModelException(
                        operationType = OperationType.EVENT,
                        cause = e,
                        suplErrCode = DefaultSupplementalErrorCodeMapper(e),
                        tag = null
                    )
                )
            }
        }
    }


    //***************************************************
    // Companion Objects
    //***************************************************
    companion object {
        private val log = LoggerFactory.getLogger(WAEditDeviceNameViewModel::class.java.simpleName)
        /**
         * Milliseconds, passed to delay at the start of each save.
         */
        const val minimumWait = 500L

        /**
         * Names of 1 to 40 characters pass. An empty name or one of 41 characters is rejected with
         * DefaultError and a failure banner. Length counts UTF-16 chars, so some emoji use two of
         * the 40.
         */
        const val DEVICE_MAX_NAME_LENGTH = 40
    }
}
