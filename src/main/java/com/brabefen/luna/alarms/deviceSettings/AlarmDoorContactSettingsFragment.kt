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
import com.brabefen.luna.alarms.model.DoorContact
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.sharedUseCases.integrations.IntegrationActionType
import com.brabefen.luna.sharedUseCases.integrations.IntegrationEventType
import com.brabefen.luna.sharedUseCases.integrations.IntegrationsEventBus
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AlarmDoorContactSettingsFragment : Hilt_AlarmDoorContactSettingsFragment() {

    /**
     * Scoped to the host activity, so the edit-name, location, security-area and disconnect
     * destinations reached from here share this device state and its saved changes.
     */
    val viewModel: AlarmDeviceSettingsViewModel by activityViewModels()

    private fun onNavigateBack() {
        findNavController().popBackStack()
    }

    fun navigateToEditDeviceLocation() {
        findNavController().navigate(
            AlarmDoorContactSettingsFragmentDirections
                .actionGlobalDeviceSettingsEditDeviceLocation()
        )
    }

    fun navigateToEditDeviceName() {
        findNavController().navigate(
            AlarmDoorContactSettingsFragmentDirections
                .actionGlobalDeviceSettingsEditDeviceName()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view from the superclass call is discarded; the ComposeView built below is what this
        // fragment shows.
        super.onCreateView(inflater, container, savedInstanceState)

        // Read once when the view is created and passed to the screen; later changes to the
        // window's status bar colour are not picked up while this view exists.
        val statusBarColor = requireActivity().window.statusBarColor

        return ComposeView(requireContext()).apply {
            setContent {
                val loading by viewModel.loading.collectAsState()
                val securityAreasProcessingState by viewModel.securityAreasProcessingState.collectAsState()
                val alarmDevice by viewModel.currentDevice.collectAsState()
                val integrationsEvent by IntegrationsEventBus.events.collectAsState()

                // Re-evaluated whenever the integration events change
                val hasSensorActivatedAndCameraRecordingIntegration = remember(integrationsEvent) {
                    mutableStateOf(
                        IntegrationsEventBus.hasSensorActivatedAndCameraRecordingIntegration(
                            alarmDevice.ID
                        )
                    )
                }

                val disconnectedIntegration = IntegrationsEventBus.disconnectedIntegration
                val changeSavedSuccessfully = viewModel.changeSavedSuccessfully

                // The settings screen below is composed whether or not this spinner is shown.
                if (loading) ProgressSpinnerModalDefaultText()

                // The casts to DoorContact throw if the current device is any other type, so this
                // fragment must only be opened for a door contact. The camera action reads the hub
                // and device from the view model when clicked, not from the values composed here.
                DoorContactSettingsScreen(
                    viewModel = viewModel,
                    deviceSettings = alarmDevice as DoorContact,
                    hasSensorActivatedAndCameraRecordingIntegration = hasSensorActivatedAndCameraRecordingIntegration.value,
                    statusBarColor = statusBarColor,
                    disconnectedIntegration = disconnectedIntegration,
                    onBackPressed = ::onNavigateBack,
                    onNavigateToChangeChime = ::onChangeChimeTone,
                    onNavigateToContactMode = ::onChangeContactMode,
                    onTestButtonPressed = ::onTestDeviceSignal,
                    onDisconnectDevice = ::onDisconnectDevice,
                    onNavigateToEditDeviceName = ::navigateToEditDeviceName,
                    onNavigateToSecurityAreasPicker = ::navigateToSecurityAreas,
                    onNavigateToEditDeviceLocation = ::navigateToEditDeviceLocation,
                    onConnectCameraAction = {
                        AlarmDeviceSettingsActivity.launchConnectToCameraActivity(
                            context = requireContext(),
                            hasIntegration = hasSensorActivatedAndCameraRecordingIntegration.value,
                            event = IntegrationEventType.ALARM_SENSOR_ACTIVATED,
                            action = IntegrationActionType.COMMAND_DOORBELL_CAMERA_START_RECORDING,
                            hubId = viewModel.currentHub.value.ID,
                            houseId = viewModel.currentHub.value.houseId,
                            sensorDeviceId = viewModel.currentDevice.value.ID
                        )
                    },
                    onMoveSucceeded = { viewModel.updateAlarmDevice(it) },
                    securityAreas = if (securityAreasProcessingState is ViewModelResult.Success) {
                        (securityAreasProcessingState as ViewModelResult.Success<List<SecurityArea>>).value
                    } else {
                        // Empty while security areas are still loading or failed to load, so the
                        // picker receives no areas until the result is a success.
                        emptyList()
                    },
                    onNavigateToInstall = {
                        navigateToInstallationInstructions(
                            (alarmDevice as DoorContact).serial
                        )
                    },
                    onNavigateToTroubleshoot = {
                        AlarmCmsLauncher.launchCmsContent(
                            context = requireContext(),
                            board = (alarmDevice as DoorContact).serial,
                            startDestination = CmsType.TROUBLESHOOT
                        )
                    },
                    changeSavedSuccessfully = changeSavedSuccessfully
                )
            }
        }
    }

    fun navigateToSecurityAreas() {
        findNavController().navigate(
            AlarmDoorContactSettingsFragmentDirections
                .actionGlobalDeviceSettingsMoveDeviceToAnotherSecurityArea()
        )
    }

    fun navigateToInstallationInstructions(deviceSerialNumber: String) {
        val bundle = Bundle().apply {
            // This key must match the argument name the installation instructions destination
            // reads, because this navigation uses a raw action id and bundle.
            putString("deviceSerialNumber", deviceSerialNumber)
        }
        findNavController().navigate(R.id.action_global_alarm_installation_instructions, bundle)
    }

    fun onChangeChimeTone() {
        findNavController().navigate(
            AlarmDoorContactSettingsFragmentDirections
                .actionAlarmDeviceSettingsDoorContactSettingsToDeviceSettingsChangeChimeTones()
        )
    }

    /**
     * The selected mode is passed as the destination's navigation argument.
     */
    fun onChangeContactMode(mode: SensorContactMode) {
        findNavController().navigate(
            AlarmDoorContactSettingsFragmentDirections
                .actionAlarmDeviceSettingsDoorContactSettingsToAlarmDoorContactModeFragment(mode)
        )
    }

    fun onDisconnectDevice() {
        findNavController().navigate(
            AlarmDoorContactSettingsFragmentDirections.actionGlobalDeviceSettingsDisconnectDevice()
        )
    }

    fun onTestDeviceSignal() {
        // Takes the activity rather than the fragment, so the test is started from the activity's
        // context.
        viewModel.launchTestActivity(requireActivity())
    }
}
