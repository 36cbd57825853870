/*
 * Drives a screen that tests one alarm device attached to an alarm hub. Four private state flows
 * (test result, siren volume, firmware availability and dialog state) are merged into one state
 * for the UI. The public actions call the alarm repository on the injected IO dispatcher and write
 * their outcome back into those flows. A test run starts with listenForTestEvents, which sets
 * PROGRESS and waits for an activation event carrying this device's ID, while toggleTestMode
 * switches the hub's test mode and marks the run FAILURE if that request fails. Event
 * subscriptions are kept in a composite disposable that is cleared when the ViewModel is cleared.
 */
package com.brabefen.luna.alarms.device_test

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.R
import com.brabefen.luna.alarms.AlarmCmsContent.CmsType
import com.brabefen.luna.alarms.data.AlarmRepository
import com.brabefen.luna.alarms.data.dto.TestAlarmDeviceRequest
import com.brabefen.luna.alarms.model.AlarmDeviceVolume
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.alarms.model.Siren
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.constants.UniversalDeviceId
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.ui.setup.common.DeviceOnlineHelper
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.google.accompanist.systemuicontroller.SystemUiController
import com.google.gson.JsonObject
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Built through assisted injection: alarm, deviceId and deviceType are passed to the factory for
 * each screen, and the dispatcher, helper factory and repository come from the dependency graph.
 */
