package com.brabefen.luna.alarms.deviceSettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.AlarmCmsContent.AlarmCmsLauncher
import com.brabefen.luna.alarms.AlarmCmsContent.CmsType
import com.brabefen.luna.alarms.SensorContactMode
import com.brabefen.luna.alarms.model.PirAlarmDevice
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.sharedUseCases.integrations.IntegrationActionType
import com.brabefen.luna.sharedUseCases.integrations.IntegrationEventType
import com.brabefen.luna.sharedUseCases.integrations.IntegrationsEventBus
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MotionSensorSettingsFragment : Hilt_MotionSensorSettingsFragment() {

    /**
     * Scoped to the host activity, so the device, hub and loading state are the ones set by the
     * other device-settings screens, not a fresh copy.
     */
    private val viewModel: AlarmDeviceSettingsViewModel by activityViewModels()

    fun navigateToMotionSensitivity() {
        val directions = MotionSensorSettingsFragmentDirections
            .actionAlarmDeviceSettingsMotionSensorSettingsToAlarmDeviceSettingsMotionDetectionSensitivity()

        findNavController().navigate(directions)
    }

    private fun onNavigateBack() {
        findNavController().popBackStack()
    }

    private fun onChangeChimeTone() {
        val directions = MotionSensorSettingsFragmentDirections
            .actionAlarmDeviceSettingsMotionSensorSettingsToDeviceSettingsChangeChimeTones()

        findNavController().navigate(directions)
    }

    private fun onChangeContactMode(contactMode: SensorContactMode) {
        val directions = MotionSensorSettingsFragmentDirections
            .actionAlarmDeviceSettingsMotionSensorSettingsToAlarmDoorContactModeFragment(contactMode)
        findNavController().navigate(directions)
    }

    private fun onTestDeviceSignal() {
        // Takes the activity rather than the fragment context because the ViewModel starts the
        // test screen from it.
        viewModel.launchTestActivity(requireActivity())
    }

    private fun onDisconnectDevice() {
        val directions =
            MotionSensorSettingsFragmentDirections.actionGlobalDeviceSettingsDisconnectDevice()
        findNavController().navigate(directions)
    }

    private fun navigateToEditDeviceName() {
        val directions =
            MotionSensorSettingsFragmentDirections.actionGlobalDeviceSettingsEditDeviceName()
        findNavController().navigate(directions)
    }

    private fun navigateToEditDeviceLocation() {
        val directions =
            MotionSensorSettingsFragmentDirections.actionGlobalDeviceSettingsEditDeviceLocation()
        findNavController().navigate(directions)
    }

    private fun navigateToSecurityAreas() {
        val directions =
            MotionSensorSettingsFragmentDirections.actionGlobalDeviceSettingsMoveDeviceToAnotherSecurityArea()
        findNavController().navigate(directions)
    }

    /**
     * The key "deviceSerialNumber" must match the argument name the installation-instructions
     * destination reads, because this navigates by raw action id instead of generated directions.
     */
    private fun navigateToInstallationInstructions(deviceSerialNumber: String) {
        val data = bundleOf(
            "deviceSerialNumber" to deviceSerialNumber
        )
        findNavController().navigate(
            R.id.action_global_alarm_installation_instructions,
            data
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The super result is dropped; this fragment's whole view is the ComposeView returned
        // below.
        super.onCreateView(inflater, container, savedInstanceState)

        // Read once when the view is created, before composition, and passed down as a fixed
        // value.
        val statusBarColor = requireActivity().window.statusBarColor
        return ComposeView(requireContext()).apply {
            setContent {
                val securityAreasProcessingState = viewModel.securityAreasProcessingState.collectAsState()
                val currentDevice = viewModel.currentDevice.collectAsState()
                val loading = viewModel.loading.collectAsState()
                // Collecting the global bus here makes every emission recompose the screen and,
                // through the remember key below, re-check the connect integration.
                val integrations = IntegrationsEventBus.events.collectAsState().value
                // Re-evaluated whenever the list of integrations changes
                val hasConnectIntegration = remember(integrations) {
                    // Keyed only on the integrations list, so a change of currentDevice alone does
                    // not recompute this flag; it is re-read only after the bus emits a new list.
                    mutableStateOf(
                        IntegrationsEventBus.hasSensorActivatedAndCameraRecordingIntegration(
                            currentDevice.value.id
                        )
                    )
                }
                val disconnectedIntegration = IntegrationsEventBus.disconnectedIntegration
                val changeSavedSuccessfully = viewModel.changeSavedSuccessfully

                // The screen below is still composed while loading, so the spinner only covers it.
                if (loading.value) {
                    ProgressSpinnerModalDefaultText()
                }

                // The cast throws ClassCastException unless the shared current device is a
                // PirAlarmDevice, so this screen must only be reached for motion sensors.
                MotionSensorSettingsScreen(
                    viewModel = viewModel,
                    pirSensorDevice = currentDevice.value as PirAlarmDevice,
                    hasConnectIntegration = hasConnectIntegration.value,
                    statusBarColor = statusBarColor,
                    disconnectedIntegration = disconnectedIntegration,
                    navigateBack = ::onNavigateBack,
                    onChangeChimeTone = ::onChangeChimeTone,
                    onChangeContactModeClick = ::onChangeContactMode,
                    onTestDeviceSignalClick = ::onTestDeviceSignal,
                    onDisconnectDeviceClick = ::onDisconnectDevice,
                    navigateToEditDeviceName = ::navigateToEditDeviceName,
                    navigateToEditDeviceLocation = ::navigateToEditDeviceLocation,
                    navigateToMotionSensitivity = ::navigateToMotionSensitivity,
                    navigateToSecurityAreas = ::navigateToSecurityAreas,
                    onEditConnectClick = {
                        AlarmDeviceSettingsActivity.launchConnectToCameraActivity(
                            context = requireContext(),
                            hasExistingIntegration = hasConnectIntegration.value,
                            integrationDeviceType = IntegrationEventType.ALARM_SENSOR_ACTIVATED,
                            integrationCameraActionType = IntegrationActionType.COMMAND_DOORBELL_CAMERA_START_RECORDING,
                            alarmHubId = viewModel.currentHub.value.id,
                            firmwareVersion = viewModel.currentHub.value.houseId,
                            alarmDeviceId = viewModel.currentDevice.value.id
                        )
                    },
                    onDeviceUpdated = {
                        viewModel.updateAlarmDevice(it)
                    },
                    securityAreas = when (securityAreasProcessingState.value) {
                        is ViewModelResult.Success -> (securityAreasProcessingState.value as ViewModelResult.Success<List<SecurityArea>>).value
                        else -> {
                            // Any state other than Success, such as loading or failure, shows no
                            // security areas rather than stale ones.
                            emptyList()
                        }
                    },
                    navigateToInstallationInstructions = {
                        navigateToInstallationInstructions(currentDevice.value.serial)
                    },
                    launchCmsContent = {
                        AlarmCmsLauncher.launchCmsContent(
                            context = requireContext(),
                            deviceSerialNumber = currentDevice.value.serial,
                            cmsType = CmsType.TESTING_NO_MOTION
                        )
                    },
                    changeSavedSuccessfully = changeSavedSuccessfully
                )
            }
        }
    }
}
