/*
 * Maps the setup resource response handed in at creation to the setup flow the device-found screen
 * should open next. Either click handler records whether the device is already installed, turns
 * loading on, then calls postSetupFlow, which picks a SetupFlowType from the device type and, for
 * some types, the version, and posts it to setupFlowType. The installed flag is set synchronously
 * before the flow is posted, so observers of setupFlowType can read the flag's new value. Loading
 * stays on until onDataLoaded is called.
 */
package com.brabefen.luna.ui.setup.issNewDeviceSetup.deviceFound

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brabefen.luna.constants.SetupResourceDeviceTypes
import com.brabefen.luna.constants.SetupResourcesDeviceVersions.DOORBELL_V4
import com.brabefen.luna.constants.SetupResourcesDeviceVersions.DOORBELL_V6
import com.brabefen.luna.constants.SetupResourcesDeviceVersions.KEYPAD_VERSION_1
import com.brabefen.luna.constants.SetupResourcesDeviceVersions.MATRIX_MODULE_SETUP_VERSION
import com.brabefen.luna.model.SetupResourcesResponse
import com.brabefen.luna.ui.setup.issNewDeviceSetup.SetupFlowType
import com.brabefen.luna.ui.setup.issNewDeviceSetup.SetupFlowType.BRIDGE_V2_SETUP_FLOW
import com.brabefen.luna.ui.setup.issNewDeviceSetup.SetupFlowType.COMPATIBLE_LOCK_FLOW
import com.brabefen.luna.ui.setup.issNewDeviceSetup.SetupFlowType.DOOR_POSITION_SENSOR_FLOW
import com.brabefen.luna.ui.setup.issNewDeviceSetup.SetupFlowType.EAGLE_DOORBELL_SETUP_FLOW
import com.brabefen.luna.ui.setup.issNewDeviceSetup.SetupFlowType.EAGLE_INDOOR_SETUP_FLOW
import com.brabefen.luna.ui.setup.issNewDeviceSetup.SetupFlowType.KEYPAD_SETUP_FLOW
import com.brabefen.luna.ui.setup.issNewDeviceSetup.SetupFlowType.LOCK_SETUP_FLOW
import com.brabefen.luna.ui.setup.issNewDeviceSetup.SetupFlowType.PANDORA_KEYPAD_SETUP_FLOW
import com.brabefen.luna.ui.setup.issNewDeviceSetup.SetupFlowType.WINDOW_ACTUATOR_HUB_SETUP_FLOW
import com.brabefen.luna.ui.setup.issNewDeviceSetup.SetupFlowType.WINDOW_ACTUATOR_SINGLE_DEVICE_SETUP_FLOW
import com.brabefen.luna.ui.setup.reskin.usecase.ShowInstallationOptionalUseCase
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

/**
 * The assisted factory lets callers pass the nullable response at creation, while Hilt supplies
 * the use case.
 */
@HiltViewModel(assistedFactory = DeviceFoundViewModelFactory::class)
class DeviceFoundViewModel @AssistedInject constructor(
    @Assisted val setupResourcesResponse: SetupResourcesResponse?,
    private val showInstallationOptionalUseCase: ShowInstallationOptionalUseCase,
) : ViewModel() {

    /**
     * postValue hands the value to the main thread later, so two quick calls may reach observers
     * only as the last value.
     */
    private val _setupFlowType = MutableLiveData<SetupFlowType>()
    val setupFlowType: LiveData<SetupFlowType> = _setupFlowType

    /**
     * Written with value, so it must be set on the main thread and is current at once.
     */
    private val _deviceInstalled = MutableLiveData<Boolean>()
    val deviceInstalled: LiveData<Boolean> = _deviceInstalled

    /**
     * Compose state, so a composable reading isLoading recomposes when it changes.
     */
    private val loading: MutableState<Boolean> = mutableStateOf(false)
    val isLoading get() = loading.value

    /**
     * Only two versions are accepted; for example, DOORBELL_V6's version gives
     * EAGLE_DOORBELL_SETUP_FLOW, and any other version throws out through postSetupFlow to the
     * click handler.
     */
    fun resolveDoorbellFlowType(deviceVersion: String) =
        if (deviceVersion == DOORBELL_V4.version) {
            EAGLE_INDOOR_SETUP_FLOW
        } else if (deviceVersion == DOORBELL_V6.version) {
            EAGLE_DOORBELL_SETUP_FLOW
        } else {
            throw IllegalStateException("Invalid Doorbell version $deviceVersion")
        }

    /**
     * Every version other than KEYPAD_VERSION_1, including unknown ones, gets the Pandora keypad
     * flow.
     */
    fun resolveKeypadFlowType(deviceVersion: String) =
        if (deviceVersion == KEYPAD_VERSION_1.version) {
            KEYPAD_SETUP_FLOW
        } else {
            PANDORA_KEYPAD_SETUP_FLOW
        }

    /**
     * Every version other than the matrix module version gets the standard lock flow.
     */
    fun resolveLockFlowType(deviceVersion: String) =
        if (deviceVersion == MATRIX_MODULE_SETUP_VERSION.version) {
            COMPATIBLE_LOCK_FLOW
        } else {
            LOCK_SETUP_FLOW
        }

    fun postSetupFlow() {

        // A null response or null version posts nothing and does not throw, so loading stays on.
        setupResourcesResponse?.run {
            // The version is checked before the type, so bridge and window types also need a
            // non-null version even though they ignore it.
            val deviceVersion = deviceVersion ?: return
            when (deviceType) {
                SetupResourceDeviceTypes.LOCK -> _setupFlowType.postValue(resolveLockFlowType(deviceVersion))
                SetupResourceDeviceTypes.KEYPAD -> _setupFlowType.postValue(resolveKeypadFlowType(deviceVersion))
                SetupResourceDeviceTypes.BRIDGE -> _setupFlowType.postValue(BRIDGE_V2_SETUP_FLOW)
                SetupResourceDeviceTypes.DOORBELL -> _setupFlowType.postValue(resolveDoorbellFlowType(deviceVersion))
                SetupResourceDeviceTypes.WINDOW_ACTUATOR_HUB -> _setupFlowType.postValue(
                    WINDOW_ACTUATOR_HUB_SETUP_FLOW
                )
                // These three types share the single-device window flow.
                SetupResourceDeviceTypes.WINDOW_ZIGBEE_MODULE,
                SetupResourceDeviceTypes.WINDOW_ACTUATOR_REMOTE,
                SetupResourceDeviceTypes.WINDOW_ACTUATOR,
                -> _setupFlowType.postValue(WINDOW_ACTUATOR_SINGLE_DEVICE_SETUP_FLOW)
                // Any type not listed throws IllegalStateException.
                SetupResourceDeviceTypes.DOOR_POSITION_SENSOR -> _setupFlowType.postValue(DOOR_POSITION_SENSOR_FLOW)
                else -> throw IllegalStateException("Invalid Device Type")
            }
        }

    }

    fun setLoading(isLoading: Boolean) {
        loading.value = isLoading
    }

    fun onContinueClicked() {
        _deviceInstalled.value = false
        setLoading(true)
        postSetupFlow()
    }

    fun onDataLoaded() {
        setLoading(false)
    }

    fun onDeviceInstalledClicked() {
        _deviceInstalled.value = true
        setLoading(true)
        postSetupFlow()
    }

    /**
     * Checks the response passed in, not the one held by this view model.
     */
    fun shouldShowInstallationOptional(setupResourcesResponse: SetupResourcesResponse?): Boolean {
        return showInstallationOptionalUseCase(setupResourcesResponse)
    }
}
