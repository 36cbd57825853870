package com.brabefen.luna.alarms.deviceSettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.AlarmCmsContent.AlarmCmsLauncher
import com.brabefen.luna.alarms.AlarmCmsContent.CmsType
import com.brabefen.luna.alarms.SensorContactMode
import com.brabefen.luna.alarms.model.BreakInSensor
import com.brabefen.luna.sharedUseCases.integrations.IntegrationActionType
import com.brabefen.luna.sharedUseCases.integrations.IntegrationEventType
import com.brabefen.luna.sharedUseCases.integrations.IntegrationsEventBus
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class BreakInSensorSettingsFragment : Hilt_BreakInSensorSettingsFragment() {

    /**
     * Shared with the host activity, so sibling settings screens reached from here edit the same
     * state this screen reads back.
     */
    private val viewModel by activityViewModels<AlarmDeviceSettingsViewModel>()

    fun getViewModel(): AlarmDeviceSettingsViewModel {
        return viewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base view is discarded; this fragment's view is always the ComposeView below.
        super.onCreateView(inflater, container, savedInstanceState)

        // The status bar colour is read once, before any destination can change it, and handed to
        // the screen as a fixed value.
        val systemBarColor = requireActivity().window.statusBarColor
        return ComposeView(requireContext()).apply {
            setContent {
                val currentDevice by getViewModel().currentDevice.collectAsState()
                val loading by getViewModel().loading.collectAsState()
                val securityAreasInHub by getViewModel().securityAreasProcessingState.collectAsState()
                val integrationEvents by IntegrationsEventBus.events.collectAsState()
                // Re-evaluated whenever the integration events change
                val hasSensorActivatedAndCameraRecordingIntegration by remember(
                    key1 = integrationEvents
                ) {
                    // This is recomputed only when the event list changes; a change of current
                    // device alone keeps the previous value.
                    mutableStateOf(
                        IntegrationsEventBus.hasSensorActivatedAndCameraRecordingIntegration(
                            currentDevice.ID
                        )
                    )
                }
                val disconnectedIntegration =
                    IntegrationsEventBus.disconnectedIntegration
                val changeSavedSuccessfully = getViewModel().changeSavedSuccessfully

                // The spinner is composed alongside the screen, not instead of it, so the settings
                // stay composed while loading.
                if (loading) {
                    ProgressSpinnerModalDefaultText()
                }

                // This screen requires the current device to be a BreakInSensor; any other device
                // type makes this cast throw.
                BreakInSensorSettingsScreen(
                    viewModel = viewModel,
                    current = currentDevice as BreakInSensor,
                    integrationEnabled = hasSensorActivatedAndCameraRecordingIntegration,
                    systemBarColor = systemBarColor,
                    disconnectedIntegration = disconnectedIntegration,
                    securityAreasInHub = when (val securityAreaRes = securityAreasInHub) {
                        is ViewModelResult.Success -> {
                            // Any non-success result, whether loading or failed, shows no security
                            // areas rather than stale ones.
                            securityAreaRes.value
                        }

                        else -> emptyList()
                    },
                    navigateBack = ::onNavigateBack,
                    onChangeSensorSensitivity = ::onChangeSensorSensitivity,
                    navigateToChangeContactMode = ::onChangeContactMode,
                    onTestDeviceSignal = ::onTestDeviceSignal,
                    onDisconnectDevice = ::onDisconnectDevice,
                    onEditDeviceName = ::navigateToEditDeviceName,
                    onMoveDeviceToAnotherSecurityArea = ::navigateToSecurityAreas,
                    onEditDeviceLocation = ::navigateToEditDeviceLocation,
                    onConnectToCamera = {
                        getViewModel().run {
                            // The event and action pair identify this sensor's camera-recording
                            // integration, and the flag says whether one already exists for the
                            // device.
                            AlarmDeviceSettingsActivity.launchConnectToCameraActivity(
                                requireContext(),
                                integrationEnabled = hasSensorActivatedAndCameraRecordingIntegration,
                                outputTypeToDisconnect = IntegrationEventType.ALARM_SENSOR_ACTIVATED,
                                actionTypeToDisconnect = IntegrationActionType.COMMAND_DOORBELL_CAMERA_START_RECORDING,
                                hubId = currentHub.value.ID,
                                houseId = currentHub.value.houseId,
                                deviceSerial = currentDevice.ID
                            )
                        }
                    },
                    onUpdateAlarmDevice = { updatedDevice ->
                        getViewModel().updateAlarmDevice(alarmDevice = updatedDevice)
                    },
                    onNavChimeTone = ::onChangeChimeTone,
                    onInstallationProcedure = {
                        (currentDevice as BreakInSensor).run {
                            navigateToInstallationInstructions(
                                deviceSerialNumber = serial
                            )
                        }
                    },
                    onTestDevice = {
                        AlarmCmsLauncher.launchCmsContent(
                            context = requireContext(),
                            deviceSerial = (currentDevice as BreakInSensor).serial,
                            cmsType = if ((currentDevice as BreakInSensor).reedEnabled) {
                                // A sensor with its reed contact enabled gets the contact test;
                                // otherwise it gets the vibration test.
                                CmsType.TESTING_CONTACT_NO_CONNECTION
                            } else {
                                CmsType.TESTING_VIBRATION_NO_CONNECTION
                            }
                        )
                    },
                    portraitEnabled = changeSavedSuccessfully
                )
            }
        }
    }

    fun onChangeSensorSensitivity() {
        findNavController().navigate(
            BreakInSensorSettingsFragmentDirections.actionAlarmDeviceSettingsBreakInSensorSettingsToAlarmDeviceSettingsBreakInSensorSensitivity()
        )
    }

    /**
     * The selected mode travels as a navigation argument, so SensorContactMode must stay a type
     * the navigation arguments accept.
     */
    fun onChangeContactMode(contactModeToEdit: SensorContactMode) {
        findNavController().navigate(
            BreakInSensorSettingsFragmentDirections.actionAlarmDeviceSettingsBreakInSensorSettingsToAlarmDoorContactModeFragment(
                contactModeToEdit
            )
        )
    }

    // Navigation Implementation
    private fun navigateToInstallationInstructions(deviceSerialNumber: String) {
        findNavController().navigate(
            resId = R.id.action_global_alarm_installation_instructions,
            args = Bundle().apply {
                // This key must match the argument name declared on the installation instructions
                // destination.
                putString("deviceSerialNumber", deviceSerialNumber)
            }
        )
    }

    fun navigateToSecurityAreas() {
        findNavController().navigate(
            BreakInSensorSettingsFragmentDirections.actionGlobalDeviceSettingsMoveDeviceToAnotherSecurityArea()
        )
    }

    fun navigateToEditDeviceName() {
        Unit.also {
            val action = BreakInSensorSettingsFragmentDirections
                .actionGlobalDeviceSettingsEditDeviceName()
            findNavController().navigate(action)
        }
    }

    fun navigateToEditDeviceLocation() {
        Unit.also {
            // This is a global action, so taking it from the sensitivity fragment's directions
            // class still reaches the same destination.
            BreakInSensorSensitivityFragmentDirections
                .actionGlobalDeviceSettingsEditDeviceLocation().apply {
                    findNavController().navigate(this)
                }
        }
    }

    fun onDisconnectDevice() {
        Unit.also {
            BreakInSensorSettingsFragmentDirections
                .actionGlobalDeviceSettingsDisconnectDevice()
                .apply { findNavController().navigate(this) }
        }
    }

    fun onTestDeviceSignal() {
        viewModel.launchTestActivity(
            activity = requireActivity()
        )
    }

    fun onNavigateBack() {
        // If there is nothing to pop, popBackStack returns false and nothing happens.
        findNavController().popBackStack()
    }

    fun onChangeChimeTone() {
        findNavController().navigate(
            directions = BreakInSensorSettingsFragmentDirections
                .actionAlarmDeviceSettingsBreakInSensorSettingsToDeviceSettingsChangeChimeTones()
        )
    }
}
