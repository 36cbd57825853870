/*
 * Holds the state of an alarm setup flow for a hub or a sensor and turns UI actions into
 * AlarmRepository calls. The device being set up lives in SavedStateHandle, and it falls back to a
 * default device that setEmptyAlarmDevice picks from a scanned serial number.
 * waitForNewAlarmDeviceAdded runs an Rx wait for the hub to report a new device while a coroutine
 * timer raises a pairing hint. Both outcomes of that wait cancel the timer and publish to
 * newDeviceState. dismissSetup cancels the hint, deletes the hub or device, then emits
 * finishActivity. Rx subscriptions are collected in one CompositeDisposable, which is cleared on
 * demand and in onCleared.
 */
package com.brabefen.luna.alarms.devices

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.alarms.data.AlarmRepository
import com.brabefen.luna.alarms.data.dto.UpdateAlarmStateRequest
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.alarms.model.AlarmKeypad
import com.brabefen.luna.alarms.model.ArmStateRequest
import com.brabefen.luna.alarms.model.BreakInSensor
import com.brabefen.luna.alarms.model.Button
import com.brabefen.luna.alarms.model.DoorContact
import com.brabefen.luna.alarms.model.KeyFob
import com.brabefen.luna.alarms.model.PirAlarmDevice
import com.brabefen.luna.alarms.model.Siren
import com.brabefen.luna.alarms.model.SmokeSensor
import com.brabefen.luna.alarms.model.UserHouse
import com.brabefen.luna.constants.DeviceCode
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import com.brabefen.luna.ui.setup.common.DeviceOnlineHelper
import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorUtil
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Injected by Hilt; the helper factory is used once, at construction, to build deviceOnlineHelper.
 */
