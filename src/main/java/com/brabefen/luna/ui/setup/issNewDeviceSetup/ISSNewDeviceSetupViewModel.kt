/*
 * Decides which setup flow a new device should follow and fetches its capabilities, exposing both
 * as LiveData for a screen to observe. When no serial is given, the flow comes from the onboarding
 * type. Otherwise a 10-character serial is matched against device-code prefixes in a fixed order.
 * Capabilities come from the repository's Rx Single, and every subscription is kept in one
 * CompositeDisposable that is disposed when the view model is cleared.
 */
package com.brabefen.luna.ui.setup.issNewDeviceSetup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brabefen.luna.constants.DeviceCode
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.framework.Capabilities
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.repository.capabilities.BridgeCapabilitiesRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.viewmodel.BarcodeScanViewModel
import com.brabefen.luna.viewmodel.ViewModelUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineDispatcher
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import javax.inject.Inject

@HiltViewModel
class ISSNewDeviceSetupViewModel @Inject constructor(
    val repository: ISSNewDeviceSetupRepository,
    val bridgeCapabilitiesRepository: BridgeCapabilitiesRepository,
    @IODispatcher val dispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * Holds every capabilities subscription so onCleared can cancel them together, after which a
     * late response never writes to its LiveData.
     */
    private val disposables = CompositeDisposable()

    companion object {
        val LOGGER: Logger = LoggerFactory.getLogger(ISSNewDeviceSetupViewModel::class.java.simpleName)
    }

    /**
     * Returns a fresh LiveData per call that, in most branches, already holds its value. Example:
     * a null serial with onboardingType 238 or 239 yields PANDORA_KEYPAD_SETUP_FLOW.
     */
    fun deviceSetupFlowDeterminator(
        capabilitiesInput: CapabilitiesInput,
        onboardingType: Int,
        existingLockId: String?
    ): LiveData<SetupFlowType> {
        val serial = capabilitiesInput.serialNumber
        return MutableLiveData<SetupFlowType>().apply {
            // Null and empty serials both fall back to the onboarding type, so a caller without a
            // scanned serial still gets a flow.
            if (serial.isNullOrEmpty()) {
                // Several codes share a flow: 229, 232 and 240 all lead to BRIDGE_V2_SETUP_FLOW,
                // and 234 and 235 both lead to the multiple-device window actuator flow. Any
                // unlisted code becomes UNSUPPORTED_DEVICE.
                when (onboardingType) {
                    222 -> value = SetupFlowType.EAGLE_INDOOR_SETUP_FLOW
                    223 -> value = SetupFlowType.EAGLE_OUTDOOR_SETUP_FLOW
                    227 -> value = SetupFlowType.KEYPAD_SETUP_FLOW
                    229 -> value = SetupFlowType.BRIDGE_V2_SETUP_FLOW
                    230 -> value = SetupFlowType.LOCK_SETUP_FLOW
                    232 -> value = SetupFlowType.BRIDGE_V2_SETUP_FLOW
                    233 -> value = SetupFlowType.WINDOW_ACTUATOR_HUB_SETUP_FLOW
                    234 -> value = SetupFlowType.WINDOW_ACTUATOR_MULTIPLE_DEVICE_SETUP_FLOW
                    235 -> value = SetupFlowType.WINDOW_ACTUATOR_MULTIPLE_DEVICE_SETUP_FLOW
                    236 -> value = SetupFlowType.DOOR_POSITION_SENSOR_FLOW
                    237 -> value = SetupFlowType.EAGLE_DOORBELL_SETUP_FLOW
                    238, 239 -> value = SetupFlowType.PANDORA_KEYPAD_SETUP_FLOW
                    240 -> value = SetupFlowType.BRIDGE_V2_SETUP_FLOW
                    241 -> value = SetupFlowType.ALARM_SETUP_FLOW
                    242 -> value = SetupFlowType.ALARM_CONTACT_INDOOR_SETUP_FLOW
                    243 -> value = SetupFlowType.ALARM_CONTACT_OUTDOOR_SETUP_FLOW
                    244 -> value = SetupFlowType.ALARM_SIREN_OUTDOOR_SETUP_FLOW
                    245 -> value = SetupFlowType.ALARM_SIREN_INDOOR_SETUP_FLOW
                    246 -> value = SetupFlowType.ALARM_SMOKE_SENSOR_SETUP_FLOW
                    247 -> value = SetupFlowType.ALARM_RF_BUTTON_SETUP_FLOW
                    248 -> value = SetupFlowType.ALARM_KEYPAD_SETUP_FLOW
                    249 -> value = SetupFlowType.ALARM_PIR_INDOOR_SETUP_FLOW
                    250 -> value = SetupFlowType.ALARM_PIR_OUTDOOR_SETUP_FLOW
                    251 -> value = SetupFlowType.ALARM_SHOCK_SENSOR_SETUP_FLOW
                    252 -> value = SetupFlowType.ALARM_KEYFOB_SETUP_FLOW
                    else -> value = SetupFlowType.UNSUPPORTED_DEVICE
                }
                return@apply
            }

            // A serial of any other length, for example 9 characters, returns the LiveData with no
            // value set, so observers receive nothing rather than UNSUPPORTED_DEVICE.
            if (serial.length != 10) return@apply

            // Branches are tried top to bottom and the first match wins, so reordering them
            // changes which flow a serial gets if two device codes share a prefix.
            when {
                serial.startsWith(DeviceCode.WINDOW_ACTUATOR_HUB.value) -> value =
                    SetupFlowType.WINDOW_ACTUATOR_HUB_SETUP_FLOW

                serial.startsWith(DeviceCode.WINDOW_ACTUATOR_ACTUATOR.value) ->
                    value = SetupFlowType.WINDOW_ACTUATOR_SINGLE_DEVICE_SETUP_FLOW

                serial.startsWith(DeviceCode.WINDOW_ACTUATOR_REMOTE.value) ->
                    value = SetupFlowType.WINDOW_ACTUATOR_SINGLE_DEVICE_SETUP_FLOW

                serial.startsWith(DeviceCode.EAGLE_INDOOR.value) ->
                    value = SetupFlowType.EAGLE_INDOOR_SETUP_FLOW

                serial.startsWith(DeviceCode.EAGLE_OUTDOOR.value) ->
                    value = SetupFlowType.EAGLE_OUTDOOR_SETUP_FLOW

                serial.startsWith(DeviceCode.EAGLE_DOORBELL.value) ->
                    value = SetupFlowType.EAGLE_DOORBELL_SETUP_FLOW

                serial.startsWith(DeviceCode.KEYPAD.value) ->
                    value = SetupFlowType.KEYPAD_SETUP_FLOW

                serial.startsWith(DeviceCode.DOOR_POSITION_SENSOR.value) ->
                    value = SetupFlowType.DOOR_POSITION_SENSOR_FLOW

                // Unlike the other branches, this posts the value, so it is delivered on the main
                // thread later instead of being present when the method returns.
                serial.startsWith(DeviceCode.BRIDGE.value) ->
                    postValue(SetupFlowType.BRIDGE_V2_SETUP_FLOW)

                // This branch is reached only after all the device prefixes above fail to match,
                // and it is the only place existingLockId is consulted.
                BarcodeScanViewModel.isEntryFromLockSetup(serial) -> {
                    // A matrix module entry paired with an existing lock is treated
                    // as a compatible lock.
                    if (serial.startsWith(DeviceCode.MATRIX_MODULE.value) &&
                        !existingLockId.isNullOrEmpty()) {
                        value = SetupFlowType.COMPATIBLE_LOCK_FLOW
                    } else {
                        value = SetupFlowType.LOCK_SETUP_FLOW
                    }
                }

                serial.startsWith(DeviceCode.SUPPORTED_MODULE.value) ->
                    value = SetupFlowType.LOCK_SETUP_FLOW
                else -> value = SetupFlowType.UNSUPPORTED_DEVICE
            }
        }
    }


    /**
     * Returns a new LiveData that receives one AuResult, either Success with the capabilities or
     * Failure with the error. No scheduler is chosen here, so the callbacks run wherever the
     * repository's Single emits.
     */
    fun getDeviceCapabilities(capabilitiesInput: CapabilitiesInput):
        LiveData<AuResult<Capabilities>> {
        val result = MutableLiveData<AuResult<Capabilities>>()

        val disposable = repository.getDeviceCapabilities(capabilitiesInput)
            .subscribe(
                { capabilities -> ViewModelUtil.setValue(result, AuResult.Success(capabilities)) },
                { e ->
                    e?.let { LOGGER.error("Could not fetch capabilities.", it) }
                    // The error is logged before it is wrapped, so failures still show in the logs
                    // even if nothing observes the LiveData.
                    ViewModelUtil.setValue(result, AuResult.Failure(e!!))
                }
            )

        // Registered here so onCleared disposes it and a pending request does not outlive the view
        // model.
        disposables.add(disposable)

        return result
    }


    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