@HiltViewModel(assistedFactory = AlarmDeviceTestViewModelFactory::class)
class AlarmDeviceTestViewModel @AssistedInject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    deviceOnlineHelperFactory: DeviceOnlineHelper.Factory,
    private val repository: AlarmRepository,
    @Assisted val alarm: AlarmHub,
    @Assisted val deviceId: String,
    @Assisted val deviceType: AAEDeviceType,
) : ViewModel() {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(this::class.java)
    }

    /**
     * Holds the Rx subscriptions made by listenForTestEvents so that onCleared can dispose of them
     * all in one call.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Moves from IDLE to PROGRESS when listening starts, then to SUCCESS on a matching event or
     * FAILURE on a stream or test-mode error; resetTestResultState puts it back to IDLE.
     */
    private val testResult = MutableStateFlow(AlarmDeviceTestResult.IDLE)

    /**
     * Starts at MID and is not read from the device here; it changes only through
     * updateSirenVolumeFlow.
     */
    private val sirenVolume = MutableStateFlow(AlarmDeviceVolume.MID)

    /**
     * Written only by checkFirmwareUpdateAvailable, and set to false on every failure path.
     */
    private val firmwareAvailable = MutableStateFlow(false)

    private val dialogState = MutableStateFlow(AlarmDeviceTestDialogState.NONE)

    /**
     * Rebuilds AlarmDeviceTestState whenever any of the four flows changes; WhileSubscribed keeps
     * the combination running only while the UI collects it, and the initial
     * AlarmDeviceTestState() is what collectors see before the first combined value.
     */
    val state = combine(
        testResult,
        sirenVolume,
        firmwareAvailable,
        dialogState
    ) { result, volume, firmwareUpdate, dialog ->
        AlarmDeviceTestState(result, volume, firmwareUpdate, dialog)
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(),
        AlarmDeviceTestState()
    )

    /**
     * Created once per ViewModel and used by listenForTestEvents to watch for activation events
     * from the hub.
     */
    private val deviceOnlineHelper = deviceOnlineHelperFactory.create()

    /**
     * Returns the launched Job; the repository result decides the flag: Success copies
     * updatesAvailable, and Failure or a thrown exception logs the mapped error and forces false,
     * so an earlier true does not linger.
     */
    fun checkFirmwareUpdateAvailable() = viewModelScope.launch(dispatcher) {
        val result = repository.checkFirmwareUpdate(alarm.id)
        val operationType = OperationType.EVENT
        try {
            when (result) {
                is AuResult.Success -> {
                    firmwareAvailable.value = result.value.updatesAvailable
                    ViewModelResult.Success(operationType, Unit, null)
                }
                is AuResult.Failure -> {
                    val exception = ViewModelException(
                        operationType,
                        result.error,
                        DefaultSupplementalErrorCodeMapper.invoke(result.error),
                        null
                    )
                    logger.error("Error checking for firmware updates, ${exception.message}")
                    firmwareAvailable.value = false
                    ViewModelResult.Failure(exception)
                }
            }
        } catch (e: Exception) {
            val exception = ViewModelException(
                operationType,
                e,
                DefaultSupplementalErrorCodeMapper.invoke(e),
                null
            )
            logger.error("Error checking for firmware updates, ${exception.message}")
            firmwareAvailable.value = false
            ViewModelResult.Failure(exception)
        }
    }

    /**
     * Must be called from a coroutine; it hides any banner or dialog first, waits 300 ms, then
     * restores the status bar using the given ARGB colour int.
     */
    suspend fun dismissBanner(
        systemUiController: SystemUiController,
        originalStatusBarColor: Int,
    ) {
        dialogState.value = AlarmDeviceTestDialogState.NONE
        delay(300)
        systemUiController.setStatusBarColor(Color(originalStatusBarColor))
    }

    /**
     * Unlisted ordinals fall through to TESTING_NO_CONNECTION; because the match is on position,
     * reordering or inserting AAEDeviceType constants changes which CMS type a device gets.
     */
    fun getCmsType(): CmsType {
        // Selected by the position of the device type in its enum
        return when (deviceType.ordinal) {
            9 -> CmsType.TESTING_NO_SIREN
            17, 18 -> CmsType.TESTING_NO_MOTION
            10 -> CmsType.TESTING_VIBRATION_NO_CONNECTION
            else -> CmsType.TESTING_NO_CONNECTION
        }
    }

    /**
     * Picks the instruction text for the device type; contact sensors and break-in sensors can
     * share the contact text, and types not listed get the empty string resource.
     */
    fun getInstructionsStringId(isBreakInSensorOnly: Boolean = false): Int {
        return when (deviceType) {
            AAEDeviceType.INDOOR_CONTACT,
            AAEDeviceType.OUTDOOR_CONTACT,
            -> R.string.contact_sensor_test_instructions
            AAEDeviceType.EXTERNAL_SIREN,
            AAEDeviceType.INTERNAL_SIREN,
            -> R.string.siren_testing_sound_instructions
            AAEDeviceType.SMOKE_SENSOR -> R.string.smoke_sensor_testing_connection_instructions
            AAEDeviceType.BUTTON,
            AAEDeviceType.KEYFOB,
            -> R.string.button_test_initial_state_description
            AAEDeviceType.ALARM_KEYPAD -> R.string.keypad_test_initial_state_description
            AAEDeviceType.ALARM_PIR_INDOOR,
            AAEDeviceType.ALARM_PIR_OUTDOOR,
            -> R.string.motion_sensor_test_initial_state_description
            // The flag matters only here: true gives the break-in description, false (the default)
            // gives the contact sensor instructions.
            AAEDeviceType.BREAK_IN_SENSOR -> {
                if (isBreakInSensorOnly) {
                    R.string.break_in_sensor_test_initial_state_description
                } else {
                    R.string.contact_sensor_test_instructions
                }
            }
            else -> R.string.empty_string
        }
    }

    /**
     * Sirens and the smoke sensor have their own intro text; every other type shares the generic
     * devices intro.
     */
    fun getIntroTextStringId(): Int {
        return when (deviceType) {
            AAEDeviceType.EXTERNAL_SIREN,
            AAEDeviceType.INTERNAL_SIREN,
            -> R.string.siren_test_sound_intro
            AAEDeviceType.SMOKE_SENSOR -> R.string.smoke_sensor_testing_connection_intro
            else -> R.string.devices_test_intro_description
        }
    }

    /**
     * Maps each supported device type to its UniversalDeviceId value; keypad-less or unknown types
     * fall back to the generic ALARM value.
     */
    fun getUniversalDeviceId() = when (deviceType) {
        AAEDeviceType.INDOOR_CONTACT -> UniversalDeviceId.ALARM_CONTACT_INDOOR.value
        AAEDeviceType.OUTDOOR_CONTACT -> UniversalDeviceId.ALARM_CONTACT_OUTDOOR.value
        AAEDeviceType.EXTERNAL_SIREN -> UniversalDeviceId.ALARM_SIREN_OUTDOOR.value
        AAEDeviceType.INTERNAL_SIREN -> UniversalDeviceId.ALARM_SIREN_INDOOR.value
        AAEDeviceType.SMOKE_SENSOR -> UniversalDeviceId.ALARM_SMOKE_SENSOR.value
        AAEDeviceType.BUTTON -> UniversalDeviceId.ALARM_RF_BUTTON.value
        AAEDeviceType.ALARM_KEYPAD -> UniversalDeviceId.ALARM_KEYPAD.value
        AAEDeviceType.ALARM_PIR_INDOOR -> UniversalDeviceId.ALARM_PIR_INDOOR.value
        AAEDeviceType.ALARM_PIR_OUTDOOR -> UniversalDeviceId.ALARM_PIR_OUTDOOR.value
        AAEDeviceType.BREAK_IN_SENSOR -> UniversalDeviceId.ALARM_SHOCK_SENSOR.value
        AAEDeviceType.KEYFOB -> UniversalDeviceId.ALARM_KEYFOB.value
        else -> UniversalDeviceId.ALARM.value
    }

    /**
     * PROGRESS is set before subscribing, so the UI shows the test as running while it waits for
     * the hub.
     */
    fun listenForTestEvents() = viewModelScope.launch(dispatcher) {
        testResult.value = AlarmDeviceTestResult.PROGRESS
        compositeDisposable.add(
            deviceOnlineHelper.waitForAlarmDeviceActivated(alarm)
                .doOnError {
                    // A stream error marks the test FAILURE; no further events arrive on that
                    // subscription.
                    logger.error("There was an error listening for pub nub events: ${it.message}")
                    testResult.value = AlarmDeviceTestResult.FAILURE
                }
                .subscribe({ jsonObject ->
                    val eventDeviceId = jsonObject["deviceID"]?.asString
                    // Events from other devices on the same hub are ignored; a missing "deviceID"
                    // field yields null, which never equals the non-null deviceId, so such events
                    // are skipped too.
                    if (eventDeviceId == deviceId) {
                        testResult.value = AlarmDeviceTestResult.SUCCESS
                    }
                }, { })
        )
    }

    /**
     * Returns the flow to IDLE so a new test can be started from a clean screen.
     */
    fun resetTestResultState() {
        testResult.value = AlarmDeviceTestResult.IDLE
    }

    /**
     * Shows LOADING while the request runs; the body holds the server string for the device type
     * and the volume's toString, and the outcome either replaces LOADING with an error banner or
     * clears it.
     */
    fun setSirenVolume(volume: AlarmDeviceVolume) = viewModelScope.launch(dispatcher) {
        updateDialogState(AlarmDeviceTestDialogState.LOADING)
        val deviceTypeString = AAEDeviceType.toServerString(deviceType)
        val body = JsonObject().apply {
            addProperty("type", deviceTypeString)
            addProperty("volume", volume.toString())
        }
        val result = repository.updateAlarmDevice(alarm.id, deviceId, body)
        val operationType = OperationType.EVENT
        try {
            when (result) {
                is AuResult.Failure -> {
                    val exception = ViewModelException(
                        operationType,
                        result.error,
                        DefaultSupplementalErrorCodeMapper.invoke(result.error),
                        null
                    )
                    logger.error("Error attempting to update siren volume, ${exception.message}")
                    dialogState.value = AlarmDeviceTestDialogState.VOLUME_ERROR_BANNER
                    ViewModelResult.Failure(exception)
                }
                is AuResult.Success -> {
                    // The cast sits inside the try, so a result that is not a Siren throws and
                    // lands in the catch block, which shows the volume error banner.
                    val instance = result.value as Siren
                    // Stores the volume returned by the server instead of the requested one, so
                    // the screen reflects what the device accepted.
                    updateSirenVolumeFlow(instance.volume)
                    updateDialogState(AlarmDeviceTestDialogState.NONE)
                    ViewModelResult.Success(operationType, Unit, null)
                }
            }
        } catch (e: Exception) {
            val exception = ViewModelException(
                operationType,
                e,
                DefaultSupplementalErrorCodeMapper.invoke(e),
                null
            )
            logger.error("Error attempting to update siren volume, ${exception.message}")
            dialogState.value = AlarmDeviceTestDialogState.VOLUME_ERROR_BANNER
            ViewModelResult.Failure(exception)
        }
    }

    /**
     * Asks the hub to sound this siren; success changes no state and is only logged, while
     * failures show the test error banner.
     */
    fun testSirenSound() = viewModelScope.launch(dispatcher) {
        val deviceTypeString = AAEDeviceType.toServerString(deviceType)
        // The second argument names the kind of test; here it is always "siren".
        val body = TestAlarmDeviceRequest(deviceTypeString, "siren")
        val result = repository.testAlarmDevice(body, alarm.id, deviceId)
        val operationType = OperationType.EVENT
        try {
            when (result) {
                is AuResult.Failure -> {
                    val exception = ViewModelException(
                        operationType,
                        result.error,
                        DefaultSupplementalErrorCodeMapper.invoke(result.error),
                        null
                    )
                    logger.error("Error testing siren volume for $deviceId")
                    dialogState.value = AlarmDeviceTestDialogState.TEST_ERROR_BANNER
                    ViewModelResult.Failure(exception)
                }
                is AuResult.Success -> {
                    logger.info("Successfully tested siren volume for $deviceId")
                    ViewModelResult.Success(operationType, Unit, null)
                }
            }
        } catch (e: Exception) {
            val exception = ViewModelException(
                operationType,
                e,
                DefaultSupplementalErrorCodeMapper.invoke(e),
                null
            )
            logger.error("Error testing siren volume for $deviceId")
            dialogState.value = AlarmDeviceTestDialogState.TEST_ERROR_BANNER
            ViewModelResult.Failure(exception)
        }
    }

    /**
     * The same call both enables and disables test mode depending on enabled; a failure either way
     * marks the device test FAILURE.
     */
    fun toggleTestMode(enabled: Boolean) = viewModelScope.launch(dispatcher) {
        val result = repository.setAlarmHubTestMode(alarm.id, enabled)
        val operationType = OperationType.EVENT
        try {
            when (result) {
                is AuResult.Failure -> {
                    val exception = ViewModelException(
                        operationType,
                        result.error,
                        DefaultSupplementalErrorCodeMapper.invoke(result.error),
                        null
                    )
                    logger.error("Error attempting to enable testMode: ${exception.message}")
                    testResult.value = AlarmDeviceTestResult.FAILURE
                    ViewModelResult.Failure(exception)
                }
                is AuResult.Success -> {
                    logger.info("Successfully enabled testMode")
                    // No success event to handle
                    ViewModelResult.Success(operationType, Unit, null)
                }
            }
        } catch (e: Exception) {
            val exception = ViewModelException(
                operationType,
                e,
                DefaultSupplementalErrorCodeMapper.invoke(e),
                null
            )
            logger.error("Error attempting to enable testMode: ${exception.message}")
            testResult.value = AlarmDeviceTestResult.FAILURE
            ViewModelResult.Failure(exception)
        }
    }

    /**
     * Public so the UI can open or close dialogs; setSirenVolume also uses it to set LOADING and
     * NONE.
     */
    fun updateDialogState(state: AlarmDeviceTestDialogState) {
        dialogState.value = state
    }

    /**
     * Also called by setSirenVolume after a successful update, so the slider and the server stay
     * in step.
     */
    fun updateSirenVolumeFlow(volume: AlarmDeviceVolume) {
        sirenVolume.value = volume
    }

    /**
     * Clearing the disposable stops the activation listener before the ViewModel's coroutine scope
     * is torn down by super.onCleared.
     */
    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }
}
