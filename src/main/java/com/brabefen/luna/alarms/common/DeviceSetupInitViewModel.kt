/*
 * Loads device resources and device setup data for a setup screen and publishes each one as a
 * StateFlow of ViewModelResult, and both flows start as Processing. Each public method launches on
 * the IO dispatcher in viewModelScope and returns the launched Job. getDefaultDeviceResources maps
 * a device type to a universal id and writes only the resources flow.
 * getDeviceResourcesBySerialNumber writes the resources flow and then, in every branch of its
 * handling, launches getDeviceSetupBySerialNumber, which writes the setup flow. Repository
 * failures and caught exceptions are logged, wrapped in ViewModelException and published as
 * Failure with that exception's localized message.
 */
package com.brabefen.luna.alarms.common

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.alarms.data.AlarmRepository
import com.brabefen.luna.alarms.data.dto.DeviceSetupResponse
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.constants.UniversalDeviceId
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Initialization View Model for the Device Setup screen.  This ViewModel is responsible for
 * getting the device resources and setup for the device.
 */
@HiltViewModel
class DeviceSetupInitViewModel @Inject constructor(
        @IODispatcher private val ioDispatcher: CoroutineDispatcher,

        private val alarmRepository: AlarmRepository,
        private val deviceResourceRepository: DeviceResourceRepository
) : ViewModel() {
    /**
     * Starts as Processing so collectors see a loading state before any fetch completes; only
     * getDeviceSetupBySerialNumber writes to it.
     */
    private val _deviceSetupState: MutableStateFlow<ViewModelResult<DeviceSetupResponse>> = MutableStateFlow(
            ViewModelResult.Processing.forEvent()
    )
    /**
     * Read-only view for the UI; updates go through the private flow.
     */
    val deviceSetupViewState: StateFlow<ViewModelResult<DeviceSetupResponse>> = _deviceSetupState.asStateFlow()

    /**
     * Both resource methods write here, so if they run at the same time the later update replaces
     * the earlier one.
     */
    private val _deviceResourcesState: MutableStateFlow<ViewModelResult<DeviceResourcesResponse>> = MutableStateFlow(
            ViewModelResult.Processing.forEvent()
    )
    val deviceResourcesViewState: StateFlow<ViewModelResult<DeviceResourcesResponse>> = _deviceResourcesState.asStateFlow()

    /**
     * Fetches resources by device type alone, with no serial number, and does not request device
     * setup afterwards.
     */
    fun getDefaultDeviceResources(deviceType: AAEDeviceType): Job = viewModelScope.launch(ioDispatcher) {
        // ALARM_KEYPAD maps to UniversalDeviceId.ALARM_KEYPAD, KEYFOB maps to ALARM_KEYFOB, and
        // every other type falls back to ALARM.
        val universalDeviceId: UniversalDeviceId = when (deviceType) {
            AAEDeviceType.ALARM_KEYPAD -> UniversalDeviceId.ALARM_KEYPAD
            AAEDeviceType.KEYFOB -> UniversalDeviceId.ALARM_KEYFOB
            else -> UniversalDeviceId.ALARM
        }
        // Null serial number and host hardware id make this a lookup by universal id value only.
        val result = deviceResourceRepository.getDeviceResourcesCoroutine(
                universalDeviceId = universalDeviceId.value,
                serialNumber = null,
                hostHardwareId = null
        )
        // The try covers handling of the result; the catch turns anything thrown there into a
        // Failure state.
        try {
            when (result) {
                is AuResult.Success -> {
                    _deviceResourcesState.update { _ ->
                        ViewModelResult.Success.forEvent(result.value)
                    }
                }
                is AuResult.Failure -> {
                    // Wraps the repository error as an EVENT operation, with a supplemental error
                    // code mapper built from the same error.
                    val exception = ViewModelException(
                            OperationType.EVENT,
                            result.error,
                            DefaultSupplementalErrorCodeMapper(result.error),
                            null
                    )
                    // update may rerun its lambda under contention, so the error log inside it can
                    // appear more than once for one failure.
                    _deviceResourcesState.update { _ ->
                        logger.error("Error getting default device resources: ${exception.localizedMessage}")
                        ViewModelResult.Failure.forEvent(exception.localizedMessage)
                    }
                }
            }
        } catch (e: Exception) {
            val exception = ViewModelException(OperationType.EVENT, e, DefaultSupplementalErrorCodeMapper(e), null)
            _deviceResourcesState.update { _ ->
                logger.error("Error getting default device resources: ${exception.localizedMessage}")
                ViewModelResult.Failure.forEvent(exception.localizedMessage)
            }
        }
    }

    /**
     * Fetches resources for one serial number, then chains the setup request for the same serial
     * number.
     */
    fun getDeviceResourcesBySerialNumber(serialNumber: String): Job = viewModelScope.launch(ioDispatcher) {
        logger.debug("Getting device resources: $serialNumber")
        val result = deviceResourceRepository.getDeviceResources(serialNumber)
        try {
            when (result) {
                is AuResult.Success -> {
                    _deviceResourcesState.update { _ ->
                        ViewModelResult.Success.forEvent(result.value)
                    }
                    // Starts a separate coroutine, so this method's Job can finish before the
                    // setup fetch does.
                    getDeviceSetupBySerialNumber(serialNumber)
                }
                is AuResult.Failure -> {
                    val exception = ViewModelException(
                            OperationType.EVENT,
                            result.error,
                            DefaultSupplementalErrorCodeMapper(result.error),
                            null
                    )
                    _deviceResourcesState.update { _ ->
                        logger.error("Error getting device resources: ${exception.localizedMessage}")
                        ViewModelResult.Failure.forEvent(exception.localizedMessage)
                    }
                    // Setup is still requested after a resource failure, so the setup flow leaves
                    // Processing whatever the resource outcome.
                    getDeviceSetupBySerialNumber(serialNumber)
                }
            }
        } catch (e: Exception) {
            val exception = ViewModelException(OperationType.EVENT, e, DefaultSupplementalErrorCodeMapper(e), null)
            _deviceResourcesState.update { _ ->
                logger.error("Error getting device resources: ${exception.localizedMessage}")
                ViewModelResult.Failure.forEvent(exception.localizedMessage)
            }
            // Same chaining in the catch branch: an exception while handling the resource result
            // still triggers the setup fetch.
            getDeviceSetupBySerialNumber(serialNumber)
        }
    }

    /**
     * Can be called directly or through getDeviceResourcesBySerialNumber; each call replaces the
     * setup state with the newest result.
     */
    fun getDeviceSetupBySerialNumber(serialNumber: String): Job = viewModelScope.launch(ioDispatcher) {
        logger.debug("Getting device setup: $serialNumber")
        val result = alarmRepository.getDeviceSetupBySerialNumber(serialNumber)
        try {
            when (result) {
                is AuResult.Success -> {
                    _deviceSetupState.update { _ ->
                        ViewModelResult.Success.forEvent(result.value)
                    }
                }
                is AuResult.Failure -> {
                    val exception = ViewModelException(
                            OperationType.EVENT,
                            result.error,
                            DefaultSupplementalErrorCodeMapper(result.error),
                            null
                    )
                    _deviceSetupState.update { _ ->
                        logger.error("Error getting device setup: ${exception.localizedMessage}")
                        ViewModelResult.Failure.forEvent(exception.localizedMessage)
                    }
                }
            }
        } catch (e: Exception) {
            val exception = ViewModelException(OperationType.EVENT, e, DefaultSupplementalErrorCodeMapper(e), null)
            _deviceSetupState.update { _ ->
                logger.error("Error getting device setup: ${exception.localizedMessage}")
                ViewModelResult.Failure.forEvent(exception.localizedMessage)
            }
        }
    }

    companion object {
        /**
         * Shared by all instances; inside the companion, this refers to the companion object, so
         * the logger is named from its class.
         */
        private val logger: Logger = LoggerFactory.getLogger(this::class.java)
    }
}