@HiltViewModel
class AlarmDeviceSetupDataViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    deviceOnlineHelperFactory: DeviceOnlineHelper.Factory,
    private val alarmRepository: AlarmRepository,
    @IODispatcher private val ioDispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * Kept only in memory, unlike alarmSetupData, so it is lost if the process is recreated.
     */
    internal var userHouse: UserHouse? = null
    private var pairingHintJob: Job? = null
    private val deviceOnlineHelper = deviceOnlineHelperFactory.create()
    /**
     * Fallback returned by alarmSetupData while nothing is saved under alarmSetupDataStateKey;
     * setEmptyAlarmDevice replaces it.
     */
    internal var emptyAlarmDevice: AlarmDevice = AlarmDevice.empty
    var deviceResources = DeviceResourcesResponse.default()
    /**
     * Replaced by getAlarmDetails; houseId and disarmAlarm read it, houseId only when the device
     * in setup is not a hub.
     */
    var currentHub = AlarmHub.default("")
    var alarmIds: List<String> = mutableListOf()
    var userCredentialsId = ""
    var userSecurityAreaIds: List<String> = mutableListOf()
    /**
     * Holds the subscription from waitForNewAlarmDeviceAdded, so clearing it stops the wait.
     */
    private val disposables = CompositeDisposable()

    private val fromKeyFobSetupState = MutableStateFlow(false)
    val fromKeyFobSetup = fromKeyFobSetupState.asStateFlow()
    private val autoNavigateState = MutableStateFlow(false)
    val autoNavigateToBarcodeScanner = autoNavigateState.asStateFlow()
    /**
     * Set by startPairingHintTimer and reset to false by cancelPairingHintTimer.
     */
    private val showPairingDeviceHintState = MutableStateFlow(false)
    val showPairingDeviceHint = showPairingDeviceHintState.asStateFlow()

    /**
     * Starts as Processing and is reset to Processing by each waitForNewAlarmDeviceAdded call
     * before the new wait begins.
     */
    private val newDeviceStateFlow = MutableStateFlow<ViewModelResult<Boolean>>(
        ViewModelResult.Processing.forEvent()
    )
    /**
     * Shared by deleteAlarmHub and deleteAlarmDevice: it is true from the start of a delete until
     * its result has been handled.
     */
    private val deletingAlarmDeviceState = MutableStateFlow(false)
    val deletingAlarmDevice = deletingAlarmDeviceState.asStateFlow()

    /**
     * Has no replay or buffer, so an emission reaches only the collectors active at that moment.
     */
    private val finishActivityEvents = MutableSharedFlow<Boolean>()
    val finishActivity = finishActivityEvents.asSharedFlow()

    /**
     * Hides the hint first, so it goes away even if no timer job exists; cancelling a job that has
     * already finished has no effect.
     */
    fun cancelPairingHintTimer() {
        showPairingDeviceHintState.update { false }
        pairingHintJob?.cancel()
    }

    fun clearCompositeDisposable() {
        disposables.clear()
    }

    /**
     * Suspends until the repository call returns; a failure result is logged with the alarm id and
     * is not rethrown to the caller.
     */
    suspend fun deleteAlarmHub(
        alarmId: String
    ) {
        deletingAlarmDeviceState.update { true }
        logger.debug("Deleting Alarm Hub... $alarmId")
        val repoResult = alarmRepository.deleteAlarmHub(alarmId)
        try {
            when (repoResult) {
                is AuResult.Success -> {
                    logger.debug("Successfully deleted hub: $alarmId")
                    ViewModelResult.Success(OperationType.EVENT, Unit, null)
                }
                is AuResult.Failure -> {
                    val exception = ViewModelException(
                        OperationType.EVENT,
                        repoResult.error,
                        DefaultSupplementalErrorCodeMapper(repoResult.error),
                        null
                    )
                    logger.error("Error deleting hub: $alarmId, ${exception.error}")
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
            logger.error("Error deleting hub: $alarmId, ${exception.error}")
            ViewModelResult.Failure(exception)
        }
        deletingAlarmDeviceState.update { false }
    }

    /**
     * On success it launches toggleTestMode to turn test mode off for the device's alarmId. That
     * call runs as its own coroutine, and this method does not wait for it.
     */
    suspend fun deleteAlarmDevice(
        device: AlarmDevice
    ) {
        deletingAlarmDeviceState.update { true }
        logger.debug("Deleting alarm device... ${device.ID}")
        val repoResult = alarmRepository.deleteAlarmDevice(device)
        try {
            when (repoResult) {
                is AuResult.Success -> {
                    logger.debug("Successfully cleaned up partially setup device")
                    val job = toggleTestMode(alarmSetupData.alarmId, false)
                    ViewModelResult.Success(OperationType.EVENT, job, null)
                }
                is AuResult.Failure -> {
                    val exception = ViewModelException(
                        OperationType.EVENT,
                        repoResult.error,
                        DefaultSupplementalErrorCodeMapper(repoResult.error),
                        null
                    )
                    logger.error("Failed to clean up partially setup device: ${exception.localizedMessage}")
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
            logger.error("Failed to clean up partially setup device: ${exception.localizedMessage}")
            ViewModelResult.Failure(exception)
        }
        deletingAlarmDeviceState.update { false }
    }

    /**
     * Disarms every area in a fire-and-forget call on the IO dispatcher. It targets currentHub.ID,
     * so getAlarmDetails should have loaded the hub first.
     */
    fun disarmAlarm() {
        val request = UpdateAlarmStateRequest(listOf("ALL_AREAS"), null)
        viewModelScope.launch(ioDispatcher) {
            alarmRepository.updateAlarmArmState(
                currentHub.ID,
                ArmStateRequest.DISARM,
                request
            )
        }
    }

    /**
     * The deletion completes before finishActivity fires, so the screen closes only after the
     * repository call and the reset of the busy flag. Returns the Job so callers can wait on it or
     * cancel it.
     */
    fun dismissSetup(): Job {
        return viewModelScope.launch {
            cancelPairingHintTimer()
            if (alarmSetupData is AlarmHub) {
                deleteAlarmHub(alarmSetupData.ID)
            } else {
                deleteAlarmDevice(alarmSetupData)
            }
            finishActivityEvents.emit(true)
        }
    }

    // Shows the pairing hint once half a minute has passed without a new device
    private fun startPairingHintTimer() {
        // Stored so cancelPairingHintTimer can stop it. With both delays the job stays active for
        // 60 seconds, and the hint stays up for the last 30 unless the job is cancelled.
        pairingHintJob = viewModelScope.launch(
            ioDispatcher
        ) {
            showPairingDeviceHintState.update { false }
            delay(HALF_MINUTE)
            showPairingDeviceHintState.update { true }
            delay(HALF_MINUTE)
        }
    }

    /**
     * On success currentHub is replaced, which changes houseId for non-hub devices and the target
     * of disarmAlarm; a failure is only logged.
     */
    fun getAlarmDetails(alarmId: String): Job {
        return viewModelScope.launch(
            ioDispatcher
        ) {
            val repoResult = alarmRepository.getAlarmHubDetails(alarmId)
            try {
                when (repoResult) {
                    is AuResult.Success -> {
                        currentHub = repoResult.value
                        ViewModelResult.Success(OperationType.EVENT, Unit, null)
                    }
                    is AuResult.Failure -> {
                        val exception = ViewModelException(
                            OperationType.EVENT,
                            repoResult.error,
                            DefaultSupplementalErrorCodeMapper(repoResult.error),
                            null
                        )
                        logger.error("Error getting alarm details for: $alarmId, ${exception.localizedMessage}")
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
                logger.error("Error getting alarm details for: $alarmId, ${exception.localizedMessage}")
                ViewModelResult.Failure(exception)
            }
        }
    }

    /**
     * Backed by SavedStateHandle so it survives process recreation, which means the value must be
     * a type SavedStateHandle can store. Only updateAlarmSetupData writes it.
     */
    var alarmSetupData: AlarmDevice
        get() = savedStateHandle.get<AlarmDevice>(alarmSetupDataStateKey) ?: emptyAlarmDevice
        private set(newAlarmSetupData) = savedStateHandle.set(alarmSetupDataStateKey, newAlarmSetupData)

    val newDeviceState: StateFlow<ViewModelResult<Boolean>>
        get() = newDeviceStateFlow.asStateFlow()
    /**
     * Also kept in saved state; it reads as false when nothing has been written.
     */
    var userClickedBack: Boolean
        get() = savedStateHandle.get<Boolean>(userClickedBackKey) ?: false
        private set(value) = savedStateHandle.set(userClickedBackKey, value)

    /**
     * A hub carries its own houseId; for any other device the house comes from currentHub.
     */
    val houseId: String
        get() = if (alarmSetupData is AlarmHub) {
            alarmSetupData.asAlarmHub.houseId
        } else {
            currentHub.houseId
        }

    fun getUserHouse(): UserHouse? {
        return userHouse
    }

    /**
     * Drops any pending new-device wait when the ViewModel is destroyed; the framework cancels
     * coroutines in viewModelScope on its own.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    /**
     * The hub prefix is checked before the device predicates, and the first matching predicate
     * wins. Indoor and outdoor contacts both become DoorContact, and indoor and outdoor motion
     * sensors both become PirAlarmDevice. For example, a serial that starts with
     * DeviceCode.ALARM_HUB.value becomes AlarmHub.default(serial) without consulting
     * SerialNumberCollectorUtil.
     */
    fun setEmptyAlarmDevice(serialNumber: String) {
        emptyAlarmDevice = if (serialNumber.startsWith(DeviceCode.ALARM_HUB.value)) {
            AlarmHub.default(serialNumber)
        } else with(SerialNumberCollectorUtil) {
            when {
                serialNumber.isKeypad() -> AlarmKeypad.default(serialNumber)
                serialNumber.isPanicButton() -> Button.default(serialNumber)
                serialNumber.isShockSensor() -> BreakInSensor.default(
                    serialNumber
                )
                serialNumber.isIndoorContact() -> DoorContact.default(
                    serialNumber
                )
                serialNumber.isKeyfob() -> KeyFob.default(serialNumber)
                serialNumber.isIndoorSiren() -> Siren.default(serialNumber)
                serialNumber.isSmokeSensor() -> SmokeSensor.default(
                    serialNumber
                )
                serialNumber.isOutdoorContact() -> DoorContact.default(
                    serialNumber
                )
                serialNumber.isIndoorMotionSensor() -> PirAlarmDevice.default(
                    serialNumber
                )
                serialNumber.isOutdoorMotionSensor() -> PirAlarmDevice.default(
                    serialNumber
                )
                // Unrecognised serial numbers keep the previous device
                else -> return
            }
        }
    }

    /**
     * Runs on viewModelScope's default dispatcher, not on ioDispatcher; the returned Job lets
     * callers join or cancel the request.
     */
    fun toggleTestMode(alarmId: String, testMode: Boolean): Job {
        return viewModelScope.launch {
            alarmRepository.setAlarmHubTestMode(alarmId, testMode)
        }
    }

    fun updateAlarmSetupData(newAlarmSetupData: AlarmDevice) {
        alarmSetupData = newAlarmSetupData
    }

    fun updateAutoNavigateToBarcodeScanner(value: Boolean) {
        autoNavigateState.update { value }
    }

    fun updateFromKeyFobSetup(value: Boolean) {
        fromKeyFobSetupState.update { value }
    }

    fun updateUserClickedBack(userClickedBack: Boolean) {
        this.userClickedBack = userClickedBack
    }

    fun updateUserHouse(newUserHouse: UserHouse) {
        userHouse = newUserHouse
    }

    /**
     * timeout is in seconds, so the default waits 60 seconds. A timeout or stream error reaches
     * doOnError, which cancels the hint and publishes Failure with the error message. A result
     * cancels the hint and publishes Success with the Boolean from the helper. The subscription
     * goes into disposables, so clearCompositeDisposable or onCleared stops the wait.
     */
    fun waitForNewAlarmDeviceAdded(
        alarmHub: AlarmHub,
        timeout: Long = DEFAULT_TIMEOUT
    ) {
        newDeviceStateFlow.value = ViewModelResult.Processing.forEvent()
        startPairingHintTimer()
        disposables.add(
            deviceOnlineHelper.waitForNewAlarmDeviceAdded(alarmHub)
                .timeout(timeout, TimeUnit.SECONDS)
                .doOnError {
                    logger.error("There was an error waiting for a new device")
                    cancelPairingHintTimer()
                    newDeviceStateFlow.value =
                        ViewModelResult.Failure.forEvent(it.message)
                }
                .subscribe({
                    cancelPairingHintTimer()
                    newDeviceStateFlow.value = ViewModelResult.Success.forEvent(it)
                }, {
                    // The error is logged and reported in doOnError above
                })
        )
    }

    companion object {
        /**
         * Seconds, because waitForNewAlarmDeviceAdded passes it to timeout with TimeUnit.SECONDS.
         */
        const val DEFAULT_TIMEOUT = 60L
        /**
         * Key under which alarmSetupData is saved; values already saved under an old key are not
         * read if this changes.
         */
        const val alarmSetupDataStateKey = "alarm_setup_data"
        /**
         * Milliseconds, the unit that delay takes.
         */
        const val HALF_MINUTE = 30000L
        /**
         * Key under which userClickedBack is saved in SavedStateHandle.
         */
        const val userClickedBackKey = "user_clicked_back"

        private val logger: Logger = LoggerFactory.getLogger(AlarmDeviceSetupDataViewModel::class.java)
    }
}
