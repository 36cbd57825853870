package com.brabefen.luna.windowactuators.setup.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.request.WAHubRegistrationRequest
import com.brabefen.luna.windowactuators.model.setup.RegisterHubError
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorHub
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * Event name for the Processing state only; every failure state below is emitted under an empty
 * name.
 */
private const val HUB_REGISTER_OPERATION = "hub_register"

class WindowActuatorSetupHubViewModel @AssistedInject constructor(
    @Assisted("serialNumber") private val serialNumber: String?,
    @Assisted("udId") private val udId: String?,
    @Assisted("lockId") private val lockId: String?,
) : ViewModel() {

    /**
     * Filter that checks if a [WindowActuatorHub] instance is online.
     */
    object IsHubOnlineFilter : (AuResult.Success<WindowActuatorHub>) -> Boolean {
        /**
         * A shared stateless object, so one instance serves every use of the filter.
         */
        override fun invoke(it: AuResult.Success<WindowActuatorHub>): Boolean {
            return it.value.isOnline()
        }
    }

    /**
     * Runs in viewModelScope, so the registration is cancelled when the view model is cleared.
     */
    private fun registerHub(udId: String?) {
        viewModelScope.launch {
            // Checked before Processing is emitted, so a missing udId goes straight to
            // IllegalDeviceError with no processing state.
            if (udId.isNullOrEmpty() == true) {
                mutableViewState.update {
                    ViewModelResult.Failure.Factory.forEvent(
                        "", RegisterHubError.IllegalDeviceError)
                }
                return@launch
            }
            mutableViewState.update {
                ViewModelResult.Processing.Factory.forEvent(HUB_REGISTER_OPERATION)
            }
            // Checked after Processing is emitted, so this failure replaces the processing state.
            if (serialNumber.isNullOrEmpty() == true) {
                logger.error("registerHub ParameterError")
               mutableViewState.update {
                   ViewModelResult.Failure.Factory.forEvent(
                       "", RegisterHubError.ParameterError)
               }
                return@launch
            }
            // Every exception built below is tagged as an event operation.
            val operationType = OperationType.EVENT

            // Reports any failure of the Wi-Fi info step, or an unhandled error after it, as a generic error.
            fun reportWifiInfoFailure() {
                logger.error("get Wi-Fi info failed")
                mutableViewState.update {
                    ViewModelResult.Failure.Factory.forEvent(
                        "", RegisterHubError.OtherError)
                }
            }

            // Maps the HTTP status behind a failed hub registration to a hub error.
            fun reportRegisterWaHubFailure(e: ViewModelException) {
                logger.error("registerWaHub from API error:${e.localizedMessage}")
                 // A cause that is not an HttpException gives null and falls to OtherError; 409 is
                 // reported the same as 400.
                 val error = when ((e.cause as? HttpException)?.code()) {
                    400 -> RegisterHubError.BadRequestError
                    403 -> RegisterHubError.ForbiddenError
                    404 -> RegisterHubError.ResourceNotFoundError
                    409 -> RegisterHubError.BadRequestError
                    412 -> RegisterHubError.PreconditionFailedError
                    428 -> RegisterHubError.IllegalDeviceError
                    else -> { RegisterHubError.OtherError
                    }
                }
                mutableViewState.update {
                    ViewModelResult.Failure.Factory.forEvent("", error)
                }
            }

            // Called outside the try, so an exception thrown here is caught by neither handler
            // below.
            val wifiInfoResult = connectToWifi()
            try {
                when (wifiInfoResult) {
                    is AuResult.Success -> {
                        logger.debug("get Wi-Fi info success")
                        // An exception thrown by this call is outside the inner try and ends in
                        // the outer catch, reported as the Wi-Fi error.
                        val registrationResult = systemRepository.registerWaHub(
                            request = WAHubRegistrationRequest(
                                serialNumber = serialNumber ?: "",
                                networkSetting = pendingSsid,
                                udId = udId
                            ),
                            houseId = houseId
                        )
                        // Catches exceptions from handling the result, including from
                        // startHubRegistration, and reports them as registration failures rather
                        // than Wi-Fi failures.
                        val registrationViewModelResult = try {
                            when (registrationResult) {
                                is AuResult.Success -> {
                                    logger.debug("registerWaHub from API success")
                                    ViewModelResult.Success(
                                        operationType, startHubRegistration(registrationResult.value), null)
                                }
                                is AuResult.Failure -> {
                                    val e = ViewModelException(
                                        operationType,
                                        registrationResult.error,
                                        DefaultSupplementalErrorCodeMapper(registrationResult.error),
                                        null
                                    )
                                    reportRegisterWaHubFailure(e)
                                    ViewModelResult.Failure(e)
                                }
                            }
                        } catch (ex: Exception) {
                            val e = ViewModelException(
                                operationType, ex, DefaultSupplementalErrorCodeMapper(ex), null)
                            reportRegisterWaHubFailure(e)
                            ViewModelResult.Failure(e)
                        }
                        ViewModelResult.Success(operationType, registrationViewModelResult, null)
                    }
                    is AuResult.Failure -> {
                        val e = ViewModelException(
                            operationType,
                            wifiInfoResult.error,
                            DefaultSupplementalErrorCodeMapper(wifiInfoResult.error),
                            null
                        )
                        reportWifiInfoFailure()
                        ViewModelResult.Failure(e)
                    }
                }
            } catch (ex: Exception) {
                // Catches anything the inner try does not handle, so it surfaces as OtherError.
                val e = ViewModelException(
                    operationType, ex, DefaultSupplementalErrorCodeMapper(ex), null)
                reportWifiInfoFailure()
                ViewModelResult.Failure(e)
            }
        }
    }

}
